package unnamed;

import com.cv.sms.SmsFeeApi;

import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class GameScreen extends GameCanvas implements Runnable, PlayerListener
{
    public GameHost assets;
    private int num1 = 0;
    private int num2 = 0;
    public boolean active = true;
    public String orderCode;
    public String s_paycode;
    private static final String[] paymentTglMatrix = {
        "更多精彩游戏", "请访问示例游", "戏:wap.", "publisher.example", "WEB访问:www.",
        "publisher.example"
    };
    private String[] messages = null;
    private String[] helpLines;
    public int coins = 0;
    public int blinkTimer = 0;
    public int levelTarget = 1;
    public int currentLevel;
    public int bonusLevel = 0;
    public int level = 1;
    public int[] unlocked;
    public String statusText;
    public String subtitleText;
    public String contact;
    public String bonusLabel;
    public String caption;
    public boolean dirty;
    public int blinkCounter;
    public boolean blinkOn;
    public int frameCount;
    public int cursorX;
    public int frameIdC;
    public int frameIdD;
    public int level2;
    public int cursorY;
    public Image background;
    public Image backgroundImage;
    public static final String menuItems[] = {
            "\u5F00\u59CB", "\u79EF\u5206\u4E0A\u4F20", "\u6392\u884C", "\u5E2E\u52A9",
            "\u8BBE\u5B9A", "\u5173\u4E8E", "\u9000\u51FA"
        };
    public static final String menuItems2[] = {
            "\u6392\u884C", "\u5E2E\u52A9", "\u8BBE\u5B9A", "\u5173\u4E8E",
            "\u9000\u51FA"
        };
    public static final String menuItemsMode[] = {
            "单人", "双人", "与电脑比赛"
        };
    public static final String introLines[] = {
            "-游戏介绍-", "本游戏提供了", "3种游戏模式，", "玩家不仅可以", "挑选一名美少",
            "女进行单人游", "戏还可以与电", "脑对手甚至和", "自己的朋友分", "享对战。就让",
            "美少女们与你", "一起分享在阳", "光海滩棕榈树", "下的美好时光",
            "吧!", "-基本操作-", "左右移动角色：",
            "左右方向键/", "4\uFF0C6;", "角度与力", "度：确定键/",
            "数字键5.", "", ""
        };
    public static final String contactLines[] = {
            "客服电话:", "", "010-55501234", "", "非常感谢您的", "使用"
        };
    public int screenWidth;
    public int screenHeight;
    public final int bottomLimit;
    public Font defaultFont;
    public Font titleFont;
    public Font bodyFont;
    public int anchor;
    public int anchor2;
    public int buttonAnchor;
    public int selectKey;
    public int backKey;
    private Bowling midlet;
    private Thread loopThread;
    private Random random;
    private static int idleTimer;
    public int currentState;
    public int previousState;
    public int olderState;
    public int keyState;
    private int cursorStep;
    public int offsetX;
    public int offsetY;
    public int scrollY;
    private Image images[];
    private Image bgImage;
    private Image bufferImageB;
    private Image spriteImage;
    private Image overlayImage;
    private Player ps;
    public int currentMusic;
    public RecordStore recordStore;
    public int highScores[];
    public byte highScoreNames[];
    public int itemCount;
    private int menuCursor;
    private int listScroll;
    public int bottomY;
    public int pageCount;
    private int settingsCursor;
    private int ballCount;
    private int framesLeft;
    private int activeLevel;
    private int stageCleared;
    private int currentPlayer;
    private boolean choosingPlayerOne;
    private int hitCount;
    private int currentSlot;
    public Image bannerImage;
    public Image iconImage;
    private int frameCounter;
    private int animFrame;
    private int bgIndex;
    private int bgAltIndex;
    private int comboCount;
    private int stage;
    private int totalScore;
    private int frameScore;
    private int lastPinCount;
    /**
     * These per-level tables are indexed 1 to 10, and index 0 is a placeholder. Their length of 11
     * matches the int[11] work arrays.
     */
    public static int levelLimits[] = {
            0, 80, 65, 95, 50, 80, 110, 35, 65, 95, 
            125
        };
    public static int pinSpacingY[] = {
            0, 23, 18, 18, 13, 13, 13, 8, 8, 8, 
            8
        };
    public static int pinOriginX[] = {
            0, 86, 82, 90, 78, 86, 94, 74, 82, 90, 
            98
        };
    public static int pinOriginY[] = {
            0, 25, 24, 24, 23, 23, 23, 22, 22, 22, 
            22
        };
    public static int laneStartX[] = {
            0, 146, 142, 150, 138, 146, 154, 134, 142, 150, 
            158
        };
    public static int laneStartY[] = {
            0, 32, 26, 26, 20, 20, 20, 14, 14, 14, 
            14
        };
    private int angleOffset;
    private int lanePosY;
    private int ballPosX;
    private int ballPosY;
    private int ballVelX;
    private int ballVelY;
    private int ballRadius;
    private int ballColor;
    private int shadowX;
    private int shadowY;
    private int dropCount;
    private int actionState;
    private int pinFallDelay;
    private int boundaryFlag;
    private int activeBlocks[];
    private int cellTypeA[];
    private int altBlocks[];
    private int baseBlocks[];
    private int laneCount;
    private int offsetX2[];
    private int cellRotB[];
    private int cellFlagA[];
    private int cellFlagB[];
    private int cellTimerA[] = {
            4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 
            4
        };
    private int cellTimerB[] = {
            4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 
            4
        };
    private int firstIndex;
    private int lastIndex;
    private int countsA[];
    private int deltasA[];
    private int extraCounts[];
    private int frameStrikes[];
    private int frameSpares[];
    private int endPositions[];
    private int doneA[];
    private int flagsD[];
    private int frameMisses[];
    private int lastIndexAlt;
    private int countsB[];
    private int deltasB[];
    private int extraCountsAlt[];
    private int gridM[];
    private int gridN[];
    private int endPositionsAlt[];
    private int doneB[];
    private int flagsF[];
    private int gridR[];
    private int barX;
    private int bonusFrame;
    private int bonusFlag;
    private int bonusPoints;
    private int gridWidth;
    private int frameTick;
    private int cellX;
    private int cellY;
    private int cellWidth;
    private int cellHeight;
    private int menuX;
    private int menuGap;
    private int drift;
    public byte keyCode;
    private int beepCount;
    /**
     * There are 23 entries, one for each index of hitZones, hitWidths and arc.
     */
    private int frameTable[][] = {
            new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], 
            new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], 
            new int[2], new int[2], new int[2]
        };
    private int hitZones[] = new int[23];
    private int hitWidths[] = new int[23];
    private int arc[] = new int[23];
    private static final int layoutA[][] = {
            {
                22, 75
            }, {
                47, 75
            }, {
                72, 75
            }, {
                97, 75
            }, {
                134, 75
            }, {
                22, 100
            }, {
                47, 100
            }, {
                72, 100
            }, {
                97, 100
            }, {
                122, 100
            }
        };
    /**
     * This is the same grid as layoutA shifted 12 px right.
     */
    private static final int alternatePinPositions[][] = {
            {
                34, 75
            }, {
                59, 75
            }, {
                84, 75
            }, {
                109, 75
            }, {
                146, 75
            }, {
                34, 100
            }, {
                59, 100
            }, {
                84, 100
            }, {
                109, 100
            }, {
                134, 100
            }
        };
    private static final int extraPinPositions[][] = {
            {
                147, 100
            }
        };
    private static final int lanePinPositions[][] = {
            {
                28, 87
            }, {
                53, 87
            }, {
                78, 87
            }, {
                103, 87
            }, {
                134, 87
            }, {
                28, 112
            }, {
                53, 112
            }, {
                78, 112
            }, {
                103, 112
            }, {
                134, 112
            }
        };
    private int totalPoints;
    public Image backgroundImage2;
    public Image backgroundImageAlt;
   
    private void initPayment()
    {
        if(active)
        {
            Bowling.scoreAccount = new ScoreAccount(midlet);
            ScoreAccount.init(1, 1);
            new ScoreService(Bowling.instance, Bowling.scoreAccount, this);
        }
        // An empty pay code falls back to "1" so the price line in helpLines is never blank.
        s_paycode = SmsFeeApi.c(1);
        if("".equals(s_paycode))
            s_paycode = "1";
        
        // The fifth line embeds s_paycode, so helpLines has to be rebuilt whenever the pay code
        // changes.
        helpLines = (new String[] {
            "\u6309\u786E\u8BA4\u952e\u8D2D\u4E70", "\u7B2C%\u9690\u85CF\u4EBA\u7269\uFF0C", "\u6B64\u4EBA\u7269\u53EF\u83B7\u5F97", "*\u500D\u79EF\u5206\u672C\u6B21\u6536", new StringBuffer("\u8D39").append(s_paycode).append("\u5143\uFF0C\u4E0D\u4F1A\u4EA7").toString(), "\u751F\u5176\u4ED6\u8D39\u7528\u3002"
        });
    }

    /**
     * The score is stored as old plus i, and num1 takes the committed total.
     */
    private void sendCommand(int i)
    {
        num1 = ScoreAccount.getScore();
        ScoreAccount.setScore(i + num1);
        num1 = ScoreAccount.commitScore();
    }

    private void refreshState()
    {
        num1 = ScoreAccount.getScore();
        ScoreService.refresh();
    }

    private static void flushCache()
    {
        ScoreService.release();
    }

    private void saveGameRecord()
    {
        try
        {
            assets.openStore("GameBean");
            assets.setRecord(1, String.valueOf(0));
            assets.closeStore();
            return;
        }
        catch(Exception _ex) { }
    }

    private void dispatchCommand(int n)
    {
        if(active)
        {
            sendCommand(n);
            return;
        }
    }

    /**
     * A property that is missing, empty or fails to read yields defaultValue.
     */
    private String readAppProperty(String key, String defaultValue)
    {
        String s = "";
        try
        {
            s = ((MIDlet)midlet).getAppProperty(key);
        }
        catch(Exception _ex) { }
        if(s != null && s.length() > 0)
            return s;
        else
            return defaultValue;
    }
   
    private void showUploadingMessage()
    {
        messages = (new String[] {
            "\u79EF\u5206\u4E0A\u4F20\u4E2D!"
        });
        sendMessage("");
        setState(102);
    }

    private void sendOrderRequest(String s)
    {
        messages = null;
        orderCode = s;
        // The assembled text is only printed on the inactive path. The active path sends orderCode
        // through confirmPayment instead.
        sendMessage(new StringBuffer().append("612345,").append(readAppProperty("ApplicationID", "YOUR_APPLICATION_ID")).append(",1,").append(s).append(",,").toString());
    }
   
    /**
     * A midlet that is not a SmsFeeApi throws on the cast, and that is recorded the same way as a
     * failed send (13).
     */
    private void confirmPayment()
    {
        try
        {
            SmsFeeApi smsfeeapi = (SmsFeeApi)midlet;
            smsfeeapi.a(orderCode, 1);
            num2 = 1;
            return;
        }
        catch(Exception _ex)
        {
            num2 = 13;
        }
    }
    
    /**
     * num2 is -1 while the fee request is pending. The worker thread then sets it to 1 on success
     * or 13 on failure. When inactive nothing runs, and num2 stays -1 after the 100 ms pause.
     */
    private void sendMessage(final String s)
    {
        num2 = -1;
        if(active)
        {
            // the fee request runs off the UI thread
            (new Thread() {

                public final void run()
                {
                    confirmPayment();
                }

                
            }).start();
            System.out.println("send end");
            return;
        } else
        {
            try
            {
                Thread.sleep(100L);
            }
            catch(Exception _ex) { }
            System.out.println(new StringBuffer("send: ").append(s).toString());
            return;
        }
    }

    /**
     * The references are cleared one at a time with collections in between, to give the collector
     * room on small heaps.
     */
    private void releaseImages()
    {
        try
        {
            images = null;
            System.gc();
            spriteImage = null;
            System.gc();
            background = null;
            System.gc();
            backgroundImage = null;
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            return;
        }
        catch(Exception _ex) { }
    }

    /**
     * The images are released before destroyApp, and notifyDestroyed comes last.
     */
    private void exitGame()
    {
        releaseImages();
        midlet.destroyApp(false);
        ((MIDlet)midlet).notifyDestroyed();
    }

    /**
     * A failed platform request does not block the exit that follows.
     */
    private void openWebsiteAndExit()
    {
        try
        {
            ((MIDlet)midlet).platformRequest("http://wap.publisher.example");
        }
        catch(Exception _ex) { }
        try
        {
            releaseImages();
            midlet.destroyApp(false);
            ((MIDlet)midlet).notifyDestroyed();
            return;
        }
        catch(Exception _ex) { }
    }

    private int getInitialLevel()
    {
        if(active)
        {
            return 0;
        } else
        {
            return 0;
        }
    }

    /**
     * On first run record 1 is created as "1". Any store or parse failure reads as 0.
     */
    private int readTryTimes()
    {
        try
        {
            assets.openStore("TryTimes");
            if(!assets.hasRecord(1))
                assets.setRecord(1, "1");
            String s = assets.getRecord(1);
            assets.closeStore();
            return Integer.parseInt(s);
        }
        catch(Exception _ex) { }
        return 0;
    }

    private void writeTryTimes(int i)
    {
        try
        {
            assets.openStore("TryTimes");
            assets.setRecord(1, String.valueOf(i));
            assets.closeStore();
            return;
        }
        catch(Exception _ex) { }
    }

    /**
     * This edits the array in place and returns the same array, or null for null input. Only the
     * first character of s is replaced, and only in entries that contain the whole of s. An empty
     * s throws, and so does a null entry.
     */
    private static String[] replaceInStrings(String as[], String s, char c)
    {
        if(as == null)
            return null;
        for(int i = 0; i < as.length; i++)
            if(as[i].indexOf(s) >= 0)
                as[i] = as[i].replace(s.charAt(0), c);

        return as;
    }

    private void drawBlinkingTitle(Graphics graphics)
    {
        // unlocked has 5 entries, so activeLevel must stay below 5 here. Level 0 never shows this
        // title.
        if(activeLevel > 0 && unlocked[activeLevel] == 0)
        {
            graphics.setColor(255, 255, 255);
            graphics.setFont(bodyFont);
            String s = statusText;
            // The shift binds after the subtraction, so this centres the text on the 176 px
            // screen. For example, a 60 px string starts at 58.
            int j = 176 - bodyFont.stringWidth(s) >> 1;
            graphics.setColor(255, 0, 0);
            graphics.drawString(s, j - offsetX, -offsetY + 99, 0);
            String s1 = subtitleText;
            int i2 = bodyFont.stringWidth(s1);
            j = 176 - i2 >> 1;
            graphics.setColor(0);
            graphics.fillRect((j - 4) - offsetX, (-offsetY + 120) + 4, i2 + 8, bodyFont.getHeight() + 4);
            graphics.setColor(255, 255, 255);
            // For the first 8 frames after blinkTimer resets, the text shows only on even counts.
            // After that it stays on.
            if(blinkTimer >= 8 || blinkTimer % 2 == 0)
                graphics.drawString(s1, j - offsetX, (-offsetY + 120) + 2 + 4, 0);
            if(blinkTimer < 8)
                blinkTimer++;
        }
    }

    private void drawScoreBanner(Graphics graphics)
    {
        graphics.setColor(255, 255, 255);
        graphics.setFont(bodyFont);
        String s = (new StringBuffer(String.valueOf(contact))).append(coins).toString();
        int j = 176 - bodyFont.stringWidth(s) >> 1;
        graphics.setColor(255, 0, 0);
        graphics.drawString(s, j - offsetX, -offsetY + 146 - 30, 0);
        String s1 = bonusLabel;
        int i2 = bodyFont.stringWidth(s1);
        j = 176 - i2 >> 1;
        graphics.setColor(0);
        graphics.fillRect((j - 4) - offsetX, -offsetY + 171 - 38, i2 + 8, bodyFont.getHeight() + 4);
        graphics.setColor(255, 255, 255);
        if(blinkTimer >= 8 || blinkTimer % 2 == 0)
            graphics.drawString(s1, j - offsetX, -offsetY + 171 + 2 - 38, 0);
        if(blinkTimer < 8)
            blinkTimer++;
    }

    private void drawTextBlock(Graphics graphics, String as[])
    {
        if(as == null)
            return;
        graphics.setFont(bodyFont);
        // This centres n lines of height+1 px vertically. With a 15 px font, 3 lines on a 221 px
        // canvas give (221 - 48) / 2 = 86. The panel is placed at 94 and the text starts at 84.
        int j = getHeight() - (bodyFont.getHeight() + 1) * as.length >> 1;
        int i = j + 8;
        drawPanel(graphics, screenWidth / 2, i, as.length);
        graphics.setColor(0);
        i -= 10;
        for(int k = 0; k < as.length; k++)
        {
            graphics.drawString(as[k], screenWidth / 2 - offsetX, i, anchor2);
            i += bodyFont.getHeight() + 1;
        }

    }

    private void handleSoftKey(int n)
    {
        if(n == selectKey)
        {
            setState(17);
            return;
        }
        // Select acts as "back" (17). The back soft key or the mapped key 8 starts a score upload.
        if(n == backKey || translateKey(n) == 8)
            showUploadingMessage();
    }

    private void handleOkKey(int n)
    {
        // This advances only while num2 is 0, which is its initial value. Any fee request moves it
        // off 0.
        if((n == selectKey || translateKey(n) == 8) && num2 == 0)
            setState(5);
    }
    
    public GameScreen(Bowling bowling)
    {
        // false keeps the normal keyPressed events flowing alongside polled key states.
        super(false);
        unlocked = new int[] {
            1, 0, 0, 0, 0
        };
        blinkCounter = 0;
        level2 = 24;
        screenWidth = 176;
        screenHeight = 221;
        bottomLimit = screenHeight - 21;
        defaultFont = Font.getFont(0, 0, 8);
        titleFont = defaultFont;
        bodyFont = defaultFont;
        anchor = 0x14;
        anchor2 = 0x11;
        buttonAnchor = 0x11;
        // These are the raw key codes handled as the left and right soft keys.
        selectKey = -21;
        backKey = -22;
        random = new Random();
        cursorStep = 5;
        offsetX = 24;
        offsetY = 20;
        scrollY = 0;
        titleFont.getHeight();
        images = new Image[56];
        ps = null;
        currentMusic = -1;
        highScores = new int[5];
        highScoreNames = new byte[5];
        choosingPlayerOne = true;
        bannerImage = null;
        iconImage = null;
        frameCounter = 5;
        comboCount = 0;
        activeBlocks = new int[11];
        cellTypeA = new int[11];
        altBlocks = new int[11];
        baseBlocks = new int[11];
        offsetX2 = new int[11];
        cellRotB = new int[11];
        cellFlagA = new int[11];
        cellFlagB = new int[11];
        countsA = new int[11];
        deltasA = new int[11];
        extraCounts = new int[11];
        frameStrikes = new int[11];
        frameSpares = new int[11];
        endPositions = new int[11];
        doneA = new int[11];
        flagsD = new int[11];
        frameMisses = new int[11];
        countsB = new int[11];
        deltasB = new int[11];
        extraCountsAlt = new int[11];
        gridM = new int[11];
        gridN = new int[11];
        endPositionsAlt = new int[11];
        doneB = new int[11];
        flagsF = new int[11];
        gridR = new int[11];
        // midlet must be set before initPayment, because ScoreAccount and the fee calls use it.
        this.midlet = bowling;
        setFullScreenMode(true);
        Runtime.getRuntime().freeMemory();
        assets = new GameHost();
        num1 = getInitialLevel();
        // coins is read from the store before initPayment so the try count exists before any
        // payment flow starts.
        coins = readTryTimes();
        initPayment();
        loadGameInfo();
        // The first state is entered only after the strings from "pl" are loaded, since screens
        // draw them.
        setState(-1);
    }

    private void loadGameInfo()
    {
        try
        {
            // The resource holds a short that is skipped and then five UTF strings in this fixed
            // order. On failure the text fields stay null.
            DataInputStream datainputstream = new DataInputStream(getClass().getResourceAsStream("pl"));
            datainputstream.readShort();
            statusText = datainputstream.readUTF();
            subtitleText = datainputstream.readUTF();
            contact = datainputstream.readUTF();
            bonusLabel = datainputstream.readUTF();
            caption = datainputstream.readUTF();
            datainputstream.close();
            System.gc();
            return;
        }
        catch(Exception _ex) { }
    }
     
    public final void startLoop()
    {
        if(loopThread == null)
        {
            loopThread = new Thread(this);
            loopThread.start();
        }
    }

    public final void showNotify()
    {
        try
        {
            notify();
            repaint();
            serviceRepaints();
        }
        catch(Exception _ex) { }
        System.gc();
        System.gc();
        // Re-entering state 20 restarts its idle countdown, so time spent hidden does not count.
        if(currentState == 20)
            idleTimer = 0;
    }

    /**
     * The images dropped here are reloaded on demand. State 20 frees a larger set.
     */
    public final void hideNotify()
    {
        try
        {
            images[53] = null;
            images[54] = null;
            images[50] = null;
            images[51] = null;
            System.gc();
            images[25] = null;
            images[12] = null;
            images[11] = null;
            images[55] = null;
            System.gc();
            System.gc();
            if(currentState != 20)
                return;
            images[23] = null;
            System.gc();
            images[4] = null;
            images[5] = null;
            System.gc();
            images[15] = null;
            images[6] = null;
            images[7] = null;
            images[8] = null;
            System.gc();
            System.gc();
        }
        catch(Exception _ex) { }
    }

    public final void onPaymentTimeout()
    {
        if(currentState == 13)
            setState(16);
    }
   
    private void quitGame()
    {
        exitGame();
    }

    /**
     * Side effects keyed on n run before the state stack moves. So going back with 17 never
     * repeats the 13, 107 or 15 work for the state being restored.
     */
    private void setState(int n)
    {
        if(n == 13)
        {
            images[2] = null;
            System.gc();
        } else
        if(n == 107)
        {
            // Restarting the blink counter makes drawBlinkingTitle and drawScoreBanner flash again
            // for the new reward text.
            blinkTimer = 0;
            messages = (new String[] {
                    "过关奖励:", (new StringBuffer()).append(50 * level).toString(), "全中奖励:", (new StringBuffer()).append(bonusLevel * 50 * level).toString(), "总豆子积分:", (new StringBuffer()).append(50 * level * (1 + bonusLevel)).toString()
                });
            // The reward is 50 per level plus 50 per level for each bonus level. For level 2 with
            // bonusLevel 1 that is 100 + 100 = 200. It is sent to the score account only while
            // active.
            dispatchCommand(50 * level * (1 + bonusLevel));
        } else
        if(n == 15)
            writeTryTimes(coins);
        // History is three deep. A 17 pops one step but leaves olderState as it was, so a second
        // 17 lands on that same older state.
        if(n == 17)
        {
            currentState = previousState;
            previousState = olderState;
        } else if(n != 20)
        {
            olderState = previousState;
            previousState = currentState;
            currentState = n;
        }
        else
        {
            olderState = previousState;
            previousState = 4;
            currentState = n;
        }
        if(currentState == 0)
            currentTime();
        if(currentState == 1)
        {
            idleTimer = 0;
        } else
        if(currentState != 2)
        {
            if(currentState == 4)
            {
                stopMusic();
                playMusic(0);
            } else
            if(currentState == 6)
                listScroll = 0;
            else
            if(currentState == 10)
                resetState();
            else
            if(n != 12)
            {
                if(currentState == 16)
                    settingsCursor = 0;
                else
                if(currentState == 20)
                    idleTimer = 0;
            }
        }
        repaint();
    }
}
