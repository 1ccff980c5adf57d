/*
 * Runs a MIDP bowling game on one GameCanvas. startLoop starts run, which calls repaint at a pace
 * set by currentState; paint hands each frame to drawState, and keyPressed sends each key to the
 * handler for the same state. setState keeps a three-level history (currentState, previousState,
 * olderState), where 17 means go back one screen, and runs entry work such as music, cursor resets
 * or resetState. In play state 13, renderStep moves a numbered phase forward on each paint: hint,
 * aiming, swing gauge, power bar, ball track, pin-deck settling, scoring and the score cards of
 * one or two sides. Images are cached in the images array, loaded on demand from /image/N.png and
 * released between screens; high scores and the sound flag live in the record store Bowling, while
 * tries and points go through stores opened by assets.
 */
package unnamed;

import com.cv.sms.SmsFeeApi;

import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Game canvas that drives the bowling flow, one renderStep call at a time.
 *
 * This is the game canvas that holds the menu state and the ball and pin simulation. Arrays
 * indexed by slot run 0..10, so they need 11 entries.
 *
 * Main game canvas. Among other things it keeps and draws the bowling score cards of both players.
 */
public final class GameScreen extends GameCanvas implements Runnable, PlayerListener
{
    //主机
    public GameHost assets;
    /**
     * Score value last read from or committed to ScoreAccount. The state 102 paint sets it to 0
     * after a successful upload.
     */
    private int points = 0;
    /**
     * Outcome of the fee request. sendMessage sets -1 while it is pending, and confirmPayment sets
     * 1 on success or 13 when the call throws. The paints for states 102 and 106 act on any
     * positive value once and then put it back to 0.
     */
    private int num2 = 0;
    /**
     * When false, the score account is never built, awardPoints does nothing and sendMessage only
     * pauses and logs, so num2 stays at -1.
     */
    public boolean active = true;
    /**
     * Order code from the last sendOrderRequest call; confirmPayment passes it to the fee call
     * together with the count 1.
     */
    public String orderCode;
    public String s_paycode;
    /**
     * Lines shown by drawTextBlock in state 101, the screen the main menu's exit item opens when
     * the score is below 5000.
     */
    private static final String[] promotionTexts = {
        "更多精彩游戏", "请访问示例游", "戏:wap.", "publisher.example", "WEB访问:www.",
        "publisher.example"
    };
    /**
     * Text block for the notice states 102, 105, 106 and 107. drawTextBlock skips it when it is
     * null, and null is what sendOrderRequest leaves until the caller assigns new lines.
     */
    private String[] messages = null;
    /**
     * Purchase text for a locked slot, rebuilt by initPayment around s_paycode. handleSlotKey
     * replaces its % and * placeholder characters through replaceInStrings before state 104 shows
     * it.
     */
    private String[] unlockPrompt;
    /**
     * Remaining tries. The constructor reads it from the TryTimes store, loading tick 48 lowers it
     * by one, and a bought pack in state 106 raises it by two. A mode can only be picked while it
     * is above 0.
     */
    public int coins = 0;
    /**
     * Drives the flashing subtitle in drawLockedNotice and drawTriesBanner: it climbs from 0 to 8
     * and then stops. In state 107 keyPressed uses it to count key presses instead.
     */
    public int blinkTimer = 0;
    /**
     * Which purchase state 106 is waiting on. keyPressed and drawState read it to decide where
     * success, failure or the back key leads.
     */
    public int levelTarget = 1;
    /**
     * Set to 107 when the reward overlay opens the rankings. handleRankingsKey reads it once and
     * then resets it to -1.
     */
    public int rankingsOpenedFrom;
    /**
     * Counts racks with pins 1 to 10 all down at the moment a frame is committed (keyStep 5). It
     * is reset when a game starts from the slot screen and feeds the reward in setState(107).
     */
    public int strikeCount = 0;
    /**
     * Reward scale chosen on the slot screen, one more than the slot index, so slot 2 gives 3 and
     * a reward of 150 before the strike bonus.
     */
    public int pointsMultiplier = 1;
    /**
     * Unlock flag per character slot. Only slot 0 starts unlocked, and a successful purchase in
     * state 106 sets the current slot's entry to 1.
     */
    public int[] unlocked;
    /**
     * lockedTitle through titlePrompt are read in this order from the resource "pl" by loadTexts.
     * They stay null if that read fails.
     */
    public String lockedTitle;
    public String lockedSubtitle;
    public String triesLabel;
    public String triesSubtitle;
    public String titlePrompt;
    /**
     * True while the in-game menu is drawn and false while the main menu is. The clear-archive
     * confirm screen uses it to pick its backdrop.
     */
    public boolean menuFromGame;
    /**
     * blinkCounter counts title-screen paints, and blinkOn flips on every third one to blink the
     * prompt.
     */
    public int blinkCounter;
    public boolean blinkOn;
    /**
     * Image indices for the active side's character: two select-screen sprite sheets, a standing
     * sheet and a throwing sheet. Loading tick 10 sets them, and handleGameKey sets them again
     * when the turn passes to the other side.
     */
    public int characterImageId;
    public int characterImageId2;
    public int standImageId;
    public int throwImageId;
    public int rightAnchor;
    /**
     * activeSide as it was when handleGameKey started, so the end of that method can tell whether
     * the turn changed and the character images need swapping.
     */
    public int imagesSide;
    //背景
    public Image background; // 背景图片
    public Image pinDeckImage;
    public static final String menuItems[] = {
            "\u5F00\u59CB", "\u79EF\u5206\u4E0A\u4F20", "\u6392\u884C", "\u5E2E\u52A9",
            "\u8BBE\u5B9A", "\u5173\u4E8E", "\u9000\u51FA"
        };
    public static final String gameMenuItems[] = {
            "\u6392\u884C", "\u5E2E\u52A9", "\u8BBE\u5B9A", "\u5173\u4E8E",
            "\u9000\u51FA"
        };
    /**
     * This is indexed by gameMode. In mode 2 the computer aims and walks for the player that is
     * not humanSide.
     */
    public static final String modeItems[] = {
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
    /**
     * 200 for the fixed height of 221. The retry panel sits on it, and the help screen sizes its
     * page from it.
     */
    public final int bottomLimit;
    public Font defaultFont;
    public Font titleFont;
    public Font bodyFont;
    public int leftAnchor;
    public int centerAnchor;
    public int buttonAnchor;
    /**
     * Raw key codes for the two soft keys. They are compared directly with keyCode, and
     * translateKey passes them through unchanged.
     */
    public int leftSoftKey;
    public int rightSoftKey;
    private Bowling midlet;
    private Thread loopThread;
    private Random random;
    /**
     * Loading tick counter. It is static, so every instance shares it. State 3 runs it up to 60
     * through updateLoading and state 20 runs it through loadStage; entering state 1 or 20 sets it
     * to 0.
     */
    private static int loadStep;
    /**
     * currentState, previousState and olderState form the history that setState keeps. The codes
     * in use are -1 before the first paint, 0 to 20 for screens and play, and 100 to 107 for the
     * upload and purchase notices.
     */
    public int currentState;
    public int previousState;
    public int olderState;
    public int keyState;
    /**
     * Splash progress. It starts at 5 and each state 0 paint adds screenWidth, so the first paint
     * takes it to 181. That is past screenWidth / 2 + 60 = 148, the limit run checks before moving
     * on to state 1.
     */
    private int splashOffset;
    //修正坐标
    public int offsetX;
    /**
     * Layout coordinates are written for a frame shifted by (24, 20). Most draw calls subtract
     * offsetX and offsetY, and the buffers built in loadStage draw their art at (+24, +20), so the
     * two cancel. Phase 41 and drawState put offsetY back to 20, and the score cards raise it by
     * 30 while they draw.
     */
    public int offsetY;
    //修正视图
    public int scrollY;
    /**
     * Image cache indexed by the number in /image/N.png, so its 56 entries cover files 0 to 55. A
     * null entry means the image is not loaded or was released to free memory.
     */
    private Image images[];
    private Image bgImage;
    private Image bufferImageB;
    private Image spriteImage;
    private Image logoImage;
    private Player musicPlayer;
    /**
     * Number of the track now in musicPlayer, or -1 when no player is open; playMusic only builds
     * a new player when the requested number differs.
     */
    public int currentMusic;
    public RecordStore recordStore;
    /**
     * Top five scores, highest first. highScoreNames holds the character index of each entry, or
     * -1 for an empty one. Both are mirrored in records 1 to 5 of the store Bowling.
     */
    public int highScores[];
    public byte highScoreNames[];
    public int itemCount;
    private int menuCursor;
    /**
     * Help page position, kept between 0 and itemCount minus the page height by handleHelpKey.
     */
    private int listScroll;
    /**
     * Top y of the scrolling help or contact text. drawScrollText lowers it by 2 on each paint and
     * restarts it at screenHeight - 20.
     */
    public int scrollTextY;
    public int settingsCursor;
    private int gameMenuCursor;
    /**
     * Mode picked from modeItems. 0 plays one card. 1 and 2 play two cards in turns, and 2 also
     * lets the computer aim and throw for the side other than humanSide.
     */
    private int gameMode;
    private int modeCursor;
    /**
     * Slot cursor 0 to 3 on the character screen. handleGameKey also writes it when the turn
     * passes in the two-card modes.
     */
    private int activeLevel;
    /**
     * Side now bowling: 0 uses the arrays ending in A and characterA, and 1 uses those ending in B
     * and characterB.
     */
    private int activeSide;
    private int humanSide;
    /**
     * In the two-card modes this stays true until the first pick is made; the second confirm sets
     * it back to true.
     */
    private boolean choosingPlayerOne;
    /**
     * Character slots 0 to 3 for sides 0 and 1. In mode 0 both hold the same slot.
     */
    private int characterA;
    private int characterB;
    /**
     * Score-board portraits from /image/24_N.png. They are loaded on demand in phases 8 and 9 and
     * dropped when a frame ends; when both sides use the same slot they share one image.
     */
    public Image portraitA;
    public Image portraitB;
    /**
     * Slot already taken by player one, skipped while the second pick is browsed. 5 means no slot
     * is taken.
     */
    private int takenCharacter;
    /**
     * Animation counter 0 to 2, shared by the select screen and the score board. Values 0 and 1
     * show one pose and 2 the other.
     */
    private int animFrame;
    /**
     * Scene picked in handleSceneKey. Each side uses it to choose its ball sheet /image/23N.png.
     */
    private int ballSheetIndexA;
    private int ballSheetIndexB;
    /**
     * Scene 0 to 3. It names /image/47_N.png and /image/28_N.png, and it chooses the digit strip
     * used by the score cards.
     */
    private int sceneIndex;
    /**
     * Current step of renderStep's phase machine while in state 13.
     */
    private int phase;
    private int totalScore;
    /**
     * FIRE progress in handleGameKey. 0, 1 and 2 walk through aim, swing and power; 5 waits for
     * the frame to be committed; 10 asks skipToPhase to cut a hint short.
     */
    private int keyStep;
    /**
     * Rolls on the current rack. Phase 41 sets 1 when the first ball arrives and 2 for the second.
     * Phase 5 also sets 2 after a strike, and phases 2, 15 and skipToPhase clear 2 back to 0.
     */
    private int rollsThrown;
    /**
     * Vertical slide of the hint image, stepped by 2 in the hint phases.
     */
    private int hintOffset;
    /**
     * Top-left corner of each pin cell on the pin deck, indexed by pin number. The loops and
     * movePin only read entries 1 to 10.
     */
    public static int deckPinX[] = {
            0, 80, 65, 95, 50, 80, 110, 35, 65, 95, 
            125
        };
    public static int deckPinY[] = {
            0, 23, 18, 18, 13, 13, 13, 8, 8, 8, 
            8
        };
    /**
     * These tables are static, so all instances share them. Like pinsDown, they are read at
     * indices 1..10.
     */
    public static int pinOriginX[] = {
            0, 86, 82, 90, 78, 86, 94, 74, 82, 90, 
            98
        };
    /**
     * Top-left of each standing-pin image in the rack view, for pins 1 to 10.
     */
    public static int pinOriginY[] = {
            0, 25, 24, 24, 23, 23, 23, 22, 22, 22, 
            22
        };
    /**
     * Position of each pin's small icon. drawPinIcons draws the icons 14 px further left and 10 px
     * lower than these values.
     */
    public static int pinIconX[] = {
            0, 146, 142, 150, 138, 146, 154, 134, 142, 150, 
            158
        };
    public static int pinIconY[] = {
            0, 32, 26, 26, 20, 20, 20, 14, 14, 14, 
            14
        };
    // Ball/lane state
    private int computerTargetX;
    /**
     * computerTargetX is the lane position the computer walks to in mode 2. Its formula gives 28
     * to 156 in steps of 8, which is 4 off the bowlerX grid, so the walk stops one step past the
     * target: a target of 100 reached from 88 stops at 104. computerSwingTarget and
     * computerReleaseTime are the swing step and power delay the computer releases at.
     */
    private int computerSwingTarget;
    private int computerReleaseTime;
    /**
     * 0 while aiming, 1 while the swing gauge runs, 2 while the power bar runs.
     */
    private int throwPhase;
    /**
     * drawSwingGauge sets 1 and drawPowerBar sets 2. The second and third FIRE presses need the
     * matching value, so a press made before the gauge has been drawn does nothing.
     */
    private int gaugeShown;
    /**
     * powerStep counts the bar's rising frames up to 15. powerLevel is the bar height in 4 px
     * units; it rises to 15 and falls back to 0.
     */
    private int powerStep;
    private int powerLevel;
    /**
     * Number of steps in the ball track, and also the step now drawn. drawPowerBar picks 13 to 16
     * and phase 41 counts it down.
     */
    private int trackIndex;
    /**
     * Swing tilt from -3 to 3, set by drawSwingGauge. computeBallTrack uses it for the curve's
     * starting point and applyTilt for the sideways drift on the deck.
     */
    private int tilt;
    private int swingDirection;
    private int swingStep;
    /**
     * Throw stage flag: 1 during the swing, 2 during the power bar, 0 otherwise.
     */
    private int actionState;
    /**
     * Ball position across the pin deck. computeBallTrack sets it from where the track crosses y
     * 45, and applyTilt shifts it on settle steps 1 to 5.
     */
    private int ballX;
    private int boundaryFlag; // 1,左边界；2,右边界
    /**
     * This array holds pin numbers by slot 0..10. A positive value means the pin is down and moves
     * each frame, and that value indexes deckPinX and the cell arrays in movePin.
     */
    private int pinsDown[];
    /**
     * Slots already moved by the first ball, tagged with their own index on settle step 5. The
     * second ball skips tagged slots.
     */
    private int sweptPins[];
    /**
     * Pins knocked over by other pins, one array per ball. recordHit writes them and addChainHits
     * copies them into pinsDown.
     */
    private int chainHitsFirstBall[];
    private int chainHitsSecondBall[];
    /**
     * Frame counter 0 to 5 of the pin-deck animation. The settle phases take the score when it
     * reaches 6.
     */
    private int settleStep;
    /**
     * Per-pin animation state: sideways shift, downward shift and travel distance. pinTravel is
     * only ever lowered from 0 between resets.
     */
    private int pinShiftX[];
    private int cellRotB[];
    private int pinShiftY[];
    private int pinTravel[];
    /**
     * Cell frame per pin, 0 to 8, reset to 4. Frame 4 is the 14 by 48 cell in drawDeckPins.
     */
    private int pinFrame[] = {
            4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 
            4
        };
    /**
     * Frame the pin showed before the current one. movePin moves it by one step at a time or
     * copies pinFrame into it, and randomOffset reads the pair.
     */
    private int pinLastFrame[] = {
            4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 
            4
        };
    // Round/score tracking
    private int firstIndex;
    private int lastIndex;
    /**
     * Per-frame records of the first card, index 0 to 9: pins per ball, pins per frame, running
     * total without bonus, shown total, and strike and spare flags (1 when set).
     */
    private int firstBallA[];
    private int secondBallA[];
    private int thirdBallA[];
    private int framePinsA[];
    private int runningTotalA[];
    private int frameTotalA[];
    private int strikeA[];
    private int spareA[];
    private int frameMisses[];
    /**
     * Frame index 0 to 9 of the second card. frameA, declared below, plays the same role for the
     * first card.
     */
    private int frameB;
    private int firstBallB[];
    private int secondBallB[];
    private int thirdBallB[];
    private int framePinsB[];
    private int runningTotalB[];
    private int frameTotalB[];
    private int strikeB[];
    private int spareB[];
    private int gridR[];
    /**
     * Bowler's lane x, reset to 88. Keys keep it between 48 and 136 in steps of 8, and the
     * computer's walk can take it to 24 or 160.
     */
    private int bowlerX;
    /**
     * Frame counter for the computer's choices: target picks in drawSwingGauge and the release
     * delay in drawPowerBar.
     */
    private int computerTimer;
    /**
     * Set to 1 after a roll is scored, so the next hint phase repaints the whole background once.
     */
    private int redrawBackground;
    /**
     * 1 when the step-0 ball position fell in one of drawPinDeck's two windows. movePin then sets
     * drift to 0.
     */
    private int pocketHit;
    /**
     * Frame index 0 to 9 of the first card. handleGameKey raises it when a frame is committed and
     * caps it at 9.
     */
    private int frameA;
    /**
     * Roll code inside the last frame, read by phase 55. It is 1 at the start of a card and 4 once
     * that frame is over.
     */
    private int lastFrameRoll;
    /**
     * Alternates 0 and 1 in the frame-end animations. Phase 7 resets it to 0.
     */
    private int frameTick;
    /**
     * Throw animation pose 1 to 4 for phase 40; reaching 5 hands over to phase 41.
     */
    private int bowlerPose;
    /**
     * Deck position of the ball at settle steps 0 to 3. movePin reads the one that belongs to the
     * row of the pin it moves.
     */
    private int ballXStep0;
    private int ballXStep1;
    private int ballXStep2;
    private int ballXStep3;
    private int menuGap;
    /**
     * 0 or a negative random value set by movePin. recordHit compares pin travel with it.
     */
    private int drift;
    /**
     * 0 means sound on and 1 off. It is stored as the single byte of record 6.
     */
    public byte soundSetting;
    /**
     * 1 when movePins moved a pin in this frame. The settle phases play the pin sound only then.
     */
    private int pinsMoved;
    /**
     * Keeps the strike or spare tune to one start per frame in phase 9.
     */
    private int fanfarePlayed;
    /**
     * Number of pin sounds played this roll. Phase 41 resets it and the settle phases cap it at 3.
     */
    private int soundRepeat;
    /**
     * There are 23 entries, one for each index of trackMaxX, trackMinX and arc.
     */
    private int ballTrack[][] = {
            new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], 
            new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], 
            new int[2], new int[2], new int[2]
        };
    /**
     * Per-step right and left lane limits for the ball track, and the curve's y at each step.
     * computeBallTrack fills entries 0 to trackIndex.
     */
    private int trackMaxX[] = new int[23];
    private int trackMinX[] = new int[23];
    private int arc[] = new int[23];
    // Positions of the first ball of each frame on the score card.
    private static final int firstBallPositions[][] = {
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
    // Positions of the second ball of each frame on the score card.
    /**
     * This is the same grid as firstBallPositions shifted 12 px right.
     */
    private static final int secondBallPositions[][] = {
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
    // Position of the third ball of the last frame.
    private static final int thirdBallPositions[][] = {
            {
                147, 100
            }
        };
    // Positions of each frame's running total.
    private static final int totalPositions[][] = {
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
    /**
     * Shown as the player's score on the retry screen.
     */
    private int totalPoints;
    /**
     * Ball sprite sheets for sides 0 and 1, loaded from /image/23N.png. They are the same image
     * when both indices match.
     */
    public Image ballSheetA;
    public Image ballSheetB;
   
    /**
     * Runs once, from the constructor. While active it sets up the score account and service; in
     * every case it reads the pay code and builds unlockPrompt around it.
     */
    private void initPayment()
    {
        if(active)
        {
            Bowling.scoreAccount = new ScoreAccount(midlet);
            ScoreAccount.init(1, 1);
            new ScoreService(Bowling.instance, Bowling.scoreAccount, this);
        }
        // An empty pay code falls back to "1" so the price line in unlockPrompt is never blank.
        s_paycode = SmsFeeApi.c(1);
        if("".equals(s_paycode))
            s_paycode = "1";
        
        // The fifth line embeds s_paycode, so unlockPrompt has to be rebuilt whenever the pay code
        // changes.
        unlockPrompt = (new String[] {
            "\u6309\u786E\u8BA4\u952e\u8D2D\u4E70", "\u7B2C%\u9690\u85CF\u4EBA\u7269\uFF0C", "\u6B64\u4EBA\u7269\u53EF\u83B7\u5F97", "*\u500D\u79EF\u5206\u672C\u6B21\u6536", new StringBuffer("\u8D39").append(s_paycode).append("\u5143\uFF0C\u4E0D\u4F1A\u4EA7").toString(), "\u751F\u5176\u4ED6\u8D39\u7528\u3002"
        });
    }

    /**
     * The score is stored as old plus i, and points takes the committed total.
     */
    private void addPoints(int amount)
    {
        points = ScoreAccount.getScore();
        ScoreAccount.setScore(amount + points);
        points = ScoreAccount.commitScore();
    }

    /**
     * Reads the current score and asks the service to refresh. The main menu's upload item calls
     * this while active; otherwise the same item goes through states 100 and 102.
     */
    private void uploadPoints()
    {
        points = ScoreAccount.getScore();
        ScoreService.refresh();
    }

    private static void flushCache()
    {
        ScoreService.release();
    }

    /**
     * Sets record 1 of the GameBean store to 0 after a successful upload. If opening or writing
     * throws, closeStore is skipped and the error is dropped.
     */
    private void clearPoints()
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

    /**
     * Adds to the score account only while active; otherwise the reward is dropped.
     */
    private void awardPoints(int amount)
    {
        if(active)
        {
            addPoints(amount);
            return;
        }
    }

    /**
     * Looks up an application property of the MIDlet. A missing value, an empty value or a lookup
     * that throws all return defaultValue.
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
   
    /**
     * Starts an upload. It shows the one-line notice, sends the request through sendMessage (which
     * marks num2 as pending) and moves to state 102, whose paint reports the outcome.
     */
    private void showUploadingMessage()
    {
        messages = (new String[] {
            "\u79EF\u5206\u4E0A\u4F20\u4E2D!"
        });
        sendMessage("");
        setState(102);
    }

    /**
     * Builds the comma-separated request text: a fixed prefix, the ApplicationID property or its
     * default, 1, the code and two empty fields, as in prefix,ID,1,0001,,. It also stores the code
     * for confirmPayment and clears messages, so callers must set their notice after calling it.
     */
    private void sendOrderRequest(String s)
    {
        messages = null;
        orderCode = s;
        sendMessage(new StringBuffer().append("612345,").append(readAppProperty("ApplicationID", "YOUR_APPLICATION_ID")).append(",1,").append(s).append(",,").toString());
    }
   
    /**
     * Makes the fee call with the stored order code. The cast sits inside the try too, so a MIDlet
     * that does not implement SmsFeeApi also ends with num2 at 13.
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
     * Marks the request as pending with num2 -1. While active, confirmPayment runs on a new thread
     * and this method returns at once, so num2 changes later while paints keep running. Otherwise
     * it waits 100 ms on the calling thread and only logs s, and num2 stays at -1. The text s is
     * used only in that logging path.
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
     * Called only on the way out, from exitGame and openWebsiteAndExit. It drops the images array
     * itself, so no drawing that indexes images may run afterwards.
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
            pinDeckImage = null;
            System.gc();
            System.gc();
            System.gc();
            System.gc();
            return;
        }
        catch(Exception _ex) { }
    }

    /**
     * Drops the images, then calls destroyApp(false) and notifyDestroyed in that order.
     */
    private void exitGame()
    {
        releaseImages();
        midlet.destroyApp(false);
        midlet.notifyDestroyed();
    }

    /**
     * Asks the platform to open the page and ignores a failure, then exits the same way as
     * exitGame. A failure during the exit is also swallowed.
     */
    private void openWebsiteAndExit()
    {
        try
        {
            midlet.platformRequest("http://wap.publisher.example");
        }
        catch(Exception _ex) { }
        try
        {
            releaseImages();
            midlet.destroyApp(false);
            midlet.notifyDestroyed();
            return;
        }
        catch(Exception _ex) { }
    }

    /**
     * Starting value for points; both branches return 0.
     */
    private int initialPoints()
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
     * Reads the try count from record 1 of the TryTimes store, writing "1" first when the record
     * is missing, so a first run starts with one try. A store error or text that is not a number
     * gives 0, and 0 blocks mode selection.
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

    /**
     * Stores the try count as text in record 1 of TryTimes. Errors are dropped, and the in-memory
     * coins value is kept either way.
     */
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
     * first character of placeholder is replaced, and only in entries that contain the whole of
     * placeholder. An empty placeholder throws, and so does a null entry.
     */
    private static String[] replaceInStrings(String lines[], String placeholder, char replacement)
    {
        if(lines == null)
            return null;
        for(int i = 0; i < lines.length; i++)
            if(lines[i].indexOf(placeholder) >= 0)
                lines[i] = lines[i].replace(placeholder.charAt(0), replacement);

        return lines;
    }

    private void drawLockedNotice(Graphics graphics)
    {
        // unlocked has 5 entries, so activeLevel must stay below 5 here. Character 0 never
        // shows this title.
        if(activeLevel > 0 && unlocked[activeLevel] == 0)
        {
            graphics.setColor(255, 255, 255);
            graphics.setFont(bodyFont);
            // The shift binds more loosely than the minus, so this is (screenWidth - width) / 2. A
            // 60 px title gives x 58 before offsetX is subtracted.
            int x = screenWidth - bodyFont.stringWidth(lockedTitle) >> 1;
            graphics.setColor(255, 0, 0);
            graphics.drawString(lockedTitle, x - offsetX, -offsetY + 99, 0);
            int width = bodyFont.stringWidth(lockedSubtitle);
            x = screenWidth - width >> 1;
            graphics.setColor(0);
            graphics.fillRect((x - 4) - offsetX, (-offsetY + 120) + 4, width + 8, bodyFont.getHeight() + 4);
            graphics.setColor(255, 255, 255);
            // After blinkTimer is reset, the subtitle shows only on even counts until the timer
            // reaches 8: it shows at 0, hides at 1, shows at 2, and so on to 7, then stays on from
            // 8. That makes it flash four times.
            if(blinkTimer >= 8 || blinkTimer % 2 == 0)
                graphics.drawString(lockedSubtitle, x - offsetX, (-offsetY + 120) + 2 + 4, 0);
            if(blinkTimer < 8)
                blinkTimer++;
        }
    }

    /**
     * Shows the tries line, triesLabel followed by coins, with a flashing subtitle under it that
     * blinks the same way as in drawLockedNotice.
     */
    private void drawTriesBanner(Graphics graphics)
    {
        graphics.setColor(255, 255, 255);
        graphics.setFont(bodyFont);
        // If loadTexts failed, triesLabel is null, and String.valueOf turns it into the text null
        // before the count is appended.
        String label = (new StringBuffer(String.valueOf(triesLabel))).append(coins).toString();
        int x = screenWidth - bodyFont.stringWidth(label) >> 1;
        graphics.setColor(255, 0, 0);
        graphics.drawString(label, x - offsetX, -offsetY + 146 - 30, 0);
        int width = bodyFont.stringWidth(triesSubtitle);
        x = screenWidth - width >> 1;
        graphics.setColor(0);
        graphics.fillRect((x - 4) - offsetX, -offsetY + 171 - 38, width + 8, bodyFont.getHeight() + 4);
        graphics.setColor(255, 255, 255);
        if(blinkTimer >= 8 || blinkTimer % 2 == 0)
            graphics.drawString(triesSubtitle, x - offsetX, -offsetY + 171 + 2 - 38, 0);
        if(blinkTimer < 8)
            blinkTimer++;
    }

    /**
     * Draws the lines centred on a panel sized to the line count, with the whole block centred
     * vertically on the real canvas height. Null input draws nothing.
     */
    private void drawTextBlock(Graphics graphics, String lines[])
    {
        if(lines == null)
            return;
        graphics.setFont(bodyFont);
        // Again the shift binds last. For example, six lines in a 12 px font on a 208 px canvas
        // give top = (208 - 78) >> 1 = 65.
        int top = getHeight() - (bodyFont.getHeight() + 1) * lines.length >> 1;
        int y = top + 8;
        drawPanel(graphics, screenWidth / 2, y, lines.length);
        graphics.setColor(0);
        // The first line starts 10 px above the panel's y, which is 2 px above top. drawPanel
        // moves its own top up 6 px, so the text sits inside the cap.
        y -= 10;
        for(int i = 0; i < lines.length; i++)
        {
            graphics.drawString(lines[i], screenWidth / 2 - offsetX, y, centerAnchor);
            y += bodyFont.getHeight() + 1;
        }

    }

    private void handleUploadNoticeKey(int key)
    {
        if(key == leftSoftKey)
        {
            setState(17);
            return;
        }
        // The left soft key goes back (17). The right soft key or FIRE starts a score upload.
        if(key == rightSoftKey || translateKey(key) == FIRE)
            showUploadingMessage();
    }

    /**
     * Goes back to the main menu (5) only after the state 102 paint has applied the result and
     * cleared num2 to 0. While num2 is -1 the keys are ignored.
     */
    private void handleUploadingKey(int key)
    {
        if((key == leftSoftKey || translateKey(key) == FIRE) && num2 == 0)
            setState(5);
    }
    
    /**
     * Fixes the layout to 176 by 221 whatever the real canvas size is, allocates the 11-entry
     * per-slot arrays, reads tries and texts, sets up payment, and ends in state -1 so that the
     * first paint starts the splash.
     */
    public GameScreen(Bowling bowling)
    {
        // false keeps key events delivered to keyPressed and the other key callbacks instead of
        // suppressing the game keys.
        super(false);
        unlocked = new int[] {
            1, 0, 0, 0, 0
        };
        blinkCounter = 0;
        rightAnchor = Graphics.TOP | Graphics.RIGHT;
        screenWidth = 176;
        screenHeight = 221;
        bottomLimit = screenHeight - 21;
        // Font.getFont(0, 0, 8) asks for the system face in plain style and small size. All three
        // font fields share this one font.
        defaultFont = Font.getFont(0, 0, 8);
        titleFont = defaultFont;
        bodyFont = defaultFont;
        leftAnchor = Graphics.TOP | Graphics.LEFT;
        centerAnchor = Graphics.TOP | Graphics.HCENTER;
        buttonAnchor = Graphics.TOP | Graphics.HCENTER;
        leftSoftKey = -21;
        rightSoftKey = -22;
        random = new Random();
        splashOffset = 5;
        offsetX = 24;
        offsetY = 20;
        scrollY = 0;
        titleFont.getHeight();
        images = new Image[56];
        musicPlayer = null;
        currentMusic = -1;
        highScores = new int[5];
        highScoreNames = new byte[5];
        choosingPlayerOne = true;
        portraitA = null;
        portraitB = null;
        // 5 is outside the slot range 0 to 3, so no slot is skipped until player one picks.
        takenCharacter = 5;
        sceneIndex = 0;
        pinsDown = new int[11];
        sweptPins = new int[11];
        chainHitsFirstBall = new int[11];
        chainHitsSecondBall = new int[11];
        pinShiftX = new int[11];
        cellRotB = new int[11];
        pinShiftY = new int[11];
        pinTravel = new int[11];
        firstBallA = new int[11];
        secondBallA = new int[11];
        thirdBallA = new int[11];
        framePinsA = new int[11];
        runningTotalA = new int[11];
        frameTotalA = new int[11];
        strikeA = new int[11];
        spareA = new int[11];
        frameMisses = new int[11];
        firstBallB = new int[11];
        secondBallB = new int[11];
        thirdBallB = new int[11];
        framePinsB = new int[11];
        runningTotalB = new int[11];
        frameTotalB = new int[11];
        strikeB = new int[11];
        spareB = new int[11];
        gridR = new int[11];
        // midlet must be set before initPayment, which passes it to the score account, and before
        // any readAppProperty call.
        this.midlet = bowling;
        setFullScreenMode(true);
        Runtime.getRuntime().freeMemory();
        // assets has to exist before readTryTimes and every other GameHost store access below.
        assets = new GameHost();
        points = initialPoints();
        coins = readTryTimes();
        initPayment();
        loadTexts();
        // -1 is a placeholder state; the first paint turns it into 0, the splash.
        setState(-1);
    }

    /**
     * Reads the five UI texts from the class resource "pl": a short that is skipped, then five UTF
     * strings. On failure the remaining texts stay null and the stream is not closed.
     */
    private void loadTexts()
    {
        try
        {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream("pl"));
            in.readShort();
            lockedTitle = in.readUTF();
            lockedSubtitle = in.readUTF();
            triesLabel = in.readUTF();
            triesSubtitle = in.readUTF();
            titlePrompt = in.readUTF();
            in.close();
            System.gc();
            return;
        }
        catch(Exception _ex) { }
    }
     
    /**
     * Starts the game loop thread on the first call only; later calls do nothing.
     */
    public final void startLoop()
    {
        if(loopThread == null)
        {
            loopThread = new Thread(this);
            loopThread.start();
        }
    }

    /**
     * Called when the canvas becomes visible. It wakes any thread waiting on this object and
     * forces a repaint. If the loading screen was active it restarts loading from tick 0, since
     * hideNotify drops the stage images while hidden in that state.
     */
    public final void showNotify()
    {
        try
        {
            synchronized(this)
            {
                notify();
            }
            repaint();
            serviceRepaints();
        }
        catch(Exception _ex) { }
        System.gc();
        System.gc();
        if(currentState == 20)
            loadStep = 0;
    }

    /**
     * Called when the canvas is hidden. It always drops the menu and banner images; in loading
     * state 20 it also drops the stage images, so loading has to fetch them again.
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

    /**
     * Opens the in-game menu when play is interrupted; other states are left alone.
     */
    public final void pauseGame()
    {
        if(currentState == 13)
            setState(16);
    }
   
    private void quitGame()
    {
        exitGame();
    }

    /**
     * Side effects keyed on state run before the state stack moves. So going back with 17 never
     * repeats the 13, 107 or 15 work for the state being restored.
     */
    private void setState(int state)
    {
        // Entering play drops the menu picture images[2]; the title screen's paint loads it again.
        if(state == 13)
        {
            images[2] = null;
            System.gc();
        } else
        if(state == 107)
        {
            // Restarting the blink counter makes drawLockedNotice and drawTriesBanner flash again
            // for the new reward text.
            blinkTimer = 0;
            messages = (new String[] {
                    "过关奖励:", (new StringBuffer()).append(50 * pointsMultiplier).toString(), "全中奖励:", (new StringBuffer()).append(strikeCount * 50 * pointsMultiplier).toString(), "总豆子积分:", (new StringBuffer()).append(50 * pointsMultiplier * (1 + strikeCount)).toString()
                });
            // The reward is 50 times pointsMultiplier, plus as much again for each frame that ended
            // with all ten pins down (strikeCount). For pointsMultiplier 2 with strikeCount 1 that
            // is 100 + 100 = 200. It is sent to the score account only while active.
            awardPoints(50 * pointsMultiplier * (1 + strikeCount));
        } else
        if(state == 15)
            writeTryTimes(coins);
        // 17 pops one level: the current state becomes the previous one, and the previous becomes
        // the older one, while olderState itself is kept. For example, with 5 over 4, setState(6)
        // then setState(17) gives current 5 and previous 4 again.
        if(state == 17)
        {
            currentState = previousState;
            previousState = olderState;
        } else if(state != 20)
        {
            olderState = previousState;
            previousState = currentState;
            currentState = state;
        }
        else
        {
            // Loading always records 4 as the state behind it, so going back from loading lands on
            // the title.
            olderState = previousState;
            previousState = 4;
            currentState = state;
        }
        // The entry work below tests currentState, not the argument, so it also runs when 17
        // returns to a state. Going back to 4 restarts the title music, and going back to 10 calls
        // resetState.
        if(currentState == 0)
            currentTime();
        if(currentState == 1)
        {
            loadStep = 0;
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
            if(state != 12)
            {
                if(currentState == 16)
                    gameMenuCursor = 0;
                else
                if(currentState == 20)
                    loadStep = 0;
            }
        }
        repaint();
    }


	/**
	 * Runs a main-menu item by index 0 to 6; the in-game menu reuses items 2 to 6. Items 3 and 5
	 * restart their scrolling text at screenHeight - 20, which is y 201.
	 */
	private void selectMenuItem(int item) {
		switch (item) {

		case 0:
			setState(10);
			System.gc();
			System.gc();
			return;

		// While active, the upload goes straight through the score service. Otherwise state 100
		// asks for confirmation first.
		case 1:
			if (active) {
				uploadPoints();
				return;
			}
			setState(100);
			return;

		case 2:
			setState(7);
			return;

		case 3:
			scrollTextY = screenHeight - 20;
			setState(6);
			return;

		case 4:
			setState(8);
			return;

		case 5:
			setState(9);
			scrollTextY = screenHeight - 20;
			return;

		// The exit item. From the main menu (state 5) it leaves at once when the account score is
		// 5000 or more, and shows promotion screen 101 otherwise. From the in-game menu, where
		// currentState is 16, it drops the play images and returns to the title.
		case 6:
			if (currentState == 5) {
				if (ScoreAccount.getScore() >= 5000) {
					exitGame();
					return;
				}
				setState(101);
				return;
			}
			// leaving a running game: free the in-game images
			sceneIndex = 0;
			images[33] = null;
			images[39] = null;
			images[41] = null;
			images[31] = null;
			System.gc();
			images[34] = null;
			images[40] = null;
			System.gc();
			images[42] = null;
			images[32] = null;
			System.gc();
			images[23] = null;
			images[10] = null;
			images[11] = null;
			System.gc();
			clearImages();
			setState(4);
			break;

		default:
			break;
		}
	}


	/**
	 * Routes a key by currentState. Notice states 101, 104 and 105 are tested first, then 100,
	 * 102, 106 and 107, then the screen states. Any other state ignores keys.
	 */
	public final void keyPressed(int keyCode) {
		if (currentState == 101) {
			if (keyCode == rightSoftKey || translateKey(keyCode) == FIRE) {
				try {
					openWebsiteAndExit();
				}
				catch(RuntimeException runtimeexception) {
					runtimeexception.printStackTrace();
				}
				return;
			}
			if (keyCode == leftSoftKey) {
				try {
					quitGame();
				}
				catch(RuntimeException runtimeexception1) {
					runtimeexception1.printStackTrace();
				}
				return;
			}
		} else
		if (currentState == 104) {
			if (keyCode == leftSoftKey) {
				setState(11);
				return;
			}
			if (translateKey(keyCode) == FIRE || keyCode == rightSoftKey) {
				// sendOrderRequest clears messages, so the sending notice must be assigned after
				// this call, as it is below.
				sendOrderRequest("0001");
				// levelTarget tells state 106 what the message was for: 1 unlocks the selected
				// role, 2 adds tries.
				messages = (new String[] {
	            "\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u3002" });
				levelTarget = 1;
				setState(106);
				return;
			}
		} else
		if (currentState == 105) {
			if (keyCode == leftSoftKey) {
				setState(10);
				return;
			}
			if (translateKey(keyCode) == FIRE || keyCode == rightSoftKey) {
				// Same order as state 104: send the order first, then set levelTarget and the
				// notice, so the cleared messages are replaced.
				sendOrderRequest("0002");
				levelTarget = 2;
				messages = (new String[] {
	            "\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u3002" });
				setState(106);
				return;
			}
		} else {
			if (currentState == 100) {
				handleUploadNoticeKey(keyCode);
				return;
			}
			if (currentState == 102) {
				handleUploadingKey(keyCode);
				return;
			}
			if (currentState == 106) {
				// Only the left soft key leaves the sending screen, and levelTarget decides where
				// it returns. Moving on after success is done by the paint, not here.
				if (keyCode == leftSoftKey) {
					if (levelTarget == 1) {
						setState(11);
						return;
					}
					if (levelTarget == 2) {
						setState(10);
						return;
					}
				}
			} else
			if (currentState == 107) {
				blinkTimer++;
				// blinkTimer counts key presses here, so the overlay closes after 33 presses or
				// on the left soft key.
				if (blinkTimer > 32 || keyCode == leftSoftKey) {
					blinkTimer = 0;
					rankingsOpenedFrom = 107;
					setState(7);
					return;
				}
			} else {
				if (currentState == 13) {
					handleGameKey(keyCode);
					return;
				}
				if (currentState == 4) {
					handleTitleKey();
					return;
				}
				if (currentState == 5) {
					handleMainMenuKey(keyCode);
					return;
				}
				if (currentState == 6) {
					handleHelpKey(keyCode);
					return;
				}
				if (currentState == 7) {
					handleRankingsKey(keyCode);
					return;
				}
				if (currentState == 8) {
					// saveSoundSetting runs before handleSettingsKey, so it writes the value from
					// before this key. A toggle therefore reaches record 6 on the next key pressed
					// on this screen.
					saveSoundSetting();
					handleSettingsKey(keyCode);
					return;
				}
				if (currentState == 9) {
					handleAboutKey(keyCode);
					return;
				}
				if (currentState == 10) {
					handleModeKey(keyCode);
					return;
				}
				if (currentState == 11) {
					handleSlotKey(keyCode);
					return;
				}
				if (currentState == 12) {
					handleSceneKey(keyCode);
					return;
				}
				if (currentState == 15) {
					handleRetryKey(keyCode);
					return;
				}
				if (currentState == 16) {
					handleGameMenuKey(keyCode);
					return;
				}
				// States 1 and 2 move on with any key, as run also does by itself.
				if (currentState == 1) {
					setState(2);
					return;
				}
				if (currentState == 2) {
					setState(3);
					return;
				}
				if (currentState == 18)
					handleClearArchiveKey(keyCode);
			}
		}
	}


	/**
	 * Held keys repeat on every screen except play, where each bowler step and each FIRE needs a
	 * fresh press.
	 */
	public final void keyRepeated(int keyCode) {
		if (currentState != 13)
			keyPressed(keyCode);
	}


	public final void keyReleased(int keyCode) {
		// A release while keyState is 1 moves it to 2; any other release resets it to 0.
		if (keyState == 1) {
			keyState = 2;
			return;
		} else {
			keyState = 0;
			return;
		}
	}


	/**
	 * Never returns. Each pass paces one frame for the current state. Play waits 100 ms, with
	 * another 100 ms in settle phases 5, 6 and 55 and an extra 200 ms in phases 8 and 9 for marked
	 * or empty frames. Loading waits 20 ms, the first load screen 50 ms, the slot screen 150 ms
	 * and other screens 100 ms.
	 */
	public final void run() {
		do {
			if (currentState == 13) {
				repaint();
				sleep(100);
				if (phase != 5 && phase != 6 && phase != 55) {
					if (phase == 8 || phase == 9)
						if (activeSide == 0) {
							// In phases 8 and 9 the loop waits an extra 200 ms when the current
							// player's frame is a strike, a spare or has no pins on either ball, so
							// those frames stay on screen longer.
							if (strikeA[frameA] == 1 || spareA[frameA] == 1 || firstBallA[frameA] == 0 && secondBallA[frameA] == 0)
								sleep(200);
						} else {
							if (strikeB[frameB] == 1 || spareB[frameB] == 1 || firstBallB[frameB] == 0 && secondBallB[frameB] == 0)
								sleep(200);
						}
				} else {
					sleep(100);
				}
			} else
			if (currentState == 20) {
				sleep(20);
				repaint();
			} else {
			// The splash state repaints without sleeping until a paint pushes splashOffset past
			// the limit.
			if (currentState == 0) {
				if (splashOffset < screenWidth / 2 + 60) {
					repaint();
				} else {
					setState(1);
				}
			} else {
			// States 1 and 2 only pass through on their way to state 3, the first load screen.
			if (currentState == 1) {
				setState(2);
			} else {
			if (currentState == 2) {
				setState(3);
			} else {
			if (currentState == 3) {
				sleep(50);
				repaint();
				// loadStep only stops growing once updateLoading returns true at 60, and then
				// records are read before the title state.
				if (updateLoading(loadStep)) {
					loadRecords();
					setState(4);
				}
			} else {
			if (currentState == 11) {
				repaint();
				sleep(150);
			} else {
			repaint();
			sleep(100);
			}}}}}}
		} while (true);
	}


	/**
	 * Sleeps, ending early without a sound if interrupted.
	 */
	private static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		}
		catch(Exception exception) {
			return;
		}
	}


	/**
	 * Any exception from drawing is printed with the state number and the frame is skipped. The
	 * very first paint finds state -1 and only switches to 0, which asks for another repaint.
	 */
	public final void paint(Graphics g) {
		try {
			if (currentState == -1)
				setState(0);
			else
				drawState(g);
		}
		catch(Exception exception) {
			System.out.println((new StringBuffer("paint err:"))
					.append(exception).append(",nState = ").append(currentState)
					.toString());
		}
	}


	/**
	 * Draws one frame for currentState. Most screens draw a backdrop, their content and the
	 * soft-key labels. The backdrop is the menu picture images[2] when previousState is 5 and the
	 * play background otherwise.
	 */
	private void drawState(Graphics g) {
		if (currentState == 13) {
			try {
				// Play frames run through renderStep, which also moves the game forward. An
				// exception there is dropped after a collection.
				renderStep(g);
			}
			catch(Exception exception1) {
				System.gc();
				System.gc();
			}
			// States 16 and 17 in previousState ask for one full redraw of the scene, after which
			// previousState returns to 12.
			if (previousState == 16 || previousState == 17) {
				drawBackground(g);
				previousState = 12;
				// keyStep 5 means the score board is up, so the lane view is not redrawn over it.
				if (keyStep != 5) {
					drawRack(g);
					if (phase == 3) {
						drawImageRegion(g, 0, screenHeight - 112, background, 0, screenHeight - 112, screenWidth, 112);
						drawBall(g, 0, 35, bowlerX, 145);
						switch (activeSide == 0 ? characterA : characterB) {
						case 0:
							drawImageRegion(g, bowlerX - 36, screenHeight - 88, images[35], 0, 0, 64,
									88);
							break;

						case 1:
							drawImageRegion(g, bowlerX - 36, screenHeight - 88, images[37], 0, 0, 64,
									88);
							break;

						case 2:
							drawImageRegion(g, bowlerX - 36, screenHeight - 88, images[43], 0, 0, 64,
									88);
							break;

						case 3:
							drawImageRegion(g, bowlerX - 36, screenHeight - 88, images[45], 0, 0, 64,
									88);
							break;

						default:
							break;
						}
						bowlerPose = 1;
						if (throwPhase == 2)
							drawSwingGauge(g, false);
					}
				}
			}
			// Removes any vertical translation left on the Graphics, so the soft-key labels use
			// plain screen coordinates, and puts offsetY back to 20.
			g.translate(0, -g.getTranslateY());
			offsetY = 20;
			drawSoftKeys(g, "\u9009\u9879", null);
			return;
		}
		if (currentState == 5) {
			menuFromGame = false;
			drawMainMenu(g);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (currentState == 100) {
			if (previousState == 5)
				g.drawImage(images[2], screenWidth / 2 + offsetX, 0, centerAnchor);
			else
				drawBackground(g);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (currentState == 102) {
			if (previousState == 5)
				g.drawImage(images[2], screenWidth / 2 - offsetX, 0, centerAnchor);
			else
				drawBackground(g);
			drawTextBlock(g, messages);
			// The request result is applied once. 1 clears the stored and in-memory points; any
			// other positive value, such as 13 when the call threw, shows the failure lines. Both
			// put num2 back to 0, which lets handleUploadingKey leave.
			if (num2 == 1) {
				messages = (new String[] {
	            "\u79ef\u5206\u4e0a\u4f20\u6210\u529f\uff0c",
	            "\u60a8\u7684\u79ef\u5206\u5df2\u6e05\u96f6\u3002" });
				clearPoints();
				points = 0;
				num2 = 0;
			} else if (num2 > 0) {
				messages = (new String[] {
	            "\u79ef\u5206\u4e0a\u4f20\u5931\u8d25\uff0c",
	            "\u8bf7\u91cd\u65b0\u4e0a\u4f20\u3002" });
				num2 = 0;
			}
			drawSoftKeys(g, "\u9009\u62e9", null);
			return;
		}
		if (currentState == 101) {
			if (previousState == 5)
				g.drawImage(images[2], screenWidth / 2 - offsetX, 0, centerAnchor);
			else
				drawBackground(g);
			drawTextBlock(g, promotionTexts);
			drawSoftKeys(g, "\u9009\u62e9", "\u5173\u95ed");
			return;
		}
		if (currentState == 104) {
			if (previousState == 5)
				g.drawImage(images[2], screenWidth / 2 - offsetX, 0, centerAnchor);
			else
				drawBackground(g);
			drawTextBlock(g, unlockPrompt);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (currentState == 105) {
			g.drawImage(images[2], screenWidth / 2 - offsetX, 0, centerAnchor);
			drawTextBlock(g, messages);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (currentState == 106) {
			if (previousState == 5)
				g.drawImage(images[2], screenWidth / 2 - offsetX, 0, centerAnchor);
			else {
				drawBackground(g);
				// background can be null here, for example after clearImages, so the screen is
				// cleared to black under the notice instead.
				if (background == null) {
					g.setColor(0);
					g.fillRect(0, 0, screenWidth, screenHeight);
				}
			}
			drawTextBlock(g, messages);
			// num2 1 means success and any other positive value means failure; it is
			// reset to 0 so the outcome is applied only once.
			if (num2 > 0) {
				if (num2 == 1) {
					if (levelTarget == 1) {
						unlocked[activeLevel] = 1;
						setState(11);
					} else if (levelTarget == 2) {
						coins += 2;
						writeTryTimes(coins);
						setState(10);
					}
				} else if (num2 > 0) {
					if (levelTarget == 1) {
						messages = (new String[] {
	                        "\u8d2d\u4e70\u5931\u8d25\uff0c\u6309",
	                        "\u5de6\u952e\u8fd4\u56de\u4eba\u7269",
	                        "\u9009\u62e9\u754c\u9762\u3002" });
					} else if (levelTarget == 2) {
						messages = (new String[] {
	                        "\u8d2d\u4e70\u5931\u8d25\uff0c\u6309",
	                        "\u5de6\u952e\u8fd4\u56de\u6a21\u5f0f",
	                        "\u9009\u62e9\u754c\u9762\u3002" });
					}
				}
				num2 = 0;
			}
			drawSoftKeys(g, null, "\u8fd4\u56de");
			return;
		}
		if (currentState == 107) {
			// The reward overlay keeps drawing the current play step underneath it.
			renderStep(g);
			drawTextBlock(g, messages);
			drawSoftKeys(g, null, "\u8fd4\u56de");
			return;
		}
		if (currentState == 6) {
			// The help text scrolls from y 201 up to -500 before it restarts; the contact text
			// below restarts at -260.
			drawScrollText(g, introLines, -500);
			drawSoftKeys(g, null, "\u8fd4\u56de");
			return;
		}
		if (currentState == 7) {
			drawRankings(g);
			drawSoftKeys(g, null, "\u8fd4\u56de");
			return;
		}
		if (currentState == 8) {
			drawSettings(g);
			drawSoftKeys(g, "\u53d8\u66f4", "\u8fd4\u56de");
			return;
		}
		if (currentState == 9) {
			drawScrollText(g, contactLines, -260);
			drawSoftKeys(g, null, "\u8fd4\u56de");
			return;
		}
		if (currentState == 10) {
			drawModeMenu(g);
			drawTriesBanner(g);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (currentState == 11) {
			paintPlayerSelect(g);
			drawLockedNotice(g);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (currentState == 12) {
			paintSceneSelect(g);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (currentState == 16) {
			menuFromGame = true;
			drawGameMenu(g);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (currentState == 3) {
			fillBackground(g, 0xffffff);
			drawImageCentered(g, logoImage);
			drawLoadingBar(g);
			return;
		}
		// Title screen. It drops the splash images, loads the title images on demand and blinks
		// the prompt, which stays on or off for three paints at a time.
		if (currentState == 4) {
			if (spriteImage != null)
				spriteImage = null;
			if (logoImage != null)
				logoImage = null;
			System.gc();
			if (images[52] == null) {
				System.gc();
				System.gc();
				images[52] = loadImage("/image/52.png");
			}
			if (images[2] == null) {
				System.gc();
				System.gc();
				images[2] = loadImage("/image/2.png");
			}
			if (images[29] == null) {
				System.gc();
				System.gc();
				images[29] = loadImage("/image/29.png");
			}
			g.drawImage(images[2], 0, 0, leftAnchor);
			g.drawImage(images[52], screenWidth / 2 - offsetX, 30 - offsetY, centerAnchor);
			g.setColor(0xffffff);
			g.drawImage(images[29], screenWidth / 2 - offsetX, (screenHeight - 25) - images[29]
					.getHeight()
					- offsetY, centerAnchor);
			// blink the prompt every third frame
			if (blinkCounter % 3 == 0)
				blinkOn = !blinkOn;
			if (blinkOn)
				g.drawString(titlePrompt, screenWidth / 2 - offsetX, (screenHeight - 60) - 10 - offsetY,
						centerAnchor);
			blinkCounter++;
			return;
		}
		if (currentState == 15) {
			fillBackground(g, 0x8cdafc);
			drawRetryScreen(g);
			drawSoftKeys(g, "\u5173\u95ed", "\u91cd\u8bd5");
			return;
		}
		if (currentState == 1 || currentState == 2)
			return;
		// Splash. The logo is loaded here for the state 3 load screen, and splashOffset jumps far
		// enough that run moves on at its next check.
		if (currentState == 0) {
			try {
				if (logoImage == null)
					logoImage = Image.createImage("/image/sammy.png");
			}
			catch(Exception exception2) { }
			splashOffset += screenWidth;
			g.setClip(0, 0, screenWidth, screenHeight);
			return;
		}
		if (currentState == 18) {
			drawClearArchiveConfirm(g);
			return;
		}
		// Loading. A black screen with the bar, then one loadStage tick. run repaints every 20 ms,
		// so the ticks come at that pace.
		if (currentState == 20) {
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			drawLoadingBar(g);
			loadStage();
		}
	}


	private void currentTime() {
		System.currentTimeMillis();
	}


	/**
	 * Maps number keys 2, 4, 5, 6 and 8 to game actions explicitly, returns the soft-key codes
	 * unchanged, and leaves every other key to getGameAction.
	 */
	private int translateKey(int keyCode) {
	if (keyCode == KEY_NUM5)
		return FIRE;
	if (keyCode == KEY_NUM2)
		return UP;
	if (keyCode == KEY_NUM8)
		return DOWN;
	if (keyCode == KEY_NUM6)
		return RIGHT;
	if (keyCode == KEY_NUM4)
		return LEFT;
	if (keyCode == rightSoftKey || keyCode == leftSoftKey)
		return keyCode;
	else {
		return getGameAction(keyCode);
	}
	}


	private void fillBackground(Graphics g, int color) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(color);
		g.fillRect(0, 0, screenWidth, screenHeight);
	}


	/**
	 * Draws the width by height region that starts at (srcX, srcY) of image so that it lands at
	 * (x, y). It clips to the target rectangle and draws the whole image shifted by the source
	 * offset. For example, srcX 64 at x 60 draws the image from x -28 with the clip starting at
	 * 36. A null image throws inside the try, and the full-screen clip is restored either way.
	 */
	private void drawImageRegion(Graphics g, int x, int y, Image image, int srcX, int srcY, int width,
			int height) {
		g.setClip(x - offsetX, y - offsetY, width, height);
		try {
			g.drawImage(image, x - srcX - offsetX, y - srcY - offsetY, leftAnchor);
		}
		catch(Exception exception) { }
		g.setClip(0, 0, screenWidth, screenHeight);
	}


	/**
	 * Centres the image horizontally, 40 px above the vertical centre; null draws nothing.
	 */
	private void drawImageCentered(Graphics g, Image image) {
		if (image != null)
			drawImageOffset(g, image, 0, -40);
	}


	/**
	 * Centres the image horizontally and at the vertical centre moved by dy, in the shifted layout
	 * frame.
	 */
	private void drawImageOffset(Graphics g, Image image, int dx, int dy) {
		if (image != null)
			g.drawImage(image, screenWidth / 2 + dx - offsetX, (screenHeight - image.getHeight()) / 2 + dy
					- offsetY, centerAnchor);
	}


	// draws the text line by line, lines being separated by '&'
	private void drawMultiline(Graphics g, String s, int x, int y, int textAnchor, int lineHeight) {
		// A string with no '&' draws as one line. Lines whose y falls outside 0 to screenHeight
		// are skipped but still move y down.
		int start = 0;
		int index;
		do {
			index = s.indexOf("&", start);
			if (y >= 0 && y < screenHeight)
				g.drawSubstring(s, start, index != -1 ? index - start : s.length() - start, x,
						y, textAnchor);
			// After the last line index is -1, so start becomes 0, but the loop ends there.
			start = index + 1;
			y += lineHeight;
		} while (index != -1);
	}


	/**
	 * Draws three stacked rectangles: a shadow 2 px down and right of the border, the border, and
	 * a fill inset 1 px. The border's top is bottom - height + 12; with bottom 200 and height 50
	 * that is y 162.
	 */
	private void drawBevelFrame(Graphics g, int bottom, int height, int shadowColor, int borderColor, int fillColor) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(shadowColor);
		g.fillRect(4, (bottom - height) + 4 + 10, screenWidth - 5, height - 5);
		g.setColor(borderColor);
		g.fillRect(2, (bottom - height) + 2 + 10, screenWidth - 5, height - 5);
		g.setColor(fillColor);
		g.fillRect(3, (bottom - height) + 3 + 10, screenWidth - 7, height - 7);
	}


	/**
	 * Draws a bevel frame with text split on '&' inside it, 10 px from the left edge and 7 px
	 * below the frame's top. The fifth argument is not read.
	 */
	private void drawTitledPanel(Graphics g, int bottom, int height, String s, int unusedColor,
			int shadowColor, int borderColor, int fillColor, int textColor) {
		drawBevelFrame(g, bottom, height, shadowColor, borderColor, fillColor);
		g.setColor(textColor);
		g.setFont(bodyFont);
		drawMultiline(g, s, 10, (bottom - height) + 7 + 10, leftAnchor, bodyFont.getHeight());
	}


	/**
	 * Draws the right label right-aligned at x 126 and the left label at x 2, on a fixed row at
	 * 160 minus the font height minus 11. A null label is skipped and drawing errors are ignored.
	 */
	private void drawSoftKeys(Graphics g, String rightLabel, String leftLabel) {
		g.setClip(0, 0, screenWidth, screenHeight + 1);
		g.setColor(0xff0000);
		g.setFont(defaultFont);
		if (rightLabel != null)
			try {
				g.drawString(rightLabel, 126, (160 - defaultFont.getHeight() - 1) - 10,
						Graphics.TOP | Graphics.RIGHT);
			}
			catch(Exception exception) { }
		if (leftLabel != null)
			try {
				g.drawString(leftLabel, 2, (160 - defaultFont.getHeight() - 1) - 10,
						Graphics.TOP | Graphics.LEFT);
			}
			catch(Exception exception1) { }
	}


	/**
	 * From tick 0 to 55, each call drops the two buffers and calls releaseLargeImages; 56 to 59
	 * only count. From 60 it returns true without counting. loadStep still rises after a swallowed
	 * exception.
	 */
	private boolean updateLoading(int progress) {
		try {
			if (progress < 56) {
				if (bgImage != null)
					bgImage = null;
				if (bufferImageB != null)
					bufferImageB = null;
				releaseLargeImages();
			} else
			if (progress >= 60)
				return true;
		}
		catch(Exception exception) { }
		loadStep++;
		return false;
	}


	/**
	 * Stops and closes the player when a track ends, so the next playMusic call has to build a new
	 * one.
	 */
	public final void playerUpdate(Player player, String event, Object eventData) {
		if (event.equals("endOfMedia"))
			stopMusic();
	}


	/**
	 * Does nothing while sound is off. If the requested track is already loaded it starts the same
	 * player again; otherwise it closes the old one and builds a player for /sound/N.mid. If
	 * building fails, the error is dropped and currentMusic stays -1.
	 */
	private void playMusic(int music) {
		if (soundSetting == 0 && music >= 0) {
			try {
				if (currentMusic != music) {
					stopMusic();
					musicPlayer = Manager
							.createPlayer(getClass().getResourceAsStream(
									(new StringBuffer("/sound/")).append(music)
											.append(".mid").toString()),
									"audio/midi");
					currentMusic = music;
				}
				musicPlayer.start();
			}
			catch(Exception exception) { }
			return;
		} else {
			return;
		}
	}


	/**
	 * Resets currentMusic before stop and close, so if they throw, the next playMusic call still
	 * builds a fresh player.
	 */
	private void stopMusic() {
		try {
			if (musicPlayer == null)
				return;
			currentMusic = -1;
			musicPlayer.stop();
			musicPlayer.close();
			musicPlayer = null;
			return;
		}
		catch(Exception exception) {
			return;
		}
	}


	/**
	 * Draws a 87 px outline with a red fill loadStep * 2 px wide, capped at 86, so the bar looks
	 * full from tick 43. The colours are black on state 3's white screen and white elsewhere, over
	 * images[0].
	 */
	private void drawLoadingBar(Graphics g) {
		if (currentState != 3) {
			drawImageCentered(g, images[0]);
			g.setColor(0xffffff);
		} else {
			g.setColor(0);
		}
		g.setFont(bodyFont);
		g.drawRect((screenWidth - 87) / 2 + 1 - offsetX, (109 - 12) - offsetY, 87, 6);
		g.drawString("\u8f7d\u5165\u4e2d", screenWidth / 2 - offsetX, (122 - 12) - offsetY,
				buttonAnchor);
		g.setColor(0xff0000);
		int barWidth = loadStep * 2 + 1;
		if (barWidth <= 87)
			g.fillRect((screenWidth - 87) / 2 + 2 - offsetX, (110 - 12) - offsetY, barWidth - 1, 5);
		else
			g.fillRect((screenWidth - 87) / 2 + 2 - offsetX, (110 - 12) - offsetY, 86, 5);
	}


	/**
	 * Loads the five high scores and the sound byte. Records 1 to 5 are 5 bytes each: a big-endian
	 * int score followed by a name byte. Record 6 holds one byte for sound. When the store is
	 * missing it is created with defaults and true is returned.
	 */
	private boolean loadRecords() {
		highScores = new int[5];
		highScoreNames = new byte[5];
		if (openStore()) {
			try {
				for (int i = 0; i < 5; ++i) {
					final byte[] record = this.recordStore.getRecord(i + 1);
					// Bytes 0, 0, 1, 44 give (1 << 8) + 44 = 300.
					this.highScores[i] = ((record[0] & 0xFF) << 24 | (record[1] & 0xFF) << 16 | ((record[2] & 0xFF) << 8) + (record[3] & 0xFF));
					this.highScoreNames[i] = record[4];
				}
				this.soundSetting = this.recordStore.getRecord(6)[0];
			}
			catch (Exception ex) {
				// If any record is missing or shorter than expected, the method closes the store
				// and returns false here, and the arrays may be only partly filled.
				closeStore(this.recordStore);
				return false;
			}
		}
		else {
			try {
				// Reached only when openStore failed. A second open tells whether the store is
				// missing, and only then is it created below.
				this.recordStore = RecordStore.openRecordStore("Bowling", false);
			}
			catch (RecordStoreNotFoundException ex) {
				try {
					this.recordStore = RecordStore.openRecordStore("Bowling", true);
					// Defaults are five 5-byte records of score 0 with name byte -1, followed by a
					// 1-byte record 6 for sound on. A new record store numbers records from 1 in
					// the order they are added, which matches the getRecord(i + 1) reads above.
					final byte[] record = new byte[5];
					record[0] = 0;
					record[1] = 0;
					record[2] = 0;
					record[3] = 0;
					record[4] = -1;
					for (int i = 0; i < 5; ++i) {
						this.recordStore.addRecord(record, 0, record.length);
						this.highScoreNames[i] = -1;
					}
					record[0] = 0;
					this.soundSetting = 0;
					this.recordStore.addRecord(record, 0, 1);
					closeStore(this.recordStore);
					return true;
				}
				catch (RecordStoreException ex2) {
					return false;
				}
			}
			catch (RecordStoreException ex) {
				return false;
			}
		}
		closeStore(this.recordStore);
		return true;
	}


	/**
	 * Writes soundSetting to record 6. It returns false when the store cannot be opened or the
	 * write fails, and the in-memory value is kept.
	 */
	private boolean saveSoundSetting() {
		byte[] array = new byte[] { this.soundSetting };
		if (openStore()) {
			try {
				this.recordStore.setRecord(6, array, 0, array.length);
			}
			catch (Exception ex) {
				closeStore(this.recordStore);
				return false;
			}
			closeStore(this.recordStore);
			return true;
		}
		return false;
	}


	/**
	 * Inserts the score before the first lower entry, shifting the rest down and dropping the
	 * fifth, then rewrites all five records. A tie does not displace an existing entry, and a
	 * score of 0 never enters. For example, [300, 200, 100, 0, 0] plus 150 gives [300, 200, 150,
	 * 100, 0].
	 */
	private boolean addHighScore(final int score, final byte name) {
		boolean inserted = false;
		final byte[] data = new byte[5];
		int i = 0;
		while (i < 5) {
			if (this.highScores[i] < score) {
				for (int j = 4; j > i; --j) {
					this.highScores[j] = this.highScores[j - 1];
					this.highScoreNames[j] = this.highScoreNames[j - 1];
				}
				this.highScores[i] = score;
				this.highScoreNames[i] = name;
				inserted = true;
				break;
			}
			++i;
		}
		if (!inserted) {
			return false;
		}
		try {
			final RecordStore openRecordStore = RecordStore.openRecordStore("Bowling", false);
			for (int k = 0; k < 5; ++k) {
				data[0] = (byte)(this.highScores[k] >>> 24 & 0xFF);
				data[1] = (byte)(this.highScores[k] >>> 16 & 0xFF);
				data[2] = (byte)(this.highScores[k] >>> 8 & 0xFF);
				data[3] = (byte)(this.highScores[k] & 0xFF);
				data[4] = this.highScoreNames[k];
				try {
					openRecordStore.setRecord(k + 1, data, 0, data.length);
				}
				catch (Exception ex) {
					closeStore(openRecordStore);
					return false;
				}
			}
			closeStore(openRecordStore);
			return true;
		}
		catch (RecordStoreNotFoundException ex) {
			return false;
		}
		catch (RecordStoreException ex) {
			return false;
		}
	}


	/**
	 * Closes the store and reports whether the close succeeded.
	 */
	private static boolean closeStore(final RecordStore recordStore) {
		try {
			recordStore.closeRecordStore();
			return true;
		}
		catch (RecordStoreNotOpenException ex) {
			return false;
		}
		catch (RecordStoreException ex) {
			return false;
		}
	}


	/**
	 * Opens the existing store Bowling into recordStore without creating it; false when it is
	 * missing or cannot be opened.
	 */
	private boolean openStore() {
		try {
			this.recordStore = RecordStore.openRecordStore("Bowling", false);
			return true;
		}
		catch (RecordStoreNotFoundException ex) {
			return false;
		}
		catch (RecordStoreException ex) {
			return false;
		}
	}


	/**
	 * Any key leaves the title. The title images are dropped first, then the main menu is entered
	 * and the music stopped.
	 */
	private void handleTitleKey() {
		this.images[52] = null;
		this.images[29] = null;
		System.gc();
		System.gc();
		this.setState(5);
		this.stopMusic();
	}


	/**
	 * UP and DOWN wrap the cursor over the seven items 0 to 6. Confirm runs the item, and the left
	 * soft key returns to the title.
	 */
	private void handleMainMenuKey(final int key) {
		if (this.translateKey(key) == UP) {
			if (this.menuCursor > 0) {
				--this.menuCursor;
			}
			else {
				this.menuCursor = 6;
			}
			this.repaint();
		}
		else if (this.translateKey(key) == DOWN) {
			if (this.menuCursor < 6) {
				++this.menuCursor;
			}
			else {
				this.menuCursor = 0;
			}
			this.repaint();
		}
		else if (key == this.rightSoftKey || this.translateKey(key) == FIRE) {
			this.selectMenuItem(this.menuCursor);
		}
		else if (key == this.leftSoftKey) {
			this.setState(4);
		}
	}


	/**
	 * Clears to white, draws the menu picture and the seven items on a panel with six middle rows.
	 */
	private void drawMainMenu(final Graphics graphics) {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
		graphics.drawImage(this.images[2], this.screenWidth / 2 - this.offsetX, 0, this.centerAnchor);
		this.drawMenuList(graphics, GameScreen.menuItems, this.screenWidth / 2, 20, 18, 7, this.menuCursor, 16777215, 4210752, 6);
	}


	/**
	 * Draws a framed list: the top cap images[53], rows copies of images[50] and the bottom cap
	 * images[54]. It then draws count items lineHeight apart starting from y, with images[51]
	 * behind the selected one. Missing images are loaded first, and any exception ends the draw
	 * for this frame.
	 */
	private void drawMenuList(final Graphics graphics, final String[] items, final int x, int y, final int lineHeight, final int count, final int selected, final int selectedColor, final int normalColor, final int rows) {
		try {
			if (this.images[50] == null) {
				System.gc();
				this.images[50] = loadImage("/image/50.png");
			}
			if (this.images[53] == null) {
				System.gc();
				this.images[53] = loadImage("/image/53.png");
			}
			if (this.images[54] == null) {
				System.gc();
				this.images[54] = loadImage("/image/54.png");
			}
			if (this.images[51] == null) {
				System.gc();
				this.images[51] = loadImage("/image/51.png");
			}
			System.gc();
			graphics.setFont(this.defaultFont);
			final int top = y;
			graphics.drawImage(this.images[53], x - this.offsetX, -this.offsetY + top, this.centerAnchor);
			int panelY = top + this.images[53].getHeight();
			for (int i = 0; i < rows; ++i) {
				graphics.drawImage(this.images[50], x - this.offsetX, -this.offsetY + panelY, this.centerAnchor);
				panelY += this.images[50].getHeight();
			}
			graphics.drawImage(this.images[54], x - this.offsetX, -this.offsetY + panelY, this.centerAnchor);
			for (int j = 0; j < count; ++j) {
				if (j == selected) {
					graphics.setColor(selectedColor);
					graphics.drawImage(this.images[51], x - this.offsetX, -this.offsetY + y + this.images[53].getHeight(), this.centerAnchor);
				}
				else {
					graphics.setColor(normalColor);
				}
				graphics.drawString(items[j], x - this.offsetX, -this.offsetY + y - 4 + this.images[53].getHeight(), this.centerAnchor);
				y += lineHeight;
			}
		}
		catch (Exception ex) {}
	}


	/**
	 * Draws the same framed panel without items, starting 6 px above y. It loads the three images
	 * it uses on demand.
	 */
	private void drawPanel(final Graphics graphics, final int x, int y, final int rows) {
		try {
			y -= 6;
			if (this.images[50] == null) {
				System.gc();
				this.images[50] = loadImage("/image/50.png");
			}
			if (this.images[53] == null) {
				System.gc();
				this.images[53] = loadImage("/image/53.png");
			}
			if (this.images[54] == null) {
				System.gc();
				this.images[54] = loadImage("/image/54.png");
			}
			graphics.drawImage(this.images[53], x - this.offsetX, -this.offsetY + y, this.centerAnchor);
			int panelY = y + this.images[53].getHeight();
			for (int i = 0; i < rows; ++i) {
				graphics.drawImage(this.images[50], x - this.offsetX, -this.offsetY + panelY, this.centerAnchor);
				panelY += this.images[50].getHeight();
			}
			graphics.drawImage(this.images[54], x - this.offsetX, -this.offsetY + panelY, this.centerAnchor);
		}
		catch (Exception ex) {}
	}


	/**
	 * The page height is (bottomLimit - 20) divided by the font height. DOWN stops at itemCount
	 * minus that, UP at 0, and FIRE or the left soft key go back.
	 */
	private void handleHelpKey(final int key) {
		final int visibleLines = (this.bottomLimit - 20) / this.defaultFont.getHeight();
		if (this.translateKey(key) == UP && this.listScroll > 0) {
			--this.listScroll;
			this.repaint();
		}
		else if (this.translateKey(key) == DOWN && this.listScroll < this.itemCount - visibleLines) {
			++this.listScroll;
			this.repaint();
		}
		else if (key == this.leftSoftKey || this.translateKey(key) == FIRE) {
			this.setState(17);
		}
	}


	private void drawScrollText(final Graphics graphics, final String[] lines, final int minY) {
		if (this.previousState == 5) {
			graphics.drawImage(this.images[2], this.screenWidth / 2 - this.offsetX, 0, this.centerAnchor);
		}
		else {
			this.drawBackground(graphics);
		}
		this.drawPanel(graphics, this.screenWidth / 2, 25, 6);
		graphics.setClip((this.screenWidth - this.images[53].getWidth()) / 2 - 10 - 5, 10, this.images[53].getWidth() - 20, 125);
		graphics.setColor(16777215);
		int lineY = this.scrollTextY;
		for (int i = 0; i < lines.length; ++i) {
			if (lineY >= 30 && lineY <= 170) {
				graphics.drawString(lines[i], (this.screenWidth - this.images[53].getWidth()) / 2 + 14 - 5 - this.offsetX, -this.offsetY + lineY - 10, this.leftAnchor);
			}
			lineY += 20;
		}
		// scroll the text upwards and restart at the bottom
		this.scrollTextY -= 2;
		if (this.scrollTextY <= minY) {
			this.scrollTextY = this.screenHeight - 20;
		}
	}


	/**
	 * Leaves the rankings on the left soft key or FIRE.
	 */
	private void handleRankingsKey(final int key) {
		if (key == this.leftSoftKey || this.translateKey(key) == FIRE) {
			// When rankingsOpenedFrom is 107, leaving the rankings goes to state 4. Any other value
			// returns to state 17. The value is reset to -1 afterwards, so the next exit takes the default
			// path.
			if (this.rankingsOpenedFrom == 107) {
				this.clearImages();
				this.setState(4);
			}
			else {
				this.setState(17);
			}
			this.rankingsOpenedFrom = -1;
		}
	}


	/**
	 * Backdrop is the menu picture when the settings came from the main menu, and the play
	 * background when they came from the in-game menu.
	 */
	private void drawClearArchiveConfirm(final Graphics graphics) {
		if (!this.menuFromGame) {
			graphics.drawImage(this.images[2], this.screenWidth / 2 - this.offsetX, 0, this.centerAnchor);
		}
		else {
			this.drawBackground(graphics);
		}
		graphics.setColor(16777215);
		graphics.drawString("是否要清空存档?", this.screenWidth / 2 - this.offsetX, -this.offsetY + this.screenHeight / 2, this.centerAnchor);
		this.drawSoftKeys(graphics, "是", "否");
	}


	/**
	 * Rows with a score of 0 are skipped, and the row y only advances for shown rows, so entries
	 * pack upward. A name byte of 0 to 3 picks a name; any other value, such as -1, shows only the
	 * rank.
	 */
	private void drawRankings(final Graphics graphics) {
		if (this.previousState == 5) {
			graphics.drawImage(this.images[2], this.screenWidth / 2 - this.offsetX, 0, this.centerAnchor);
		}
		else {
			this.drawBackground(graphics);
		}
		graphics.setFont(this.defaultFont);
		int i = 20;
		this.drawPanel(graphics, this.screenWidth / 2, 35, 5);
		for (int j = 0; j < 5; ++j) {
			String s = "";
			switch (this.highScoreNames[j]) {
				case 0:
					s = "丽莎";
					break;
				case 1:
					s = "美玲";
					break;
				case 2:
					s = "玛丽";
					break;
				case 3:
					s = "稚子";
					break;
				default:
					break;
			}
			if (this.highScores[j] > 0) {
				graphics.setColor(16777215);
				if (this.images[53] == null) {
					this.images[53] = loadImage("/image/53.png");
				}
				graphics.drawString(new StringBuffer(String.valueOf(j + 1)).append(" . ").toString(), 10, -this.offsetY + i + 2 + this.images[53].getHeight() + 10, this.leftAnchor);
				// s is compared by reference. That works here because s is either this method's ""
				// literal or one of the name literals.
				if (s != "") {
					graphics.drawString(s, 25, -this.offsetY + i + 2 + this.images[53].getHeight() + 10, this.leftAnchor);
					graphics.drawString(new StringBuffer(String.valueOf(this.highScores[j])).toString(), 90, -this.offsetY + i + 2 + this.images[53].getHeight() + 10, this.rightAnchor);
				}
				i += 20;
			}
		}
	}


	/**
	 * UP and DOWN move between the sound row 0 and the clear row 1 without wrapping. Confirm
	 * toggles sound or opens the clear confirm (18), and the left soft key goes back.
	 */
	private void handleSettingsKey(final int key) {
		if (this.translateKey(key) == UP && this.settingsCursor > 0) {
			--this.settingsCursor;
			this.repaint();
		}
		else if (this.translateKey(key) == DOWN && this.settingsCursor < 1) {
			++this.settingsCursor;
			this.repaint();
		}
		else if (key == this.rightSoftKey || this.translateKey(key) == FIRE) {
			if (this.settingsCursor == 0) {
				// A soundSetting of 0 means sound on. Music is stopped before switching it off. Only
				// the field changes here; record 6 is written by saveSoundSetting.
				if (this.soundSetting == 0) {
					this.stopMusic();
					this.soundSetting = 1;
				}
				else {
					this.soundSetting = 0;
				}
			}
			else if (this.settingsCursor == 1) {
				this.setState(18);
			}
			this.repaint();
		}
		else if (key == this.leftSoftKey) {
			this.setState(17);
		}
	}


	/**
	 * Draws the two rows at y 74 and 94, with the highlight on the row of settingsCursor.
	 */
	private void drawSettings(final Graphics graphics) {
		if (this.previousState == 5) {
			graphics.drawImage(this.images[2], this.screenWidth / 2 - this.offsetX, 0, this.centerAnchor);
		}
		else {
			this.drawBackground(graphics);
		}
		this.drawPanel(graphics, this.screenWidth / 2, 60, 2);
		if (this.settingsCursor == 0) {
			graphics.drawImage(this.images[51], this.screenWidth / 2 - this.offsetX, -this.offsetY + 56 + 20, this.centerAnchor);
		}
		else {
			graphics.drawImage(this.images[51], this.screenWidth / 2 - this.offsetX, -this.offsetY + 76 + 20, this.centerAnchor);
		}
		for (int i = 0; i < 2; ++i) {
			if (i == 0) {
				if (this.soundSetting == 0) {
					graphics.drawString("声音  开", this.screenWidth / 2 - this.offsetX, -this.offsetY + 54 + 20, this.centerAnchor);
				}
				else {
					graphics.drawString("声音  关", this.screenWidth / 2 - this.offsetX, -this.offsetY + 54 + 20, this.centerAnchor);
				}
			}
			else {
				graphics.drawString("清空存档", this.screenWidth / 2 - this.offsetX, -this.offsetY + 74 + 20, this.centerAnchor);
			}
		}
	}


	/**
	 * FIRE or the left soft key return to the previous screen.
	 */
	private void handleAboutKey(final int key) {
		if (key == this.leftSoftKey || this.translateKey(key) == FIRE) {
			this.setState(17);
		}
	}


	/**
	 * UP and DOWN wrap over the five items 0 to 4. The left soft key returns to play and drops the
	 * menu images.
	 */
	private void handleGameMenuKey(final int key) {
		if (this.translateKey(key) == UP) {
			if (this.gameMenuCursor > 0) {
				--this.gameMenuCursor;
			}
			else {
				this.gameMenuCursor = 4;
			}
			this.repaint();
		}
		else if (this.translateKey(key) == DOWN) {
			if (this.gameMenuCursor < 4) {
				++this.gameMenuCursor;
			}
			else {
				this.gameMenuCursor = 0;
			}
			this.repaint();
		}
		else if (key == this.rightSoftKey || this.translateKey(key) == FIRE) {
			// Forcing previousState to 13 means that, after setState pushes it down, a back step
			// from the chosen screen restores state 16 with 13 behind it. Leaving 16 with the left
			// soft key then triggers the full scene redraw in drawState.
			this.previousState = 13;
			// gameMenuItems are menuItems 2 to 6, so adding 2 maps this cursor onto the main menu's
			// state numbers.
			this.selectMenuItem(this.gameMenuCursor + 2);
		}
		else if (key == this.leftSoftKey) {
			this.setState(13);
			this.images[50] = null;
			this.images[51] = null;
			this.images[52] = null;
			this.images[53] = null;
			this.images[54] = null;
			System.gc();
			System.gc();
		}
	}


	/**
	 * Draws the five in-game items over the play background.
	 */
	private void drawGameMenu(final Graphics graphics) {
		this.drawBackground(graphics);
		this.drawMenuList(graphics, gameMenuItems, this.screenWidth / 2, 25, 20, 5, this.gameMenuCursor, 16777215, 4210752, 5);
	}


	/**
	 * Confirm clears the play images and goes to the title; the left soft key returns to mode
	 * select.
	 */
	private void handleRetryKey(final int key) {
		if (key == this.rightSoftKey || this.translateKey(key) == FIRE) {
			this.clearImages();
			this.setState(4);
		}
		else if (key == this.leftSoftKey) {
			this.setState(10);
		}
	}


	/**
	 * Confirm wipes the five scores in memory first, then overwrites records 1 to 5 with score 0
	 * and name -1, and record 6 with sound on. If any step fails, the method returns without
	 * changing state, so the confirm screen stays up while memory is already cleared.
	 */
	private void handleClearArchiveKey(final int key) {
		if (key == this.rightSoftKey || this.translateKey(key) == FIRE) {
			this.highScores = new int[5];
			this.highScoreNames = new byte[5];
			try {
				this.recordStore = RecordStore.openRecordStore("Bowling", false);
			}
			catch (RecordStoreException ex) {
				return;
			}
			try {
				final byte[] record = new byte[5];
				record[0] = 0;
				record[1] = 0;
				record[2] = 0;
				record[3] = 0;
				record[4] = -1;
				for (int i = 0; i < 5; ++i) {
					this.recordStore.setRecord(i + 1, record, 0, record.length);
					this.highScoreNames[i] = -1;
				}
				record[0] = 0;
				this.soundSetting = 0;
				this.recordStore.setRecord(6, record, 0, 1);
				closeStore(this.recordStore);
			}
			catch (RecordStoreNotOpenException ex) {
				return;
			}
			catch (InvalidRecordIDException ex) {
				ex.printStackTrace();
				closeStore(this.recordStore);
				return;
			}
			catch (RecordStoreException ex) {
				closeStore(this.recordStore);
				return;
			}
			catch (SecurityException ex) {
				closeStore(this.recordStore);
				return;
			}
			catch (Exception ex) {
				closeStore(this.recordStore);
				return;
			}
			this.setState(17);
		}
		else if (key == this.leftSoftKey) {
			this.setState(17);
		}
	}


	/**
	 * Shows the best score and the player's points on two lines of a panel resting on bottomLimit;
	 * the text starts at y 167.
	 */
	private void drawRetryScreen(final Graphics graphics) {
		this.drawTitledPanel(graphics, this.bottomLimit, 50, new StringBuffer("高分榜: ").append(this.highScores[0]).append("&").append("您的积分").append(": ").append(this.totalPoints).toString(), 9231100, 12632256, 0, 16776960, 0);
	}


	/**
	 * UP and DOWN wrap over the three modes. Confirm needs at least one try and goes to the slot
	 * screen; without tries it only restarts the banner flash. STAR opens the tries offer (105)
	 * with the pay code in its text, and the left soft key returns to the main menu.
	 */
	private void handleModeKey(final int key) {
		if (this.translateKey(key) == UP) {
			// Cycles through 0 to 2, one value for each of the three modeItems entries.
			this.modeCursor = ((this.modeCursor > 0) ? (this.modeCursor - 1) : 2);
			this.repaint();
		}
		else if (this.translateKey(key) == DOWN) {
			this.modeCursor = ((this.modeCursor < 2) ? (this.modeCursor + 1) : 0);
			this.repaint();
		}
		else if (key == this.rightSoftKey || this.translateKey(key) == FIRE) {
			if (this.coins > 0) {
				this.gameMode = this.modeCursor;
				this.blinkTimer = 0;
				this.setState(11);
			}
			else {
				this.blinkTimer = 0;
			}
		}
		else if (key == KEY_STAR) {
			String[] messages;
			messages = new String[] { "按确认键可购", "买2次游戏机", new StringBuffer("会,本次收费").append(this.s_paycode).toString(), "元不会产生", "其他费用。" };
			this.messages = messages;
			this.setState(105);
		}
		else if (key == this.leftSoftKey) {
			this.setState(5);
		}
	}


	private void drawModeMenu(final Graphics graphics) {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
		graphics.drawImage(this.images[2], this.screenWidth / 2 - this.offsetX, 0, this.centerAnchor);
		this.drawMenuList(graphics, GameScreen.modeItems, this.screenWidth / 2, 25, 20, 3, this.modeCursor, 16777215, 4210752, 3);
	}


	/**
	 * LEFT and RIGHT move the slot cursor, wrapping within 0 to 3 and skipping takenCharacter.
	 * STAR offers a locked slot for purchase, FIRE confirms a pick, and the left soft key cancels
	 * back to mode select.
	 */
	private void handleSlotKey(final int key) {
		if (this.translateKey(key) == LEFT) {
			if (this.activeLevel > 0) {
				--this.activeLevel;
			}
			else {
				this.activeLevel = 3;
			}
			// skip the slot already taken by the first player
			if (this.takenCharacter == this.activeLevel) {
				if (this.activeLevel > 0) {
					--this.activeLevel;
				}
				else {
					this.activeLevel = 3;
				}
				if (this.unlocked[this.activeLevel] == 0) {
					this.blinkTimer = 0;
				}
			}
			this.repaint();
		}
		else if (this.translateKey(key) == RIGHT) {
			if (this.activeLevel < 3) {
				++this.activeLevel;
				if (this.unlocked[this.activeLevel] == 0) {
					this.blinkTimer = 0;
				}
			}
			else {
				this.activeLevel = 0;
			}
			if (this.takenCharacter == this.activeLevel) {
				if (this.activeLevel < 3) {
					++this.activeLevel;
				}
				else {
					this.activeLevel = 0;
				}
			}
			this.repaint();
		}
		else if (key == KEY_STAR) {
			// Only a locked slot opens the unlock prompt. The placeholders in unlockPrompt are filled
			// with the slot's numbers. Slot 0 leaves them unchanged.
			if (this.unlocked[this.activeLevel] == 0) {
				this.setState(104);
				this.num2 = 0;
				if (this.activeLevel == 1) {
					this.unlockPrompt = replaceInStrings(this.unlockPrompt, "%", '二');
					this.unlockPrompt = replaceInStrings(this.unlockPrompt, "*", '2');
				}
				else if (this.activeLevel == 2) {
					this.unlockPrompt = replaceInStrings(this.unlockPrompt, "%", '三');
					this.unlockPrompt = replaceInStrings(this.unlockPrompt, "*", '3');
				}
				else if (this.activeLevel == 3) {
					this.unlockPrompt = replaceInStrings(this.unlockPrompt, "%", '四');
					this.unlockPrompt = replaceInStrings(this.unlockPrompt, "*", '4');
				}
			}
		}
		else if (key == this.rightSoftKey || this.translateKey(key) == FIRE) {
			switch (this.modeCursor) {
				case 0: {
					// Mode 0 needs an unlocked slot; a locked one only restarts the flashing
					// notice. Both sides get the same character.
					if (this.unlocked[this.activeLevel] == 1) {
						this.activeSide = 0;
						this.humanSide = 0;
						// pointsMultiplier is 1-based while activeLevel is 0-based.
						this.pointsMultiplier = this.activeLevel + 1;
						this.strikeCount = 0;
						this.setState(12);
						this.characterA = this.activeLevel;
						this.characterB = this.activeLevel;
						return;
					}
					this.blinkTimer = 0;
					return;
				}
				case 1:
				case 2: {
					if (this.unlocked[this.activeLevel] == 0) {
						this.blinkTimer = 0;
						return;
					}
					// In the two-player modes the first confirm stores player one's slot. The
					// next confirm runs with choosingPlayerOne false, so it takes the branch
					// below for the second pick.
					if (this.choosingPlayerOne) {
						this.activeSide = 0;
						this.humanSide = 0;
						this.choosingPlayerOne = false;
						this.characterA = this.activeLevel;
						this.takenCharacter = this.characterA;
						this.setState(11);
						break;
					}
					this.takenCharacter = 5;
					this.choosingPlayerOne = true;
					this.characterB = this.activeLevel;
					this.pointsMultiplier = this.activeLevel + 1;
					this.strikeCount = 0;
					this.setState(12);
					return;
				}
			}
		}
		else if (key == this.leftSoftKey) {
			// Cancelling throws away a half-made two-card pick.
			this.takenCharacter = 5;
			this.choosingPlayerOne = true;
			this.setState(10);
		}
	}


    /**
     * Draws the slot screen: a white rounded panel, arrows cut from the two 5 by 9 halves of
     * images[9], and the current slot's name and sprite. The other slots' sprites are dropped to
     * save memory. Slot 0 always animates; the others show their sprite only when unlocked.
     */
    private void paintPlayerSelect(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        int cx = screenWidth / 2 - offsetX;
        g.drawImage(images[2], cx, 0, centerAnchor);
        g.fillRoundRect(22, 28, 85, 116, 18, 18);
        g.setColor(0);
        g.drawRoundRect(22, 28, 85, 116, 18, 18);
        
        if (images[9] == null) {
            images[9] = loadImage("/image/9.png");
        }
        System.gc();
        drawImageRegion(g, 32, 113, images[9], 0, 0, 5, 9);
        drawImageRegion(g, 140, 113, images[9], 6, 0, 5, 9);
        g.setColor(0xff0000);
        
        // Draw character select based on activeLevel
        if (activeLevel == 0) {
            // Character 1
            images[33] = null;
            images[39] = null;
            images[41] = null;
            
            if (images[31] == null) {
                images[31] = loadImage("/image/31.png");
            }
            System.gc();
            g.drawString("丽莎", cx, -offsetY + screenHeight - 30 - 140, centerAnchor);
            
            // animFrame 0 and 1 show the first 64 px cell and 2 shows the 78 px cell at x 64, so
            // the first pose lasts two paints out of three.
            if (animFrame < 2) {
                drawImageRegion(g, 60, 70, images[31], 0, 0, 64, images[31].getHeight());
            } else {
                drawImageRegion(g, 60, 70, images[31], 64, 0, 78, images[31].getHeight());
            }
        } else if (activeLevel == 1) {
            // Character 2
            images[31] = null;
            images[39] = null;
            images[41] = null;
            
            if (images[33] == null) {
                images[33] = loadImage("/image/33.png");
            }
            
            g.drawString("美玲", cx, -offsetY + screenHeight - 30 - 140, centerAnchor);
            
            // Animation for character 2
            if (animFrame < 2 && unlocked[activeLevel] == 1) {
                drawImageRegion(g, 57, 70, images[33], 0, 0, 64, images[33].getHeight());
            } else if (unlocked[activeLevel] == 1) {
                drawImageRegion(g, 55, 70, images[33], 64, 0, 78, images[33].getHeight());
            }
        } else if (activeLevel == 2) {
            // Character 3
            images[33] = null;
            images[31] = null;
            images[41] = null;
            
            if (images[39] == null) {
                images[39] = loadImage("/image/39.png");
            }
            
            g.drawString("玛丽", cx, -offsetY + screenHeight - 30 - 140, centerAnchor);
            
            if (animFrame < 2 && unlocked[activeLevel] == 1) {
                drawImageRegion(g, 57, 70, images[39], 0, 0, 64, images[39].getHeight());
            } else if (unlocked[activeLevel] == 1) {
                drawImageRegion(g, 55, 70, images[39], 64, 0, 78, images[39].getHeight());
            }
        } else if (activeLevel == 3) {
            // Character 4
            images[33] = null;
            images[39] = null;
            images[31] = null;
            
            if (images[41] == null) {
                images[41] = loadImage("/image/41.png");
            }
            
            g.drawString("稚子", cx, -offsetY + screenHeight - 30 - 140, centerAnchor);
            
            if (animFrame < 2 && unlocked[activeLevel] == 1) {
                drawImageRegion(g, 57, 70, images[41], 0, 0, 64, images[41].getHeight());
            } else if (unlocked[activeLevel] == 1) {
                drawImageRegion(g, 55, 70, images[41], 64, 0, 78, images[41].getHeight());
            }
        }
        
        // Animation frame counter
        animFrame++;
        animFrame %= 3;
        
        // Selection text
        g.setColor(0xffffff);
        // Prompts player 1 first, then player 2 when modeCursor is 1, otherwise the computer.
        if (choosingPlayerOne) {
            g.drawString("请选择玩家1", cx, -offsetY + 30, centerAnchor);
        } else if (modeCursor == 1) {
            g.drawString("请选择玩家2", cx, -offsetY + 30, centerAnchor);
        } else {
            g.drawString("请选择电脑", cx, -offsetY + 30, centerAnchor);
        }
    }


    /**
     * LEFT and RIGHT change the scene and load its picture at once. Confirm moves to loading, and
     * the left soft key returns to the slot screen.
     */
    private void handleSceneKey(int keyCode) {
        if (translateKey(keyCode) == LEFT) { // previous scene
            sceneIndex--;
            if (sceneIndex < 0) {
                // sceneIndex wraps within 0 to 3, selecting /image/47_0.png to /image/47_3.png.
                sceneIndex = 3;
            }
            images[48] = null;
            images[47] = loadImage("/image/47_" + sceneIndex + ".png");
        } else if (translateKey(keyCode) == RIGHT) { // next scene
            sceneIndex++;
            if (sceneIndex > 3) {
                sceneIndex = 0;
            }
            images[48] = null;
            images[47] = loadImage("/image/47_" + sceneIndex + ".png");
        } else if (keyCode == this.rightSoftKey || translateKey(keyCode) == FIRE) { // confirm
            // Both sides use the chosen scene's ball sheet.
            ballSheetIndexA = sceneIndex;
            ballSheetIndexB = sceneIndex;
            images[47] = null;
            System.gc();
            setState(20);
        } else if (keyCode == this.leftSoftKey) { // cancel
            // Cancelling also puts the slot cursor back on slot 0.
            activeLevel = 0;
            images[47] = null;
            System.gc();
            setState(11);
        }
        
        repaint();
    }


    /**
     * Returns null on failure after logging the path, so callers have to treat null as not loaded.
     */
    private static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            System.out.println("getImage err:" + e + ",filename = " + path);
            return null;
        }
    }


    /**
     * Draws the scene picture with its title and two arrows, at x 19 and 157, y 133.
     */
    private void paintSceneSelect(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        
        if (images[47] == null) {
            images[47] = loadImage("/image/47_" + sceneIndex + ".png");
        }
        g.drawImage(images[47], screenWidth / 2 - offsetX, 0, centerAnchor);
        
        g.setColor(0xffffff);
        g.drawString("选择场景", screenWidth / 2 - offsetX, -offsetY + 35, centerAnchor);
        
        if (images[9] == null) {
            images[9] = loadImage("/image/9.png");
        }
        
        drawImageRegion(g, (screenWidth - 118) / 2 - 10, 133, images[9], 0, 0, 5, 9);
        drawImageRegion(g, (screenWidth - 118) / 2 + 10 + 118, 133, images[9], 6, 0, 5, 9);
        g.setColor(0xffffff);
    }


    /**
     * Runs on every entry to mode select (state 10). It clears the cursors, the throw state, the
     * pin state and both cards, sets bowlerX to 88, and leaves the character, scene and reward
     * fields to the screens that set them.
     */
    private void resetState() {
        int i;

        this.modeCursor = 0;
        this.activeLevel = 0;
        this.phase = 0;
        this.keyStep = 0;
        this.rollsThrown = 0;
        this.hintOffset = 0;
        this.throwPhase = 0;
        this.gaugeShown = 0;
        this.powerStep = 0;
        this.powerLevel = 0;
        this.actionState = 0;
        for (i = 0; i < 11; i++) {
            this.pinsDown[i] = 0;
            this.sweptPins[i] = 0;
            this.chainHitsFirstBall[i] = 0;
            this.chainHitsSecondBall[i] = 0;
            this.pinShiftX[i] = 0;
            this.cellRotB[i] = 0;
            this.pinShiftY[i] = 0;
            this.pinTravel[i] = 0;
            this.pinFrame[i] = 4;
            this.pinLastFrame[i] = 4;
        }
        this.settleStep = 0;
        this.redrawBackground = 0;
        this.frameA = 0;
        this.frameB = 0;
        for (i = 0; i < 11; i++) {
            this.firstBallA[i] = 0;
            this.secondBallA[i] = 0;
            this.thirdBallA[i] = 0;
            this.framePinsA[i] = 0;
            this.runningTotalA[i] = 0;
            this.frameTotalA[i] = 0;
            this.strikeA[i] = 0;
            this.spareA[i] = 0;
            this.frameMisses[i] = 0;
            this.firstBallB[i] = 0;
            this.secondBallB[i] = 0;
            this.thirdBallB[i] = 0;
            this.framePinsB[i] = 0;
            this.runningTotalB[i] = 0;
            this.frameTotalB[i] = 0;
            this.strikeB[i] = 0;
            this.spareB[i] = 0;
            this.gridR[i] = 0;
        }
        this.bowlerX = 88;
        this.pocketHit = 0;
        // lastFrameRoll starts at 1. handleGameKey treats 4 as the end of play.
        this.lastFrameRoll = 1;
    }


    /**
     * Handles keys in play. LEFT and RIGHT move the bowler while aiming, FIRE steps through the
     * throw or commits a finished frame, and the right soft key opens the in-game menu. If the
     * turn passed to the other side, the character images are swapped at the end.
     */
    private void handleGameKey(int keyCode) {
        int i = 0;
        this.imagesSide = this.activeSide;
        if (this.translateKey(keyCode) == LEFT) {
            // With gameMode 2, only the side equal to humanSide takes keys. The bar moves
            // only while aiming: phase 3, keyStep 0, throwPhase 0.
            if ((gameMode != 2 || activeSide == humanSide)
                    && this.phase == 3
                    && this.keyStep != 1
                    && this.throwPhase == 0
                    && this.bowlerX > 48) {
                // Steps of 8 keep bowlerX within 48 to 136. From the reset value 88 that allows
                // five presses each way.
                this.bowlerX -= 8;
            }
            repaint();
        } else if (this.translateKey(keyCode) == RIGHT) {
            if ((gameMode != 2 || activeSide == humanSide)
                    && this.phase == 3
                    && this.keyStep != 1
                    && this.throwPhase == 0
                    && this.bowlerX < 136) {
                this.bowlerX += 8;
            }
            repaint();
        } else if (this.translateKey(keyCode) == FIRE) {
            // FIRE walks keyStep from 0 to 1 to 2 and back to 0. Each step needs state set
            // elsewhere: bowlerPose 1, then gaugeShown 1, then gaugeShown 2. The last step moves
            // phase to 4.
            switch (this.keyStep) {
                case 0:
                    // In mode 2, FIRE is ignored on the computer's turn.
                    if (gameMode == 2 && activeSide != humanSide) {
                        break;
                    }
                    if (this.phase == 3) {
                        if (this.bowlerPose == 1) {
                            this.throwPhase = 1;
                            this.powerStep = 0;
                            this.powerLevel = 0;
                            this.trackIndex = 0;
                            this.swingDirection = 0;
                            this.keyStep = 1;
                            // The swing starts at a random step from 1 to 8, so the gauge does not
                            // always begin at the same point.
                            this.swingStep = Math.abs(this.random.nextInt()) % 8 + 1;
                            this.actionState = 1;
                        }
                        break;
                    }
                    // Outside phase 3, FIRE sets keyStep to 10, except in phases 4, 41, 5 and
                    // 6.
                    if (this.phase != 4 && this.phase != 41 && this.phase != 5 && this.phase != 6) {
                        this.keyStep = 10;
                    }
                    break;
                case 1:
                    if (gameMode == 2 && activeSide != humanSide
                            || this.phase != 3
                            || this.actionState != 1
                            || this.gaugeShown != 1) {
                        break;
                    }
                    // Second press: the swing stops where it is and the power bar starts.
                    this.keyStep = 2;
                    this.powerStep = 0;
                    this.throwPhase = 2;
                    this.actionState = 2;
                    break;
                case 2:
                    if (gameMode == 2 && activeSide != humanSide
                            || this.phase != 3
                            || this.gaugeShown != 2) {
                        break;
                    }
                    // Third press: the power level at this moment has already set trackIndex, and
                    // phase 4 builds the track from it.
                    this.keyStep = 0;
                    this.throwPhase = 0;
                    this.phase = 4;
                    this.actionState = 0;
                    break;
                case 5:
                    // all pins 1..10 down: count a bonus
                    for (i = 1; i < 11; i++) {
                        if (this.pinsDown[i] == 0) {
                            // Setting i to 100 ends the scan early. After the loop i is then 101,
                            // otherwise 11, so the test below is true only when pins 1 to 10 are
                            // all nonzero. Slot 0 is not checked.
                            i = 100;
                        }
                    }
                    if (i < 100) {
                        this.strikeCount++;
                    }
                    // The rack and all pin animation are cleared for the next frame.
                    for (i = 0; i < 11; i++) {
                        this.pinsDown[i] = 0;
                        this.sweptPins[i] = 0;
                        this.chainHitsFirstBall[i] = 0;
                        this.chainHitsSecondBall[i] = 0;
                        this.pinShiftX[i] = 0;
                        this.cellRotB[i] = 0;
                        this.pinShiftY[i] = 0;
                        this.pinTravel[i] = 0;
                        this.pinFrame[i] = 4;
                        this.pinLastFrame[i] = 4;
                    }
                    // SINGLE GAME SCORE
                    if (gameMode == 0) {
                        // lastFrameRoll 4 ends play. Any other value advances frameA for side 0
                        // or frameB otherwise, each capped at 9, then sets phase 100.
                        if (lastFrameRoll != 4) {
                            if (activeSide == 0) {
                                if (frameA < 9) {
                                    frameA++;
                                }
                            } else if (frameB < 9) {
                                frameB++;
                            }
                            keyStep = 0;
                            phase = 100;
                            break;
                        }
                        playMusic(1);
                        if (activeSide == 0) {
                            addHighScore(frameTotalA[9], (byte) characterA);
                        } else {
                            addHighScore(frameTotalB[9], (byte) characterB);
                        }
                        setState(107);
                        break;
                    }
                    // VERSUS GAME SCORE
                    if (gameMode != 1 && gameMode != 2) {
                        break;
                    }
                    if (lastFrameRoll != 4) {
                        if (activeSide == 0) {
                            if (frameA < 9) {
                                frameA++;
                                activeLevel = 1;
                                activeSide = 1;
                            }
                        } else if (frameB < 9) {
                            frameB++;
                            activeLevel = 0;
                            activeSide = 0;
                        }
                        keyStep = 0;
                        phase = 100;
                        break;
                    }
                    // At lastFrameRoll 4, side 0 finishing hands the turn to side 1 with
                    // lastFrameRoll back at 1. Side 1 finishing ends the match.
                    if (activeSide == 0) {
                        activeLevel = characterB;
                        activeSide = 1;
                        lastFrameRoll = 1;
                        keyStep = 0;
                        phase = 100;
                        break;
                    }
                    playMusic(1);
                    // The higher final total is saved to the high scores; a tie goes to the first
                    // side.
                    if (frameTotalA[9] >= frameTotalB[9]) {
                        addHighScore(frameTotalA[9], (byte) characterA);
                    } else {
                        addHighScore(frameTotalB[9], (byte) characterB);
                    }
                    setState(107);
                    break;
                default:
                    break;
            }
        } else if (keyCode == this.rightSoftKey) {
            setState(16);
        }
        // reload the character images when the active side changed
        try {
            // Nothing to swap when the turn stayed with the same side.
            if (this.imagesSide == this.activeSide) {
                return;
            }
            // The outgoing character's images are released before the new ids are picked, freeing
            // memory before the loads.
            this.images[this.characterImageId] = null;
            this.images[this.characterImageId2] = null;
            this.images[this.standImageId] = null;
            this.images[this.throwImageId] = null;
            System.gc();
            if (this.activeSide == 0) {
                // characterA 0 to 3 picks the same character images as activeLevel 0 to 3 on the
                // select screen (31, 33, 39, 41). Any other value keeps the previous ids, so the
                // set just released is loaded again.
                switch (this.characterA) {
                    case 0:
                        this.characterImageId = 31;
                        this.characterImageId2 = 32;
                        this.standImageId = 35;
                        this.throwImageId = 36;
                        break;
                    case 1:
                        this.characterImageId = 33;
                        this.characterImageId2 = 34;
                        this.standImageId = 37;
                        this.throwImageId = 38;
                        break;
                    case 2:
                        this.characterImageId = 39;
                        this.characterImageId2 = 40;
                        this.standImageId = 43;
                        this.throwImageId = 44;
                        break;
                    case 3:
                        this.characterImageId = 41;
                        this.characterImageId2 = 42;
                        this.standImageId = 45;
                        this.throwImageId = 46;
                        break;
                    default:
                        break;
                }
                // Image.createImage throws on failure, and the outer catch then skips the
                // remaining loads.
                if (this.images[this.characterImageId] == null) {
                    this.images[this.characterImageId] = Image.createImage("/image/" + 
                            this.characterImageId + ".png");
                }
                if (this.images[this.characterImageId2] == null) {
                    this.images[this.characterImageId2] = Image.createImage("/image/" + 
                            this.characterImageId2 + ".png");
                }
                if (this.images[this.standImageId] == null) {
                    this.images[this.standImageId] = Image.createImage("/image/" + 
                            this.standImageId + ".png");
                }
                if (this.images[this.throwImageId] == null) {
                    this.images[this.throwImageId] = Image.createImage("/image/" + 
                            this.throwImageId + ".png");
                }
                return;
            }
            // The other side's images come from characterB, with the same mapping.
            switch (this.characterB) {
                case 0:
                    this.characterImageId = 31;
                    this.characterImageId2 = 32;
                    this.standImageId = 35;
                    this.throwImageId = 36;
                    break;
                case 1:
                    this.characterImageId = 33;
                    this.characterImageId2 = 34;
                    this.standImageId = 37;
                    this.throwImageId = 38;
                    break;
                case 2:
                    this.characterImageId = 39;
                    this.characterImageId2 = 40;
                    this.standImageId = 43;
                    this.throwImageId = 44;
                    break;
                case 3:
                    this.characterImageId = 41;
                    this.characterImageId2 = 42;
                    this.standImageId = 45;
                    this.throwImageId = 46;
                    break;
                default:
                    break;
            }
            if (this.images[this.characterImageId] == null) {
                this.images[this.characterImageId] = Image.createImage("/image/" + 
                        this.characterImageId + ".png");
            }
            if (this.images[this.characterImageId2] == null) {
                this.images[this.characterImageId2] = Image.createImage("/image/" + 
                        this.characterImageId2 + ".png");
            }
            if (this.images[this.standImageId] == null) {
                this.images[this.standImageId] = Image.createImage("/image/" + 
                        this.standImageId + ".png");
            }
            if (this.images[this.throwImageId] != null) {
                return;
            }
            this.images[this.throwImageId] = Image.createImage("/image/" + 
                    this.throwImageId + ".png");
        } catch (Exception localException) {
        }
    }


	/**
	 * Runs one step of the game per call, chosen by phase. Most phases draw only a partial
	 * background patch and move to the next phase when their animation ends. knockedPins is used
	 * only by phase 55.
	 */
	private void renderStep(Graphics graphics) {
		int knockedPins = 0;
		switch (this.phase) {
			case 0:
				// Phase 0 starts a card: it resets the scroll and goes to phase 100, which loads
				// the gauge needle and paints the lane.
				this.phase = 100;
				this.scrollY = 0;
				this.offsetY = 20;
				System.gc();
				return;
			case 1:
				// The 41 by 26 patch at (67, 19) is repainted from the background to erase the
				// last rack and hint before they are drawn again.
				this.drawImageRegion(graphics, 67, 19, this.background, 67, 19, 41, 26);
				this.drawPinIcons(graphics);
				// FIRE during a hint (keyStep 10) jumps straight to aiming, phase 3.
				if (this.skipToPhase(graphics, 3) == 1) {
					return;
				}

				this.drawHint(graphics, this.hintOffset);
				this.hintOffset += 2;
				// The hint slides by 2 per call. From 0 it reaches 12 after six calls, then phase
				// 2 slides it back down to 0.
				if (this.hintOffset <= 10) {
					break;
				}

				this.drawImageRegion(graphics, 67, 19, this.background, 67, 19, 41, 26);
				this.drawRack(graphics);
				this.drawHint(graphics, this.hintOffset);
				this.phase = 2;
				return;

			case 2:
				this.drawImageRegion(graphics, 67, 19, this.background, 67, 19, 41, 26);
				this.drawRack(graphics);
				if (this.skipToPhase(graphics, 3) == 1) {
					return;
				}

				this.bowlerX = 88;
				this.hintOffset -= 2;
				this.drawHint(graphics, this.hintOffset);
				if (this.hintOffset < 2) {
					this.drawImageRegion(graphics, 67, 19, this.background, 67, 19, 41, 26);
					this.drawRack(graphics);
					this.hintOffset = 0;
					if (this.gameMode == 2) {
						// the computer picks a lane position on the 8-pixel grid
						this.computerTargetX = 8 * ((Math.abs(this.random.nextInt()) % 129 + 24) / 8) + 4;
					}

					this.phase = 3;
					// rollsThrown 2 marks a finished frame and is cleared here so the next throw
					// counts as a first ball. The same reset happens in phase 15.
					if (this.rollsThrown == 2) {
						this.rollsThrown = 0;
						return;
					}
				}
				break;
			case 3:
				// Aiming. With throwPhase 0 the lane strip, ball and standing bowler are drawn.
				// Phases 1 and 2 draw the swing gauge or the power bar, and each returns early
				// while actionState shows the other stage.
				if (this.throwPhase == 0) {
					// on the computer's turn the bowler walks toward its target
					if (this.gameMode == 2 && this.activeSide != this.humanSide) {
						if (this.bowlerX < this.computerTargetX) {
							this.bowlerX += 8;
							if (this.bowlerX >= this.computerTargetX) {
								this.throwPhase = 1;
								this.powerStep = 0;
								this.powerLevel = 0;
							}
						} else if (this.bowlerX == this.computerTargetX) {
							this.throwPhase = 1;
							this.powerStep = 0;
							this.powerLevel = 0;
						} else if (this.bowlerX > this.computerTargetX) {
							this.bowlerX -= 8;
							if (this.bowlerX <= this.computerTargetX) {
								this.throwPhase = 1;
								this.powerStep = 0;
								this.powerLevel = 0;
							}
						}
					}

					// Only the bottom 112 px strip is repainted while aiming, since only the
					// bowler moves.
					this.drawImageRegion(graphics, 0, this.screenHeight - 112, this.background, 0, this.screenHeight - 112, this.screenWidth, 112);
					this.drawBall(graphics, 0, 35, this.bowlerX, 145);
					switch (this.activeSide == 0 ? this.characterA : this.characterB) {
						case 0:
							// While aiming, the bowler is drawn 20 pixels higher than in the throw
							// animation of phase 40.
							this.drawImageRegion(graphics, this.bowlerX - 36, this.screenHeight - 88 - 20, this.images[35], 0, 0, 64, 88);
							break;
						case 1:
							this.drawImageRegion(graphics, this.bowlerX - 36, this.screenHeight - 88 - 20, this.images[37], 0, 0, 64, 88);
							break;
						case 2:
							this.drawImageRegion(graphics, this.bowlerX - 36, this.screenHeight - 88 - 20, this.images[43], 0, 0, 64, 88);
							break;
						case 3:
							this.drawImageRegion(graphics, this.bowlerX - 36, this.screenHeight - 88 - 20, this.images[45], 0, 0, 64, 88);
							break;
						default:
							break;
					}

					// This makes the throw animation in phase 40 start from its first pose.
					this.bowlerPose = 1;
					return;
				}
				if (this.throwPhase == 1) {
					if (this.actionState == 2) {
						return;
					}

					this.drawSwingGauge(graphics, true);
					return;
				}
				if (this.throwPhase == 2) {
					if (this.actionState == 0) {
						return;
					}

					this.drawPowerBar(graphics);
					return;
				}
				break;
			case 4:
				// The track is built once per throw, and then the throw animation runs.
				this.computeBallTrack();
				this.phase = 40;
				return;
			case 5:
				// First-ball settle: drawPinDeck runs settle steps 0 to 5, then the count is
				// taken.
				this.drawPinDeck(graphics);
				this.settleStep++;
				if (this.pinsMoved == 1 && this.soundRepeat < 3) {
					++this.soundRepeat;
					this.playMusic(3);
				}

				// Scores are taken only on the sixth call, after drawPinDeck has drawn the pins
				// falling.
				if (this.settleStep >= 6) {
					this.settleStep = 0;
					if (this.activeSide == 0) {
						this.recordFirstBallA();
					} else {
						this.recordFirstBallB();
					}

					for (int pin = 0; pin <= 10; ++pin) {
						this.pinShiftX[pin] = 0;
						this.cellRotB[pin] = 0;
						this.pinShiftY[pin] = 0;
						this.pinTravel[pin] = 0;
						this.pinFrame[pin] = 4;
						this.pinLastFrame[pin] = 4;
					}

					this.redrawBackground = 1;
					if (this.activeSide == 0) {
						// A strike on the first ball ends the frame through phase 15. Otherwise
						// phase 11 prompts for the second ball, which always ends the frame in
						// phase 6.
						if (this.strikeA[this.frameA] == 1) {
							this.rollsThrown = 2;
							this.phase = 15;
							return;
						}

						this.phase = 11;
						return;
					}

					if (this.strikeB[this.frameB] == 1) {
						this.rollsThrown = 2;
						this.phase = 15;
						return;
					}

					this.phase = 11;
					return;
				}
				break;
			case 6:
				this.drawPinDeck(graphics);
				this.settleStep++;
				if (this.pinsMoved == 1 && this.soundRepeat < 3) {
					++this.soundRepeat;
					this.playMusic(3);
				}

				if (this.settleStep >= 6) {
					this.settleStep = 0;
					if (this.activeSide == 0) {
						this.recordSecondBallA();
					} else {
						this.recordSecondBallB();
					}

					for (int pin = 0; pin <= 10; ++pin) {
						this.pinShiftX[pin] = 0;
						this.cellRotB[pin] = 0;
						this.pinShiftY[pin] = 0;
						this.pinTravel[pin] = 0;
						this.pinFrame[pin] = 4;
						this.pinLastFrame[pin] = 4;
					}

					this.redrawBackground = 1;
					this.rollsThrown = 2;
					this.phase = 15;
					return;
				}
				break;
			case 7:
				// Draws the score board once: totals are recomputed and the cards placed. In mode
				// 0 one card is shown at offset 0; in the two-card modes both are shown, with the
				// side at offset 0 set by humanSide.
				this.drawBackground(graphics);
				this.frameTick = 0;
				if (this.gameMode == 0) {
					placeScoreCard(0);
					if (this.activeSide == 0) {
						this.computeTotalsA();
					} else {
						this.computeTotalsB();
					}

					this.drawScoreGrid(graphics);
				} else if (this.gameMode == 1 || this.gameMode == 2) {
					this.computeTotalsA();
					this.computeTotalsB();
					this.drawScoreGrids(graphics);
					if (this.humanSide == 0) {
						if (this.activeSide == 0) {
							placeScoreCard(0);
							this.drawScoreCardA(graphics);
							placeScoreCard(73);
							// The waiting side's frame index already points past its last bowled
							// frame, so it is lowered by one for the draw and restored right
							// after.
							this.frameB--;
							this.drawScoreCardB(graphics);
							this.frameB++;
						} else {
							placeScoreCard(0);
							// Index 9 is the last frame (scored through phase 55). In this
							// combination the index is drawn as is instead of being stepped back
							// by one.
							if (this.frameA == 9 && (this.frameB == 0 || this.frameB == 9)) {
								this.drawScoreCardA(graphics);
							} else {
								this.frameA--;
								this.drawScoreCardA(graphics);
								++this.frameA;
							}
							placeScoreCard(73);
							this.drawScoreCardB(graphics);
						}
					} else if (this.activeSide == 1) {
						placeScoreCard(0);
						this.drawScoreCardB(graphics);
						placeScoreCard(73);
						this.frameA--;
						this.drawScoreCardA(graphics);
						++this.frameA;
					} else {
						placeScoreCard(0);
						if (this.frameB == 9 && (this.frameA == 0 || this.frameA == 9)) {
							this.drawScoreCardB(graphics);
						} else {
							this.frameB--;
							this.drawScoreCardB(graphics);
							++this.frameB;
						}

						placeScoreCard(73);
						this.drawScoreCardA(graphics);
					}
				}

				this.phase = 8;
				return;
			case 8:
				if (this.gameMode == 0) {
					// Repeated each paint while the board is up. It keeps redrawing the cards and
					// portraits and sets keyStep 5, so the next FIRE commits the frame in
					// handleGameKey.
					if (this.activeSide == 0) {
						this.drawScoreCardA(graphics);
					} else {
						this.drawScoreCardB(graphics);
					}

					this.drawScoreGrid(graphics);
				} else if (this.gameMode == 1 || this.gameMode == 2) {
					this.computeTotalsA();
					this.computeTotalsB();
					this.drawScoreGrids(graphics);
					if (this.humanSide == 0) {
						if (this.activeSide == 0) {
							placeScoreCard(0);
							this.drawScoreCardA(graphics);
							placeScoreCard(73);
							this.frameB--;
							this.drawScoreCardB(graphics);
							this.frameB++;
						} else {
							placeScoreCard(0);
							if (this.frameA == 9 && (this.frameB == 0 || this.frameB == 9)) {
								this.drawScoreCardA(graphics);
							} else {
								this.frameA--;
								this.drawScoreCardA(graphics);
								++this.frameA;
							}
							placeScoreCard(73);
							this.drawScoreCardB(graphics);
						}

						if (this.portraitA == null) {
							this.portraitA = loadImage("/image/24_" + this.characterA + ".png");
						}

						if (this.characterA == this.characterB) {
							this.portraitB = this.portraitA;
						}

						if (this.portraitB == null) {
							this.portraitB = loadImage("/image/24_" + this.characterB + ".png");
						}

						// The two portraits sit 73 pixels apart (120 - 47), matching the
						// placeScoreCard(73) offset of the second board row.
						graphics.drawImage(this.portraitA, 7 - this.offsetX, -this.offsetY + 47, this.leftAnchor);
						graphics.drawImage(this.portraitB, 7 - this.offsetX, -this.offsetY + 120, this.leftAnchor);
					} else {
						if (this.activeSide == 1) {
							placeScoreCard(0);
							this.drawScoreCardB(graphics);
							placeScoreCard(73);
							this.frameA--;
							this.drawScoreCardA(graphics);
							++this.frameA;
						} else {
							placeScoreCard(0);
							if (this.frameB == 9 && (this.frameA == 0 || this.frameA == 9)) {
								this.drawScoreCardB(graphics);
							} else {
								this.frameB--;
								this.drawScoreCardB(graphics);
								++this.frameB;
							}
							placeScoreCard(73);
							this.drawScoreCardA(graphics);
						}

						if (this.portraitA == null) {
							this.portraitA = loadImage("/image/24_" + this.characterA + ".png");
						}

						if (this.characterA == this.characterB) {
							this.portraitB = this.portraitA;
						}

						if (this.portraitB == null) {
							this.portraitB = loadImage("/image/24_" + this.characterB + ".png");
						}
						graphics.drawImage(this.portraitA, 7 - this.offsetX, -this.offsetY + 47, this.leftAnchor);
						graphics.drawImage(this.portraitB, 7 - this.offsetX, -this.offsetY + 120, this.leftAnchor);
					}
				}

				// animFrame cycles 0, 1, 2.
				this.animFrame++;
				this.animFrame %= 3;
				if (this.activeSide == 0) {
					// Phase 9 is only for a strike, a spare or a frame with no pins. Other frames
					// stay in phase 8 until FIRE commits them.
					if (this.strikeA[this.frameA] == 1 || this.spareA[this.frameA] == 1 || this.firstBallA[this.frameA] == 0 && this.secondBallA[this.frameA] == 0) {
						this.fanfarePlayed = 0;
						this.phase = 9;
						this.portraitA = null;
						this.portraitB = null;
						System.gc();
					}
				} else if (this.strikeB[this.frameB] == 1 || this.spareB[this.frameB] == 1 || this.firstBallB[this.frameB] == 0 && this.secondBallB[this.frameB] == 0) {
					this.fanfarePlayed = 0;
					this.phase = 9;
					this.portraitA = null;
					this.portraitB = null;
					System.gc();
				}

				// This is set on every call, including the call that moves on to phase 9.
				this.keyStep = 5;
				return;

			case 9:
				if (this.activeSide == 0) {
					// The strike or spare tune starts once per frame and fanfarePlayed blocks
					// repeats.
					if ((this.strikeA[this.frameA] == 1 || this.spareA[this.frameA] == 1) && this.fanfarePlayed == 0) {
						try {
							this.playMusic(2);
							this.fanfarePlayed = 1;
						} catch (Exception e) {
						}
					}
				} else if ((this.strikeB[this.frameB] == 1 || this.spareB[this.frameB] == 1) && this.fanfarePlayed == 0) {
					try {
						this.playMusic(2);
						this.fanfarePlayed = 1;
					} catch (Exception e) {
					}
				}

				// The frame-end animation for the active side.
				if (this.activeSide == 0) {
					this.drawFrameEndA(graphics);
					return;
				}
				this.drawFrameEndB(graphics);
				break;
			case 11:
				// Second-ball hint. After one full background repaint, the hint slides in, and
				// phases 12 and 13 make it bob.
				if (this.redrawBackground == 1) {
					this.drawBackground(graphics);
					this.redrawBackground = 0;
				}

				this.drawImageRegion(graphics, 67, 19, this.background, 67, 19, 41, 26);
				this.drawRack(graphics);
				if (this.skipToPhase(graphics, 3) == 1) {
					return;
				}

				this.drawHint(graphics, this.hintOffset);
				this.hintOffset += 2;
				// Here the hint stops at 8. Phase 12 lowers it to 6 and phase 13 raises it to 8
				// again, before phase 2 slides it out for the second ball.
				if (this.hintOffset > 6) {
					this.drawImageRegion(graphics, 67, 19, this.background, 67, 19, 41, 26);
					this.drawRack(graphics);
					this.drawHint(graphics, this.hintOffset);
					this.phase = 12;
					return;
				}
				break;
			case 12:
				this.drawImageRegion(graphics, 67, 19, this.background, 67, 19, 41, 26);
				this.drawRack(graphics);
				if (this.skipToPhase(graphics, 3) == 1) {
					return;
				}

				this.hintOffset -= 2;
				this.drawHint(graphics, this.hintOffset);
				this.phase = 13;
				return;
			case 13:
				this.drawImageRegion(graphics, 67, 19, this.background, 67, 19, 41, 26);
				this.drawRack(graphics);
				if (this.skipToPhase(graphics, 3) == 1) {
					return;
				}

				this.hintOffset += 2;
				this.drawHint(graphics, this.hintOffset);
				this.phase = 2;
				return;
			case 15:
				// End-of-frame hint shown before the score board. FIRE skips straight to phase 7.
				if (this.redrawBackground == 1) {
					this.drawBackground(graphics);
					this.redrawBackground = 0;
				}

				if (this.rollsThrown == 2) {
					this.rollsThrown = 0;
				}

				this.drawImageRegion(graphics, 67, 19, this.background, 67, 19, 41, 26);
				this.drawRack(graphics);
				if (this.skipToPhase(graphics, 7) == 1) {
					return;
				}

				this.drawHint(graphics, this.hintOffset);
				this.hintOffset += 2;
				if (this.hintOffset > 10) {
					this.drawImageRegion(graphics, 67, 19, this.background, 67, 19, 41, 26);
					this.drawRack(graphics);
					this.drawHint(graphics, this.hintOffset);
					this.phase = 16;
					return;
				}
				break;
			case 16:
				// The hint slides back out, then phase 7 shows the board.
				this.drawImageRegion(graphics, 67, 19, this.background, 67, 19, 41, 26);
				if (this.skipToPhase(graphics, 7) == 1) {
					return;
				}

				this.hintOffset -= 2;
				this.drawHint(graphics, this.hintOffset);
				if (this.hintOffset < 2) {
					this.drawImageRegion(graphics, 67, 19, this.background, 67, 19, 41, 26);
					this.drawRack(graphics);
					this.hintOffset = 0;
					this.phase = 7;
					return;
				}
				break;
			case 40:
				// bowler throw animation, one step per frame
				this.drawImageRegion(graphics, 0, this.screenHeight - 112, this.background, 0, this.screenHeight - 112, this.screenWidth, 112);
				// Pose 1 draws the ball and the standing frame. Pose 2 draws the standing sheet's
				// cell at x 65, pose 3 the throwing sheet's first 74 px cell, and pose 4 the 71 px
				// cell at x 74.
				switch (this.bowlerPose) {
					case 1:
						this.drawBall(graphics, 0, 35, this.bowlerX, 145);
						switch (this.activeSide == 0 ? this.characterA : this.characterB) {
							case 0:
								this.drawImageRegion(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[35], 0, 0, 64, 88);
								break;
							case 1:
								this.drawImageRegion(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[37], 0, 0, 64, 88);
								break;
							case 2:
								this.drawImageRegion(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[43], 0, 0, 64, 88);
								break;
							case 3:
								this.drawImageRegion(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[45], 0, 0, 64, 88);
								break;
							default:
								break;
						}
						break;
					case 2:
						switch (this.activeSide == 0 ? this.characterA : this.characterB) {
							case 0:
								this.drawImageRegion(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[35], 65, 0, 64, 88);
								break;
							case 1:
								this.drawImageRegion(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[37], 65, 0, 64, 88);
								break;
							case 2:
								this.drawImageRegion(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[43], 65, 0, 64, 88);
								break;
							case 3:
								this.drawImageRegion(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[45], 65, 0, 64, 88);
								break;
							default:
								break;
						}
						break;
					case 3:
						switch (this.activeSide == 0 ? this.characterA : this.characterB) {
							case 0:
								this.drawImageRegion(graphics, this.bowlerX - 46, this.screenHeight - 88, this.images[36], 0, 0, 74, 88);
								break;
							case 1:
								this.drawImageRegion(graphics, this.bowlerX - 46, this.screenHeight - 88, this.images[38], 0, 0, 74, 88);
								break;
							case 2:
								this.drawImageRegion(graphics, this.bowlerX - 46, this.screenHeight - 88, this.images[44], 0, 0, 74, 88);
								break;
							case 3:
								this.drawImageRegion(graphics, this.bowlerX - 46, this.screenHeight - 88, this.images[46], 0, 0, 74, 88);
								break;
							default:
								break;
						}
						break;
					default:
						switch (this.activeSide == 0 ? this.characterA : this.characterB) {
							case 0:
								this.drawImageRegion(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[36], 74, 0, 71, 88);
								break;
							case 1:
								this.drawImageRegion(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[38], 74, 0, 71, 88);
								break;
							case 2:
								this.drawImageRegion(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[44], 74, 0, 71, 88);
								break;
							case 3:
								this.drawImageRegion(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[46], 74, 0, 71, 88);
								break;
							default:
								break;
						}
						break;
				}

				// Poses 1 to 4 are drawn on four successive calls. Reaching 5 hands over to the
				// rolling ball in phase 41.
				++this.bowlerPose;
				if (this.bowlerPose == 5) {
					this.phase = 41;
					this.scrollY = 0;
					this.offsetY = 20 + this.scrollY;
					return;
				}
				break;
			case 41:
				// The ball rolls up the lane. Index trackIndex is the bowler end (y 165) and index
				// 0 the pin end, so counting down moves the ball toward the pins. Step 0's y is
				// never above 21, so arrival below always happens before the index goes below 0.
				this.drawRack(graphics);
				this.drawRollingBall(graphics);
				this.drawStandingPinIcons(graphics);
				switch (this.activeSide == 0 ? this.characterA : this.characterB) {
					case 0:
						this.drawImageRegion(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[36], 74, 0, 71, 88);
						break;
					case 1:
						this.drawImageRegion(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[38], 74, 0, 71, 88);
						break;
					case 2:
						this.drawImageRegion(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[44], 74, 0, 71, 88);
						break;
					case 3:
						this.drawImageRegion(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[46], 74, 0, 71, 88);
						break;
					default:
						break;
				}

				// the ball has reached the pins
				if (this.ballTrack[this.trackIndex][1] <= 40) {
					// rollsThrown 0 means the first ball of a frame and 1 the second. Frame index 9
					// sends every roll to phase 55, which handles up to three balls.
					if (this.rollsThrown == 0) {
						this.rollsThrown = 1;
						if (this.activeSide == 0) {
							if (this.frameA < 9) {
								this.phase = 5;
							} else {
								this.phase = 55;
							}
						} else if (this.frameB < 9) {
							this.phase = 5;
						} else {
							this.phase = 55;
						}
					} else if (this.rollsThrown == 1) {
						this.rollsThrown = 2;
						if (this.activeSide == 0) {
							if (this.frameA < 9) {
								this.phase = 6;
							} else {
								this.phase = 55;
							}
						} else if (this.frameB < 9) {
							this.phase = 6;
						} else {
							this.phase = 55;
						}
					}

					this.pinsMoved = 0;
					this.settleStep = 0;
				}

				// This is cleared on every call while the ball travels, so the settle phases below
				// can play the pin sound at most three times per roll.
				this.soundRepeat = 0;
				--this.trackIndex;
				return;
			case 55:
				// last frame, which allows up to three rolls
				this.drawPinDeck(graphics);
				this.settleStep++;
				if (this.pinsMoved == 1 && this.soundRepeat < 3) {
					this.soundRepeat++;
					this.playMusic(3);
				}

				if (this.settleStep >= 6) {
					this.settleStep = 0;

					for (int pin = 10; pin >= 1; pin--) {
						if (this.pinsDown[pin] > 0) {
							knockedPins++;
						}
					}

					if (this.activeSide == 0) {
						if (this.lastFrameRoll == 1) {
							this.firstBallA[this.frameA] = knockedPins;
						} else if (this.lastFrameRoll == 2) {
							this.secondBallA[this.frameA] = knockedPins;
						} else if (this.lastFrameRoll == 12) {
							// pinsDown are not cleared between rolls on the same rack, so this
							// count still includes the pins from the first roll. For example, 7
							// down on the first roll and 9 counted now gives a second roll of 2.
							this.secondBallA[this.frameA] = knockedPins - this.firstBallA[this.frameA];
						} else if (this.lastFrameRoll == 3) {
							this.thirdBallA[this.frameA] = knockedPins;
						} else if (this.lastFrameRoll == 13) {
							this.thirdBallA[this.frameA] = knockedPins - this.secondBallA[this.frameA];
						}
					} else if (this.lastFrameRoll == 1) {
						this.firstBallB[this.frameB] = knockedPins;
					} else if (this.lastFrameRoll == 2) {
						this.secondBallB[this.frameB] = knockedPins;
					} else if (this.lastFrameRoll == 12) {
						this.secondBallB[this.frameB] = knockedPins - this.firstBallB[this.frameB];
					} else if (this.lastFrameRoll == 3) {
						this.thirdBallB[this.frameB] = knockedPins;
					} else if (this.lastFrameRoll == 13) {
						this.thirdBallB[this.frameB] = knockedPins - this.secondBallB[this.frameB];
					}

					for (int pin = 0; pin <= 10; pin++) {
						this.pinShiftX[pin] = 0;
						this.cellRotB[pin] = 0;
						this.pinShiftY[pin] = 0;
						this.pinTravel[pin] = 0;
						this.pinFrame[pin] = 4;
						this.pinLastFrame[pin] = 4;
					}

					this.redrawBackground = 1;
					if (this.activeSide == 0) {
						// lastFrameRoll for the last frame: 1 is the first ball, 2 a second ball after
						// a strike, 12 a second ball on the same rack, 3 a third ball on a fresh
						// rack, 13 a third ball on the same rack, and 4 means the frame is over.
						switch (this.lastFrameRoll) {
							case 1:
								if (this.firstBallA[this.frameA] == 10) {
									this.strikeA[this.frameA] = 1;
									this.lastFrameRoll = 2;
									this.rollsThrown = 2;
									this.phase = 15;
									return;
								}

								this.lastFrameRoll = 12;
								this.phase = 11;
								return;
							case 2:
								if (this.secondBallA[this.frameA] == 10) {
									this.strikeA[this.frameA] = 1;
									this.lastFrameRoll = 3;
									this.rollsThrown = 2;
									this.phase = 15;
									return;
								}

								this.strikeA[this.frameA] = 0;
								this.lastFrameRoll = 13;
								this.phase = 11;
								return;
							case 3:
								if (this.thirdBallA[this.frameA] == 10) {
									this.strikeA[this.frameA] = 1;
								} else {
									this.strikeA[this.frameA] = 0;
									this.spareA[this.frameA] = 0;
								}

								this.lastFrameRoll = 4;
								this.rollsThrown = 2;
								this.phase = 15;
								return;
							case 12:
								if (this.firstBallA[this.frameA] + this.secondBallA[this.frameA] == 10) {
									this.spareA[this.frameA] = 1;
									this.lastFrameRoll = 3;
									this.rollsThrown = 2;
									this.phase = 15;
									return;
								}

								this.spareA[this.frameA] = 0;
								this.lastFrameRoll = 4;
								this.rollsThrown = 2;
								this.phase = 15;
								break;
							case 13:
								if (this.secondBallA[this.frameA] + this.thirdBallA[this.frameA] == 10) {
									this.spareA[this.frameA] = 1;
								} else {
									this.spareA[this.frameA] = 0;
								}

								this.lastFrameRoll = 4;
								this.rollsThrown = 2;
								this.phase = 15;
								return;
							default:
								break;
						}

						return;
					}

					switch (this.lastFrameRoll) {
						case 1:
							if (this.firstBallB[this.frameB] == 10) {
								this.strikeB[this.frameB] = 1;
								this.lastFrameRoll = 2;
								this.rollsThrown = 2;
								this.phase = 15;
								return;
							}

							this.lastFrameRoll = 12;
							this.phase = 11;
							return;
						case 2:
							if (this.secondBallB[this.frameB] == 10) {
								this.strikeB[this.frameB] = 1;
								this.lastFrameRoll = 3;
								this.rollsThrown = 2;
								this.phase = 15;
								return;
							}

							this.strikeB[this.frameB] = 0;
							this.lastFrameRoll = 13;
							this.phase = 11;
							return;
						case 3:
							if (this.thirdBallB[this.frameB] == 10) {
								this.strikeB[this.frameB] = 1;
							} else {
								this.strikeB[this.frameB] = 0;
								this.spareB[this.frameB] = 0;
							}

							this.lastFrameRoll = 4;
							this.rollsThrown = 2;
							this.phase = 15;
							return;
						case 12:
							if (this.firstBallB[this.frameB] + this.secondBallB[this.frameB] == 10) {
								this.spareB[this.frameB] = 1;
								this.lastFrameRoll = 3;
								this.rollsThrown = 2;
								this.phase = 15;
								return;
							}

							this.spareB[this.frameB] = 0;
							this.lastFrameRoll = 4;
							this.rollsThrown = 2;
							this.phase = 15;
							break;
						case 13:
							if (this.secondBallB[this.frameB] + this.thirdBallB[this.frameB] == 10) {
								this.spareB[this.frameB] = 1;
							} else {
								this.spareB[this.frameB] = 0;
							}

							this.lastFrameRoll = 4;
							this.rollsThrown = 2;
							this.phase = 15;
							return;
						default:
							break;
					}

					return;
				}
				break;
			case 100:
				// These images are dropped and collected before image 16 is loaded, so the load
				// has memory to work with. If loading fails, the flow still moves on to phase 1.
				this.images[12] = null;
				this.images[11] = null;
				this.images[25] = null;
				this.images[55] = null;
				System.gc();
				this.drawBackground(graphics);

				try {
					if (this.images[16] == null) {
						this.images[16] = loadImage("/image/16.png");
					}
				} catch (Exception e) {
					this.phase = 1;
					System.gc();
				}

				System.gc();
				this.drawPinIcons(graphics);
				this.phase = 1;
				return;
			default:
				break;
		}
	}


    /**
     * Draws the whole background buffer scrollY pixels higher. A null buffer draws nothing.
     */
    private void drawBackground(Graphics graphics) {
    	if(background != null) {
        drawImageRegion(graphics, 0, -scrollY, background, 0, 0, this.screenWidth, this.screenHeight);

    	}
    }


    /**
     * Draws the icon panel images[7] and all ten pin icons. A failure ends the loop without
     * drawing the rest.
     */
    private void drawPinIcons(Graphics graphics){
    	try {
			graphics.drawImage(this.images[7], 128 - this.offsetX-14, -this.offsetY +20, this.leftAnchor);
            for(int j = 10; j >= 1; j--){
                graphics.drawImage(this.images[8], pinIconX[j] - this.offsetX-14, -this.offsetY +pinIconY[j]+10, this.leftAnchor);
            }
		} catch (Exception e) {
		}
    }

    
    /**
     * Same panel as drawPinIcons, with icons only for pins still standing.
     */
    private void drawStandingPinIcons(Graphics graphics) {
    	try {
    		graphics.drawImage(this.images[7], 128 - this.offsetX-14, -this.offsetY +20, this.leftAnchor);
    		for (int j = 10; j >= 1; j--) {
    			// Only slots still at 0 get an icon, whereas drawPinIcons draws all ten.
    			if (this.pinsDown[j] == 0) {
    				graphics.drawImage(this.images[8], pinIconX[j] - this.offsetX-14, -this.offsetY +pinIconY[j]+10, this.leftAnchor);
    			}
    		}
    	} catch (Exception e) {
    	}
    }


    /**
     * This draws the rack for the current phase. Phases that match no branch draw nothing, and any
     * exception ends the draw for this frame.
     */
    private void drawRack(Graphics graphics){
        try {

            boolean pinExists = false;
            // Only slots 1..10 are read, so pinsDown needs at least 11 entries. If no slot is
            // above 0, the whole rack image is drawn instead of single slots.
            for(int k = 10; k >= 1; k--){
                if(pinsDown[k] > 0) pinExists = true;
            }

            // The rack image images[5] and the pin cells images[10] are not kept at the same time:
            // loading one here drops the other, and drawDeckPins does the reverse.
            if(this.images[5] == null){
            	this.images[10] = null;
                System.gc();
                System.gc();
                this.images[5] = loadImage("/image/5.png");
            }

            if(!pinExists){
                graphics.drawImage(this.images[5],
                        (this.screenWidth)/2 - this.offsetX, -this.offsetY +22, this.centerAnchor);
                drawPinIcons(graphics);
                return;
            }else{

            	// Phase 1 shows the full rack even when slots are set.
            	if(this.phase == 1){
            		graphics.drawImage(this.images[5],
            				(this.screenWidth)/2 - this.offsetX, -this.offsetY +22, this.centerAnchor);
            		drawPinIcons(graphics);		
            		return;
            	}else if(this.phase == 2 || phase == 3 || phase == 4 || phase == 41 || phase == 11){

                    // When rollsThrown is 0 or 2, the full rack is shown even though some slots
                    // are above 0.
                    if( rollsThrown == 0 || rollsThrown ==2){
                        graphics.drawImage(this.images[5],
                                (this.screenWidth)/2 - this.offsetX, -this.offsetY +22, this.centerAnchor);
                        drawPinIcons(graphics);
                        return;
                    }

                    for(int k = 10; k >= 1; k--){
                        if(pinsDown[k] == 0){

                            graphics.drawImage(this.images[4],
                                    pinOriginX[k] - this.offsetX, -this.offsetY + pinOriginY[k], this.leftAnchor);

                        }
                    }
                    drawStandingPinIcons(graphics);

                    return;

                }else if(this.phase == 12 || this.phase == 13 || this.phase == 15){
                    for(int k = 10; k >= 1; k--){
                        if(pinsDown[k] == 0){
                            // In phase 12 every drawn slot sits 2 px higher than in phases 13 and
                            // 15.
                            if(this.phase == 12){
                            graphics.drawImage(this.images[4],
                            		pinOriginX[k] - this.offsetX, -this.offsetY + pinOriginY[k]-2, this.leftAnchor);

                            }else{

                    	    graphics.drawImage(this.images[4],
                    	    		pinOriginX[k] - this.offsetX, -this.offsetY + pinOriginY[k], this.leftAnchor);
                            }

                                
                        }
                    }
                    
                    drawStandingPinIcons(graphics);
                    return;
                }else if(this.phase == 16){
                    drawStandingPinIcons(graphics);
                    return;
                }
            }

        } catch(Exception exception1){
            return;
        }
    }


    /**
     * This does its work only when keyStep is 10: it redraws the rack, clears keyStep and
     * hintOffset, switches to the given phase and returns 1. Otherwise it returns 0 and leaves the
     * phase as it was.
     */
    private int skipToPhase(Graphics graphics,int phase){
    	// In mode 2 this re-rolls computerTargetX on every call, with the same 28 to 156 formula
    	// as phase 2, whether or not a skip happens.
    	if(this.gameMode == 2)
    		this.computerTargetX = 4 + ((( Math.abs(this.random.nextInt()) % 129 + 24)/8)*8);

    	if(this.keyStep == 10){

			if (this.phase == 1 || this.phase == 2){
				this.drawRack(graphics);
				
				// A rollsThrown of 2 is turned into 0 here, after the redraw has used it.
				if(rollsThrown == 2){
					rollsThrown= 0;
				}
				
			} else if (this.phase == 12 || this.phase == 13){
				this.phase = 15;
				this.drawRack(graphics);
			}

			this.keyStep = 0;
			this.hintOffset = 0;
			
			// The parameter shadows the field, so this overwrites whatever phase was set above.
			// Phase 15 therefore lasts only for the drawRack call just before it.
			this.phase = phase;

			return 1;
		}
    	return 0;
    }


    /**
     * Draws the hint image centred, height pixels below y 17. A missing image only skips the draw.
     */
    private void drawHint(Graphics graphics, int height){

        try {

             graphics.drawImage(this.images[6],
    		(this.screenWidth)/2 - this.offsetX, -this.offsetY +17 + height, this.centerAnchor);
        } catch (Exception exception1) {
            return;

        }
    }


    /**
     * When advance is true, the swing advances one step. When false, it is redrawn at the current
     * step. The computer's target choice runs in both cases.
     */
    private void drawSwingGauge(Graphics graphics , boolean advance){
    	try {
    		int gaugeOffset = 17;

    		//摇摆
    		if (advance) {
    			//前后
    			if (this.swingDirection == 0) {
    				// The swing bounces between 0 and 8. From 6 going up it runs 7, 8, turns to 7,
    				// 6 and so on down to 0, then turns again.
    				this.swingStep++;
    			} else {
    				this.swingStep--;
    			}
    			if (this.swingStep < 0) {
    				this.swingStep = 0;
    			} else if (this.swingStep > 8) {
    				this.swingStep = 8;
    			}
    			//校正
    			if (this.swingStep == 0) {
    				this.swingDirection = 0;
    			} else if (this.swingStep == 8) {
    				this.swingDirection = 1;
    			}
    		}
    		this.gaugeShown = 1;

    		//屏幕边缘调整
    		if (this.bowlerX == 160) {
    			gaugeOffset = 20;
    		}
    		if (this.bowlerX == 16) {
    			gaugeOffset = 15;
    		}
    		// The gauge sits at y 144 in layout terms, moved left by gaugeOffset (17, or 20 and 15
    		// at the lane's two ends).
    		graphics.drawImage(this.images[15], this.bowlerX - gaugeOffset - this.offsetX, -33 - this.offsetY + 165 + 12, this.leftAnchor);
    		switch (this.swingStep) {
    		// The needle images[16] moves right as swingStep grows, from x offset 3 at step 0 to
    		// 25 at step 8, and dips up to 3 px lower in the middle steps.
    		case 0: {
    			graphics.drawImage(this.images[16], this.bowlerX - gaugeOffset + 3 - this.offsetX, -33 - this.offsetY + 165 + 12 + 14, this.leftAnchor);
    			this.swingDirection = 0;
    			break;
    		}
    		case 1: {
    			graphics.drawImage(this.images[16], this.bowlerX - gaugeOffset + 3 - this.offsetX, -33 - this.offsetY + 165 + 12 + 14, this.leftAnchor);
    			break;
    		}
    		case 2: {
    			graphics.drawImage(this.images[16], this.bowlerX - gaugeOffset + 6 - this.offsetX, -33 - this.offsetY + 165 + 12 + 15, this.leftAnchor);
    			break;
    		}
    		case 3: {
    			graphics.drawImage(this.images[16], this.bowlerX - gaugeOffset + 10 - this.offsetX, -33 - this.offsetY + 165 + 12 + 17, this.leftAnchor);
    			break;
    		}
    		case 4: {
    			graphics.drawImage(this.images[16], this.bowlerX - gaugeOffset + 14 - this.offsetX, -33 - this.offsetY + 165 + 12 + 17, this.leftAnchor);
    			break;
    		}
    		case 5: {
    			graphics.drawImage(this.images[16], this.bowlerX - gaugeOffset + 14 - this.offsetX, -33 - this.offsetY + 165 + 12 + 17, this.leftAnchor);
    			break;
    		}
    		case 6: {
    			graphics.drawImage(this.images[16], this.bowlerX - gaugeOffset + 18 - this.offsetX, -33 - this.offsetY + 165 + 12 + 17, this.leftAnchor);
    			break;
    		}
    		case 7: {
    			graphics.drawImage(this.images[16], this.bowlerX - gaugeOffset + 22 - this.offsetX, -33 - this.offsetY + 165 + 12 + 15, this.leftAnchor);
    			break;
    		}
    		case 8: {
    			graphics.drawImage(this.images[16], this.bowlerX - gaugeOffset + 25 - this.offsetX, -33 - this.offsetY + 165 + 12 + 14, this.leftAnchor);
    			break;
    		}
    		case 9: {
    			graphics.drawImage(this.images[16], this.bowlerX - gaugeOffset + 25 - this.offsetX, -this.offsetY + 165 + 12 + 14, this.leftAnchor);
    			this.swingDirection = 1;
    			break;
    		}
    		default:
    			break;
    		}

    		//电脑出球

    		if (this.gameMode == 2 && this.activeSide != this.humanSide) {
    			// On the computer's turn, every sixth frame picks a target swing step. On the
    			// first ball it depends on bowlerX; on later balls it also depends on which slots
    			// are still 0.
    			this.computerTimer++;
    			if (this.computerTimer > 5) {
    				this.computerTimer = 0;
    				// When rollsThrown is 0, the target depends on bowlerX alone. Otherwise it
    				// depends on which pinsDown slots are still 0. Only bowlerX values 16..160 in
    				// steps of 8 are handled, and any other value leaves computerSwingTarget unchanged.
    				if (this.rollsThrown == 0) {
    					if(this.bowlerX == 16){
    						this.computerSwingTarget = 7+ Math.abs(this.random.nextInt()) % 3;

    					}else if(this.bowlerX == 24){
    						this.computerSwingTarget = 7+ Math.abs(this.random.nextInt()) % 2;

    					}else if(this.bowlerX == 32){
    						this.computerSwingTarget = 7;

    					}else if(this.bowlerX == 40){
    						this.computerSwingTarget = 7;
    						
    					}else if(this.bowlerX == 48){
    						this.computerSwingTarget = 6+ Math.abs(this.random.nextInt()) % 2;
    						 
    					}else if(this.bowlerX == 56){
    						this.computerSwingTarget = 6+ Math.abs(this.random.nextInt()) % 2;
    						
    					}else if(this.bowlerX == 64){
    						this.computerSwingTarget = 6;

    					}else if(this.bowlerX == 72){
    						this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 3;

    					}else if(this.bowlerX == 80){
    						this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;

    					}else if(this.bowlerX == 88){
    						this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;
    						
    					}else if(this.bowlerX == 96){
    						this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;
    						
    					}else if(this.bowlerX == 104){
    						this.computerSwingTarget = 3+ Math.abs(this.random.nextInt()) % 3;
    						
    					}else if(this.bowlerX == 112){
    						this.computerSwingTarget = 3;
   						
    					}else if(this.bowlerX == 120){
    						this.computerSwingTarget = 2+ Math.abs(this.random.nextInt()) % 2;
    						
    					}else if(this.bowlerX == 128){
    						this.computerSwingTarget = 2+ Math.abs(this.random.nextInt()) % 2;
    						
    					}else if(this.bowlerX == 136){
    						this.computerSwingTarget = 2;
    						
    					}else if(this.bowlerX == 144){
    						this.computerSwingTarget = 2;
    						
    					}else if(this.bowlerX == 152){
    						this.computerSwingTarget = 1+ Math.abs(this.random.nextInt()) % 2;
    						
    					}else if(this.bowlerX == 160){
    						this.computerSwingTarget = 0+ Math.abs(this.random.nextInt()) % 3;
    						
    					}

    				} else if (this.rollsThrown != 0) {

    					// Each bowlerX case tests groups of slots. When every slot in a group is
    					// nonzero, the next group decides. If the innermost test also fails,
    					// computerSwingTarget keeps its old value.
    					if(this.bowlerX== 16){
    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[3] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[6] != 0 &&
    								this.pinsDown[9] != 0 ){
    							if(this.pinsDown[2] != 0 &&
    									this.pinsDown[4] != 0 &&
    									this.pinsDown[8] != 0 ){
    								if(this.pinsDown[7] == 0){
    									this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 3;

    								}else if(this.pinsDown[10] == 0){
    									this.computerSwingTarget = 8+ Math.abs(this.random.nextInt()) % 2;

    								}

    							}else{
    								this.computerSwingTarget = 6+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.computerSwingTarget = 7+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.bowlerX== 24){
    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[3] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[6] != 0 &&
    								this.pinsDown[9] != 0 ){
    							if(this.pinsDown[2] != 0 &&
    									this.pinsDown[8] != 0 ){
    								if(this.pinsDown[4] == 0){
    									this.computerSwingTarget = 5+ Math.abs(this.random.nextInt()) % 3;

    								}else if(this.pinsDown[7] == 0){
    									this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 3;

    								}else if(this.pinsDown[10] == 0){
    									this.computerSwingTarget = 7+ Math.abs(this.random.nextInt()) % 2;

    								}

    							}else{
    								this.computerSwingTarget = 6+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.computerSwingTarget = 7+ Math.abs(this.random.nextInt()) % 2;
    						}   						

    					}else if(this.bowlerX == 32){

    						if(this.pinsDown[7] == 0){
    							this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;

    						}else if(this.pinsDown[4] == 0){
    							this.computerSwingTarget = 5+ Math.abs(this.random.nextInt()) % 2;

    						}else if(this.pinsDown[1] != 0 &&
    								this.pinsDown[2] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[8] != 0 ){
    							if(this.pinsDown[3] != 0 &&
    									this.pinsDown[6] != 0 &&
    									this.pinsDown[9] != 0 ){
    								if(this.pinsDown[10] == 0){
    									this.computerSwingTarget = 7;
    								}
    							}else{
    								this.computerSwingTarget = 7+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.computerSwingTarget = 6+ Math.abs(this.random.nextInt()) % 2;
    						}


    					}else if(this.bowlerX == 40){

    						if(this.pinsDown[7] == 0){
    							this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;

    						}else if(this.pinsDown[4] == 0){
    							this.computerSwingTarget = 5+ Math.abs(this.random.nextInt()) % 2;

    						}else if(this.pinsDown[1] != 0 &&
    								this.pinsDown[2] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[8] != 0 ){
    							if(this.pinsDown[3] != 0 &&
    									this.pinsDown[6] != 0 &&
    									this.pinsDown[9] != 0 ){
    								if(this.pinsDown[10] == 0){
    									this.computerSwingTarget = 7;
    								}
    							}else{
    								this.computerSwingTarget = 7+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.computerSwingTarget = 6+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.bowlerX == 48){

    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[3] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[6] != 0 && 
    								this.pinsDown[9] != 0 ){

    							if(this.pinsDown[2] != 0 &&
    									this.pinsDown[4] != 0 &&
    									this.pinsDown[7] != 0 &&
    									this.pinsDown[8] != 0){

    								if(this.pinsDown[10] == 0){
    									this.computerSwingTarget = 7;

    								}

    							}else{
    								this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;
    							}
    						}else{
    							this.computerSwingTarget = 6+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.bowlerX == 56){

    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[3] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[6] != 0 && 
    								this.pinsDown[9] != 0 ){

    							if(this.pinsDown[2] != 0 &&
    									this.pinsDown[4] != 0 &&
    									this.pinsDown[7] != 0 &&
    									this.pinsDown[8] != 0){

    								if(this.pinsDown[10] == 0){
    									this.computerSwingTarget = 7;

    								}

    							}else{
    								this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;
    							}
    						}else{
    							this.computerSwingTarget = 6+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.bowlerX == 64){

    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[2] != 0 &&
    								this.pinsDown[4] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[7] != 0 &&
    								this.pinsDown[8] != 0){

    							if(this.pinsDown[3] != 0 &&
    									this.pinsDown[9] != 0){

    								if(this.pinsDown[6] == 0 || this.pinsDown[10] == 0){
    									this.computerSwingTarget = 6+ Math.abs(this.random.nextInt()) % 2;

    								}

    							}else{
    								this.computerSwingTarget = 6;
    							}

    						}else{
    							this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.bowlerX == 72){

    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[2] != 0 &&
    								this.pinsDown[4] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[7] != 0 &&
    								this.pinsDown[8] != 0){

    							if(this.pinsDown[3] != 0 &&
    									this.pinsDown[9] != 0){

    								if(this.pinsDown[6] == 0 || this.pinsDown[10] == 0){
    									this.computerSwingTarget = 6+ Math.abs(this.random.nextInt()) % 2;

    								}

    							}else{
    								this.computerSwingTarget = 6;
    							}

    						}else{
    							this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.bowlerX == 80){

    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[2] != 0 &&
    								this.pinsDown[3] != 0 &&
    								this.pinsDown[4] != 0 &&
    								this.pinsDown[5] != 0 && 
    								this.pinsDown[8] != 0 &&
    								this.pinsDown[9] != 0){

    							if(this.pinsDown[6] != 0 &&
    									this.pinsDown[10] != 0){
    								if(this.pinsDown[7] == 0){
    									this.computerSwingTarget = 3+ Math.abs(this.random.nextInt()) % 3;

    								}
    							}else{
    								this.computerSwingTarget = 6;
    							}
    						}else{
    							this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.bowlerX == 88){

    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[2] != 0 &&
    								this.pinsDown[3] != 0 &&
    								this.pinsDown[4] != 0 &&
    								this.pinsDown[5] != 0 && 
    								this.pinsDown[8] != 0 &&
    								this.pinsDown[9] != 0){

    							if(this.pinsDown[6] != 0 &&
    									this.pinsDown[10] != 0){
    								if(this.pinsDown[7] == 0){
    									this.computerSwingTarget = 3;

    								}
    							}else{
    								this.computerSwingTarget = 6;
    							}
    						}else{
    							this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.bowlerX == 96){
    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[2] != 0 &&
    								this.pinsDown[3] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[6] != 0 &&
    								this.pinsDown[8] != 0 &&
    								this.pinsDown[9] != 0 ){

    							if(this.pinsDown[4] != 0 &&
    									this.pinsDown[7] != 0){
    								if(this.pinsDown[10] == 0){
    									this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 3;

    								}

    							}else{
    								this.computerSwingTarget = 3;
    							}

    						}else{
    							this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.bowlerX == 104){
    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[3] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[6] != 0 &&
    								this.pinsDown[9] != 0 &&
    								this.pinsDown[10] != 0 ){

    							if(this.pinsDown[2] != 0 &&
    									this.pinsDown[8] != 0){
    								if(this.pinsDown[4] == 0 || this.pinsDown[7] == 0){
    									this.computerSwingTarget = 2+ Math.abs(this.random.nextInt()) % 2;

    								}

    							}else{
    								this.computerSwingTarget = 3;
    							}

    						}else{
    							this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.bowlerX == 112){
    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[3] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[6] != 0 &&
    								this.pinsDown[9] != 0 &&
    								this.pinsDown[10] != 0 ){

    							if(this.pinsDown[2] != 0 &&
    									this.pinsDown[8] != 0){
    								if(this.pinsDown[4] == 0 || this.pinsDown[7] == 0){
    									this.computerSwingTarget = 2+ Math.abs(this.random.nextInt()) % 2;

    								}

    							}else{
    								this.computerSwingTarget = 3;
    							}

    						}else{
    							this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.bowlerX == 120){
    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[2] != 0 &&
    								this.pinsDown[4] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[8] != 0 ){
    							if(this.pinsDown[3] != 0 &&
    									this.pinsDown[6] != 0 &&
    									this.pinsDown[9] != 0 &&
    									this.pinsDown[10] != 0 ){
    								if(this.pinsDown[7] == 0){
    									this.computerSwingTarget = 2;

    								}
    							}else{
    								this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.computerSwingTarget = 2+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.bowlerX == 128){
    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[2] != 0 &&
    								this.pinsDown[4] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[8] != 0 ){
    							if(this.pinsDown[3] != 0 &&
    									this.pinsDown[6] != 0 &&
    									this.pinsDown[9] != 0 &&
    									this.pinsDown[10] != 0 ){
    								if(this.pinsDown[7] == 0){
    									this.computerSwingTarget = 2;

    								}
    							}else{
    								this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.computerSwingTarget = 2+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.bowlerX == 136){

    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[3] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[9] != 0 ){
    							if(this.pinsDown[2] != 0 &&
    									this.pinsDown[4] != 0 &&
    									this.pinsDown[8] != 0 ){
    								if(this.pinsDown[6] == 0){
    									this.computerSwingTarget = 3+ Math.abs(this.random.nextInt()) % 2;

    								}else if(this.pinsDown[7] == 0){
    									this.computerSwingTarget = 2;

    								}else if(this.pinsDown[10] == 0){
    									this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;

    								}
    							}else{
    								this.computerSwingTarget = 1+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.computerSwingTarget = 2+ Math.abs(this.random.nextInt()) % 2;
    						}


    					}else if(this.bowlerX == 144){

    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[3] != 0 &&
    								this.pinsDown[5] != 0 &&
    								this.pinsDown[9] != 0 ){
    							if(this.pinsDown[2] != 0 &&
    									this.pinsDown[4] != 0 &&
    									this.pinsDown[8] != 0 ){
    								if(this.pinsDown[6] == 0){
    									this.computerSwingTarget = 3+ Math.abs(this.random.nextInt()) % 2;

    								}else if(this.pinsDown[7] == 0){
    									this.computerSwingTarget = 2;

    								}else if(this.pinsDown[10] == 0){
    									this.computerSwingTarget = 4+ Math.abs(this.random.nextInt()) % 2;

    								}
    							}else{
    								this.computerSwingTarget = 1+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.computerSwingTarget = 2+ Math.abs(this.random.nextInt()) % 2;
    						}

    					}else if(this.bowlerX == 152){

    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[5] != 0){
    							if(this.pinsDown[2] != 0 &&
    									this.pinsDown[4] != 0 &&
    									this.pinsDown[8] != 0 ){
    								if(this.pinsDown[3] != 0 &&
    										this.pinsDown[9] != 0 ){
    									if(this.pinsDown[6] == 0){
    										this.computerSwingTarget = 2+ Math.abs(this.random.nextInt()) % 3;

    									}else if(this.pinsDown[7] == 0){
    										this.computerSwingTarget = 1+ Math.abs(this.random.nextInt()) % 2;

    									}else if(this.pinsDown[10] == 0){
    										this.computerSwingTarget = 3+ Math.abs(this.random.nextInt()) % 3;

    									}
    								}else{
    									this.computerSwingTarget = 2+ Math.abs(this.random.nextInt()) % 2;
    								}
    							}else{
    								this.computerSwingTarget = 1+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.computerSwingTarget = 2;
    						}

    					}else if(this.bowlerX == 160){

    						if(this.pinsDown[1] != 0 &&
    								this.pinsDown[5] != 0){
    							if(this.pinsDown[2] != 0 &&
    									this.pinsDown[4] != 0 &&
    									this.pinsDown[8] != 0 ){
    								if(this.pinsDown[3] != 0 &&
    										this.pinsDown[6] != 0 &&
    										this.pinsDown[9] != 0 ){
    									if(this.pinsDown[7] == 0){
    										this.computerSwingTarget = 0+ Math.abs(this.random.nextInt()) % 2;

    									}else if(this.pinsDown[10] == 0){
    										this.computerSwingTarget = 3+ Math.abs(this.random.nextInt()) % 3;

    									}

    								}else{
    									this.computerSwingTarget = 2+ Math.abs(this.random.nextInt()) % 2;
    								}
    							}else{
    								this.computerSwingTarget = 1+ Math.abs(this.random.nextInt()) % 2;
    							}

    						}else{
    							this.computerSwingTarget = 2;
    						}


    					}

    				}

    			}

    			// This is checked on every frame, not only on frames that pick a target, so the
    			// computer releases on the first frame the swing reaches computerSwingTarget. When no branch
    			// above matched, the previous target stays in force.
    			if(this.swingStep == this.computerSwingTarget){
    				this.computerTimer = 0;
    				this.powerStep = 0;
    				this.throwPhase = 2;
    				this.actionState = 2; //发射
    				
    				// This is the delay in frames before the power bar fires: 3 + (0..21) gives 3
    				// to 24. drawPowerBar counts computerTimer up to it from the 0 set just above.
    				this.computerReleaseTime = 3+ Math.abs(this.random.nextInt())%(37-15);
    			}
    		}

    		// tilt mirrors the swing, giving 3,3,2,1,0,0,-1,-2,-3,-3 for swingStep 0..9.
    		if (this.swingStep == 0) {
    			this.tilt = 3;
    		} else if (this.swingStep == 1) {
    			this.tilt = 3;
    		} else if (this.swingStep == 2) {
    			this.tilt = 2;
    		} else if (this.swingStep == 3) {
    			this.tilt = 1;
    		} else if (this.swingStep == 4) {
    			this.tilt = 0;
    		} else if (this.swingStep == 5) {
    			this.tilt = 0;
    		} else if (this.swingStep == 6) {
    			this.tilt = -1;
    		} else if (this.swingStep == 7) {
    			this.tilt = -2;
    		} else if (this.swingStep == 8) {
    			this.tilt = -3;
    		} else if (this.swingStep == 9) {
    			this.tilt = -3;
    		}
    	} catch (Exception exception1) {
    		return;
    	}
    }


    /**
     * Draws the power bar beside the bowler and moves the level by one each frame. In mode 2 it
     * releases the computer's throw after its delay, and it always maps the current level to
     * trackIndex.
     */
    private void drawPowerBar(Graphics graphics) {
    	try {
    		int gaugeOffset = 21;
    		this.gaugeShown = 2;

    		//边界
    		if (this.bowlerX >= 120) {
    			// From bowlerX 120 on, the bar sits 40 px left of the bowler (43 at 160) instead
    			// of 21 px to the right.
    			gaugeOffset = -40;
    			if (this.bowlerX == 160) {
    				gaugeOffset = -43;
    			}
    		}

    		//读取
    		if (this.images[17] == null) {
    			this.images[17] = loadImage("/image/17.png");
    		}
    		graphics.drawImage(this.images[17], this.bowlerX + gaugeOffset - this.offsetX, -35 - this.offsetY + 165 - 21, this.leftAnchor);

    		//加力量
    		if (this.powerStep != 15) {
    			graphics.setColor(0, 255, 0);
    			// The bar grows upward. Its bottom edge stays 57 px below the gauge top and it is
    			// 4 px tall per unit of powerLevel. For example, powerLevel 10 gives a 40 px bar whose
    			// top is 17 px down.
    			graphics.fillRect(this.bowlerX + gaugeOffset + 11 - this.offsetX, -35 - this.offsetY + 165 - 21 + (57 - 4*this.powerLevel), 8, 4*this.powerLevel);
    			this.powerStep++;

    			//动画
    			this.powerLevel++;
    		} else {
    			//动画
    			this.powerLevel--;
    			graphics.setColor(0, 255, 0);
    			graphics.fillRect(this.bowlerX + gaugeOffset + 11 - this.offsetX, -35 - this.offsetY + 165 - 21 + (57 - 4*this.powerLevel), 8, 4*this.powerLevel);

    			// After powerStep reaches 15 the level falls by one per frame. At 0 powerStep
    			// restarts the climb, so the level swings between 0 and 15 until the throw is
    			// released.
    			if (this.powerLevel == 0) {
    				this.powerStep = 0;
    			}
    		}

    		//电脑发射
    		if (this.gameMode == 2 && this.activeSide != this.humanSide) {

    			this.computerTimer++;

    			// Equality is enough because computerTimer starts at 0 after the swing release and
    			// rises by one per frame, while computerReleaseTime is 3..24.
    			if (this.computerTimer == this.computerReleaseTime) {
    				this.computerTimer = 0;
    				this.throwPhase = 0;
    				this.actionState = 0;
    				// This is the computer's release, which clears the swing state and moves to
    				// phase 4.
    				this.phase = 4;
    			}
    		}

    		// This maps powerLevel to trackIndex: 1..4 gives 16, 5..8 gives 15, 9..12 gives 14,
    		// 13..14 gives 13, and anything else, including 0 and 15, gives 14.
    		if (this.powerLevel == 1 || this.powerLevel == 2) {
    			this.trackIndex = 16;
    		} else if (this.powerLevel == 3 || this.powerLevel == 4) {
    			this.trackIndex = 16;
    		} else if (this.powerLevel == 5 || this.powerLevel == 6) {
    			this.trackIndex = 15;
    		} else if (this.powerLevel == 7 || this.powerLevel == 8) {
    			this.trackIndex = 15;
    		} else if (this.powerLevel == 9 || this.powerLevel == 10) {
    			this.trackIndex = 14;
    		} else if (this.powerLevel == 11 || this.powerLevel == 12) {
    			this.trackIndex = 14;
    		} else if (this.powerLevel == 13 || this.powerLevel == 14) {
    			this.trackIndex = 13;
    		} else {
    			this.trackIndex = 14;
    		}
    	} catch (Exception exception1) {
    		return;
    	}
    }


	/**
	 * Fills ballTrack with trackIndex + 1 points, from the pin end (step 0) to the bowler at y 165
	 * (last step). It then derives ballX, where the ball meets the pin deck, and boundaryFlag.
	 */
	private void computeBallTrack() {
		int pinX = 0;
		int pinY = 0;
		int steps = trackIndex;
		int crossX = 0;
		// tilt 0 starts the path at mid-screen, trackIndex pixels above the top.
		if (tilt == 0) {
			pinX = screenWidth / 2;
			pinY = -trackIndex;
		} else if (tilt > 0) {
			// Only these multiples of 8 set pinX; any other bowlerX above 88 leaves it 0.
			if (bowlerX == 160) {
				pinX = 28;
			} else if (bowlerX == 152) {
				pinX = 30;
			} else if (bowlerX == 144) {
				pinX = 32;
			} else if (bowlerX == 136) {
				pinX = 34;
			} else if (bowlerX == 128) {
				pinX = 36;
			} else if (bowlerX == 120) {
				pinX = 38;
			} else if (bowlerX == 112) {
				pinX = 40;
			} else if (bowlerX == 104) {
				pinX = 42;
			} else if (bowlerX == 96) {
				pinX = 48;
			} else if (bowlerX == 88) {
				pinX = 54;
			} else if (bowlerX < 88) {
				pinX = 20;
			}

			// The start height drops 5 for each higher trackIndex band and rises 7 per unit of
			// tilt. tilt 3 with trackIndex 8 gives 6.
			if (trackIndex <= 8) {
				pinY = tilt * 7 - 15;
			} else if (9 <= trackIndex && trackIndex <= 10) {
				pinY = tilt * 7 - 10;
			} else if (11 <= trackIndex && trackIndex <= 12) {
				pinY = tilt * 7 - 5;
			} else if (13 <= trackIndex) {
				pinY = tilt * 7;
			}
		} else if (tilt < 0) {
			// Only these multiples of 8 set pinX; any other bowlerX below 88 leaves it 0.
			if (bowlerX == 16) {
				pinX = 148;
			} else if (bowlerX == 24) {
				pinX = 146;
			} else if (bowlerX == 32) {
				pinX = 144;
			} else if (bowlerX == 40) {
				pinX = 142;
			} else if (bowlerX == 48) {
				pinX = 140;
			} else if (bowlerX == 56) {
				pinX = 138;
			} else if (bowlerX == 64) {
				pinX = 136;
			} else if (bowlerX == 72) {
				pinX = 134;
			} else if (bowlerX == 80) {
				pinX = 128;
			} else if (bowlerX == 88) {
				pinX = 122;
			} else if (bowlerX > 88) {
				pinX = 156;
			}

			if (trackIndex <= 8) {
				pinY = -tilt * 7 - 15;
			} else if (9 <= trackIndex && trackIndex <= 10) {
				pinY = -tilt * 7 - 10;
			} else if (11 <= trackIndex && trackIndex <= 12) {
				pinY = -tilt * 7 - 5;
			} else if (13 <= trackIndex) {
				pinY = -tilt * 7;
			}
		}

		int targetX = bowlerX;
		if (tilt == 0) {
			// Straight path. steps must be at least 1 because each point divides by it, and
			// trackMaxX, trackMinX and ballTrack need steps + 1 entries. The x limits open from
			// 84..92 at step 0 to 16..160 at the last step; with steps 10, step 5 allows 50..126.
			for (int step = 0; step <= steps; ++step) {
				trackMaxX[step] = 92 + 68 * step / steps;
				trackMinX[step] = 84 + -68 * step / steps;
			}

			for (int step = 0; step <= steps; ++step) {
				ballTrack[step][0] = pinX + (targetX - pinX)
						* step / steps;
				ballTrack[step][1] = pinY + (165 - pinY)
						* step / steps;
				if (ballTrack[step][0] > trackMaxX[step]) {
					ballTrack[step][0] = trackMaxX[step];
				} else if (ballTrack[step][0] < trackMinX[step]) {
					ballTrack[step][0] = trackMinX[step];
				}

				// x where the path passes the top band
				if (ballTrack[step][1] <= 45) {
					if (targetX <= 24) {
						crossX = ballTrack[step][0] + 4;
					} else if (24 < targetX && targetX < 152) {
						crossX = ballTrack[step][0];
					} else if (152 <= targetX) {
						crossX = ballTrack[step][0] - 4;
					}
				}
			}
		} else {
			int riseY = 165 - pinY;

			// Curved path: y grows with the square of the step, so it changes slowly near the pins
			// and fast near the bowler. With pinY 6 and 14 steps, step 7 is at 6 + 159 * 49 / 196
			// = 45.
			for (int step = 0; step <= steps; ++step) {
				arc[step] = pinY + riseY * step
						* step / (steps * steps);
				// The lane limits widen with y: at y -12 they are 86 to 90, and at y 165 they are
				// 5 to 171.
				trackMaxX[step] = (arc[step] + 12) * 81 / 177 + 90;
				trackMinX[step] = (arc[step] + 12) * (-81) / 177 + 86;
			}

			for (int step = 0; step <= steps; ++step) {
				// x moves in a straight line between pinX and bowlerX while y follows the curve;
				// points past a limit are pulled back to it.
				if (pinX <= targetX) {
					ballTrack[step][0] = pinX + (targetX - pinX)
							* step / steps;
				} else if (pinX > targetX) {
					ballTrack[step][0] = pinX - (pinX - targetX) * step
							/ steps;
				}

				ballTrack[step][1] = pinY + riseY * step
						* step / (steps * steps);
				if (ballTrack[step][0] > trackMaxX[step]) {
					ballTrack[step][0] = trackMaxX[step];
					ballTrack[step][1] = arc[step];
				} else if (ballTrack[step][0] < trackMinX[step]) {
					ballTrack[step][0] = trackMinX[step];
					ballTrack[step][1] = arc[step];
				}

				// x where the path passes the top band
				if (ballTrack[step][1] <= 45) {
					if (112 < targetX) {
						crossX = ballTrack[step][0];
					}

					if (88 < targetX && targetX <= 112) {
						crossX = ballTrack[step][0] + 4;
					} else if (targetX == 88) {
						crossX = ballTrack[step][0];
					} else if (64 <= targetX && targetX < 88) {
						crossX = ballTrack[step][0] - 4;
					} else if (targetX < 72) {
						crossX = ballTrack[step][0];
					}
				}
			}
		}

		// The loops run upward, so crossX ends as x at the highest step still at or above y 45,
		// the one nearest that line. crossX 88 gives (3960 - 2916) / 12 = 87. crossX 71 gives 23,
		// which sets flag 1, and 106 gives 153, which sets flag 2.
		ballX = (45 * crossX - 2916) / 12;
		boundaryFlag = 0;
		if (ballX < 25) {
			boundaryFlag = 1;
		} else if (ballX > 150) {
			boundaryFlag = 2;
		}
	}


	/**
	 * Draws the ball at step trackIndex, picking frame and size by its y. The lower it is on
	 * screen, the larger it is, from 35 down to 10. A y of 15 or less keeps frame 0 and size 0.
	 */
	private void drawRollingBall(Graphics g)
   {
      int frame = 0;
      int size = 0;
      if(164 < ballTrack[trackIndex][1])
      {
         frame = 0;
         size = 35;
      }
      else if(133 < ballTrack[trackIndex][1]&&ballTrack[trackIndex][1] <= 164)
      {
         frame = 1;
         size = 31;
      }
      else if(106 < ballTrack[trackIndex][1]&&ballTrack[trackIndex][1] <= 133)
      {
         frame = 2;
         size = 27;
      }
      else if(83 < ballTrack[trackIndex][1]&&ballTrack[trackIndex][1] <= 106)
      {
         frame = 4;
         size = 20;
      }
      else if(63 < ballTrack[trackIndex][1]&&ballTrack[trackIndex][1] <= 83)
      {
         frame = 6;
         size = 16;
      }
      else if(45 < ballTrack[trackIndex][1]&&ballTrack[trackIndex][1] <= 63)
      {
         frame = 8;
         size = 12;
      }
      else if(29 < ballTrack[trackIndex][1]&&ballTrack[trackIndex][1] <= 45)
      {
         frame = 9;
         size = 10;
      }
      else if(15 < ballTrack[trackIndex][1]&&ballTrack[trackIndex][1] <= 29)
      {
         frame = 9;
         size = 10;
      }
      
      
      // ballTrack must hold trackIndex + 2 rows. A 35-row strip of the background is repainted at
      // the next step's y before the piece is drawn; 35 is the largest piece size.
      if(ballTrack[trackIndex + 1][1] > 0)
      {
         drawImageRegion(g, 0, ballTrack[trackIndex + 1][1], background, 0,
               ballTrack[trackIndex + 1][1], screenWidth, 35);
         drawBall(g, frame, size, ballTrack[trackIndex][0],
               ballTrack[trackIndex][1]);
      }
   }


	/**
	 * Loads the ball sheets on first use, then draws one frame from the active side's sheet. Any
	 * failure just skips the ball.
	 */
	private void drawBall(Graphics g, int frame, int size, int x, int y) {
		try {
			if (ballSheetA == null) {
				this.ballSheetA = loadImage("/image/23"
						+ ballSheetIndexA + ".png");
			}

			if (ballSheetB == null) {
				if (ballSheetIndexA == ballSheetIndexB) {
					ballSheetB = ballSheetA;
				} else {
					ballSheetB = loadImage("/image/23"
							+ ballSheetIndexB + ".png");
				}
			}

			// Frame i starts at srcX[i], and each slot is one pixel wider than the size drawRollingBall
			// pairs with it (frame 0: slot 36, size 35). The piece is centred on x, with y as its
			// top edge.
			int[] srcX = { 0, 36, 68, 96, 120, 141, 160, 177, 192, 205,
					216 };
			if (activeSide == 0) {
				drawImageRegion(g, x - size / 2, y, ballSheetA,
						srcX[frame], 0, size, size);
			} else {
				drawImageRegion(g, x - size / 2, y,
						ballSheetB, srcX[frame], 0, size, size);
			}

		} catch (Exception e) {
		}
	}


	/**
	 * Draws the ball on the deck in three shrinking sizes: kind 1 is frame 2 at 27 px, kind 2 is
	 * frame 3 at 23 px and kind 3 is frame 4 at 20 px. Other kinds draw nothing.
	 */
	private void drawDeckBall(Graphics g, int x, int y, int kind) {
		switch (kind) {
		case 1:
			drawBall(g, 2, 27, x, y);
			break;
		case 2:
			drawBall(g, 3, 23, x, y);
			break;
		case 3:
			drawBall(g, 4, 20, x, y);
		}

	}


	/**
	 * Draws the ten pin cells and the deck ball for the current settle step. The ball is layered
	 * between the back and front rows while it passes through.
	 */
	private void drawDeckPins(Graphics g) {
		
		try {
			// Loading the cell sheet drops the rack image first to make room. If the sheet still
			// fails to load, nothing is drawn.
			if (images[10] == null) {
				images[5] = null;
				System.gc();
				System.gc();

				images[10] = loadImage("/image/10.png");
			}

			if (images[10] == null) {
				return;
			}

			// Cells are laid out left to right on one strip. Frames 0 and 8 are 48 wide by 14
			// high, frame 4 is 14 by 48, and the frames between shrink and grow in steps.
			int[] srcX = { 0, 48, 94, 131, 155, 169, 193, 230, 276, 155, 155 };
			int[][] frameSize = { new int[] { 48, 14 }, new int[] { 46, 24 },
					new int[] { 37, 37 }, new int[] { 24, 46 },
					new int[] { 14, 48 }, new int[] { 24, 46 },
					new int[] { 37, 37 }, new int[] { 46, 24 },
					new int[] { 48, 14 }, new int[] { 14, 48 },
					new int[] { 14, 48 } };

			// pinFrame indexes srcX and frameSize, so it is clamped to 0..8. Index 0 of the cell
			// arrays is never drawn.
			for (int cell = 10; cell >= 1; --cell) {
				if (pinFrame[cell] < 0) {
					pinFrame[cell] = 0;
				} else if (pinFrame[cell] > 8) {
					pinFrame[cell] = 8;
				}
			}

			// With a boundary flag the indicator is drawn first at a side position, and the cells
			// are drawn over it. settleStep 2 gives x 7 on the left or 169 on the right, with y 43.
			switch (boundaryFlag) {
			case 1:
			case 2:
				drawDeckBall(g,
						boundaryFlag == 1 ? -9 + settleStep * 8
								: 185 - settleStep * 8, 59 - settleStep * 8,
						settleStep < 3 ? 1 : 2);
				// rollsThrown 1 draws every cell, 2 only cells whose sweptPins is 0, and any
				// other value draws no cells.
				if (rollsThrown == 1) {
					for (int cell = 10; cell >= 1; --cell) {
						drawImageRegion(g, deckPinX[cell]
								+ pinShiftX[cell], deckPinY[cell]
								+ pinShiftY[cell], images[10],
								srcX[pinFrame[cell]], 0,
								frameSize[pinFrame[cell]][0],
								frameSize[pinFrame[cell]][1]);
					}
				} else if (rollsThrown == 2) {
					for (int cell = 10; cell >= 1; --cell) {
						if (sweptPins[cell] == 0) {
							drawImageRegion(g, deckPinX[cell]
									+ pinShiftX[cell], deckPinY[cell]
									+ pinShiftY[cell], images[10],
									srcX[pinFrame[cell]], 0,
									frameSize[pinFrame[cell]][0],
									frameSize[pinFrame[cell]][1]);
						}
					}
				}
				break;
			default:
				if (rollsThrown == 1) {
					switch (settleStep) {
					case 0:
					case 1:
						for (int cell = 10; cell >= 1; --cell) {
							drawImageRegion(g, deckPinX[cell]
									+ pinShiftX[cell], deckPinY[cell]
									+ pinShiftY[cell], images[10],
									srcX[pinFrame[cell]], 0,
									frameSize[pinFrame[cell]][0],
									frameSize[pinFrame[cell]][1]);
						}

						// The deck ball rises 8 px per settle step from y 59.
						drawDeckBall(g, ballX, 59 - settleStep * 8, 1);
						break;
					case 2:
					case 3:
						// Cells 10 to 4 go behind the ball and cells 3 to 1 in front of it.
						for (int cell = 10; cell >= 4; --cell) {
							drawImageRegion(g, deckPinX[cell]
									+ pinShiftX[cell], deckPinY[cell]
									+ pinShiftY[cell], images[10],
									srcX[pinFrame[cell]], 0,
									frameSize[pinFrame[cell]][0],
									frameSize[pinFrame[cell]][1]);
						}

						drawDeckBall(g, ballX, 59 - settleStep * 8, 2);

						for (int cell = 3; cell >= 1; --cell) {
							drawImageRegion(g, deckPinX[cell]
									+ pinShiftX[cell], deckPinY[cell]
									+ pinShiftY[cell], images[10],
									srcX[pinFrame[cell]], 0,
									frameSize[pinFrame[cell]][0],
									frameSize[pinFrame[cell]][1]);
						}
						break;
					case 4:
						// settleStep 4 puts the indicator under every cell.
						drawDeckBall(g, ballX, 59 - settleStep * 8, 3);

						for (int cell = 10; cell >= 1; --cell) {
							drawImageRegion(g, deckPinX[cell]
									+ pinShiftX[cell], deckPinY[cell]
									+ pinShiftY[cell], images[10],
									srcX[pinFrame[cell]], 0,
									frameSize[pinFrame[cell]][0],
									frameSize[pinFrame[cell]][1]);
						}
						break;
					default:
						for (int cell = 10; cell >= 1; --cell) {
							drawImageRegion(g, deckPinX[cell]
									+ pinShiftX[cell], deckPinY[cell]
									+ pinShiftY[cell], images[10],
									srcX[pinFrame[cell]], 0,
									frameSize[pinFrame[cell]][0],
									frameSize[pinFrame[cell]][1]);
						}
					}
				} else if (rollsThrown == 2) {
					for (int cell = 10; cell >= 1; --cell) {
						if (sweptPins[cell] == 0) {
							drawImageRegion(g, deckPinX[cell]
									+ pinShiftX[cell], deckPinY[cell]
									+ pinShiftY[cell], images[10],
									srcX[pinFrame[cell]], 0,
									frameSize[pinFrame[cell]][0],
									frameSize[pinFrame[cell]][1]);
						}
					}

					drawDeckBall(g, ballX, 59 - settleStep * 8,
							settleStep < 3 ? 1 : 2);
				}
			}
		} catch (Exception e) {
		}

	}


	/**
	 * A cell is marked by storing its own number in its slot. Slots are only set, never cleared,
	 * so repeat calls accumulate and a duplicate changes nothing. rollsThrown 1 writes
	 * chainHitsFirstBall and any other value writes chainHitsSecondBall, but target 5 always writes
	 * chainHitsFirstBall. Targets outside 1..10 do nothing.
	 */
	private void recordHit(int target, int offset, int distance) {
		if (target == 1) {
			if (rollsThrown == 1) {
				if (offset > 0) {
					chainHitsFirstBall[3] = 3;
				} else {
					chainHitsFirstBall[2] = 2;
				}
			} else if (offset > 0) {
				chainHitsSecondBall[3] = 3;
				if (distance > 15) {
					chainHitsSecondBall[6] = 6;
				}
			} else {
				chainHitsSecondBall[2] = 2;
				if (distance > 15) {
					chainHitsSecondBall[4] = 4;
				}
			}
		} else if (target == 2) {
			if (rollsThrown == 1) {
				// distance is pinTravel, which only falls from 0, and drift is 0 or negative. So
				// distance <= drift holds once the pin has travelled at least as far as drift's
				// size, and always when pocketHit has set drift to 0.
				if (distance <= drift) {
					if (offset > 0) {
						chainHitsFirstBall[3] = 3;
						chainHitsFirstBall[5] = 5;
					} else {
						chainHitsFirstBall[4] = 4;
					}
				} else if (offset > 0) {
					chainHitsFirstBall[3] = 3;
				}
			} else if (distance <= drift) {
				if (offset > 0) {
					chainHitsSecondBall[3] = 3;
					chainHitsSecondBall[5] = 5;
					if (10 < distance && distance <= 15) {
						if (offset > 10) {
							chainHitsSecondBall[6] = 6;
						}
					} else if (distance > 15) {
						if (offset > 10) {
							chainHitsSecondBall[9] = 9;
						}
						if (offset > 15) {
							chainHitsSecondBall[10] = 10;
						}
					}
				} else {
					chainHitsSecondBall[4] = 4;
					if (distance > 15) {
						chainHitsSecondBall[7] = 7;
					}
				}
			} else if (offset > 0) {
				chainHitsSecondBall[3] = 3;
			}
		} else if (target == 3) {
			if (rollsThrown == 1) {
				if (distance <= drift) {
					if (offset >= 0) {
						chainHitsFirstBall[6] = 6;
					} else {
						chainHitsFirstBall[2] = 2;
						chainHitsFirstBall[5] = 5;
					}
				} else if (offset < 0) {
					chainHitsFirstBall[2] = 2;
				}
			} else if (distance <= drift) {
				if (offset >= 0) {
					chainHitsSecondBall[6] = 6;
					if (distance > 15) {
						chainHitsSecondBall[10] = 10;
					}
				} else {
					chainHitsSecondBall[2] = 2;
					chainHitsSecondBall[5] = 5;
					if (10 < distance && distance <= 15) {
						if (offset < -10) {
							chainHitsSecondBall[4] = 4;
						}
					} else if (distance > 15) {
						if (offset < -10) {
							chainHitsSecondBall[8] = 8;
						}

						if (offset < -15) {
							chainHitsSecondBall[7] = 7;
						}
					}
				}
			} else if (offset < 0) {
				chainHitsSecondBall[2] = 2;
			}
		} else if (target == 4) {
			if (rollsThrown == 1) {
				if (distance <= drift) {
					if (offset > 0) {
						chainHitsFirstBall[8] = 8;
					} else {
						chainHitsFirstBall[7] = 7;
					}
				} else if (offset > 5) {
					chainHitsFirstBall[8] = 8;
					chainHitsFirstBall[5] = 5;
				}
			} else if (distance <= drift) {
				if (offset > 0) {
					chainHitsSecondBall[8] = 8;
					if (distance > 10) {
						if (offset > 10) {
							chainHitsSecondBall[9] = 9;
						}

						if (offset > 15) {
							chainHitsSecondBall[10] = 10;
						}
					}
				} else {
					chainHitsSecondBall[7] = 7;
				}
			} else if (offset > 5) {
				chainHitsSecondBall[8] = 8;
				chainHitsSecondBall[5] = 5;
			}
		} else if (target == 5) {
			if (offset > 0) {
				chainHitsFirstBall[9] = 9;
				if (offset > 5) {
					chainHitsFirstBall[6] = 6;
				}
			} else {
				chainHitsFirstBall[8] = 8;
				if (offset < -5) {
					chainHitsFirstBall[4] = 4;
				}
			}
		} else if (target == 6) {
			if (rollsThrown == 1) {
				if (distance < drift) {
					if (offset >= 0) {
						chainHitsFirstBall[10] = 10;
					} else {
						chainHitsFirstBall[9] = 9;
					}
				} else if (offset < -5) {
					chainHitsFirstBall[5] = 5;
					chainHitsFirstBall[9] = 9;
				}
			} else if (distance < drift) {
				if (offset >= 0) {
					chainHitsSecondBall[10] = 10;
				} else {
					chainHitsSecondBall[9] = 9;
					if (distance > 10) {
						if (offset < -10) {
							chainHitsSecondBall[8] = 8;
						}
						if (offset < -15) {
							chainHitsSecondBall[7] = 7;
						}
					}
				}
			} else if (offset < -5) {
				chainHitsSecondBall[5] = 5;
				chainHitsSecondBall[9] = 9;
			}
		} else if (target == 7) {
			if (rollsThrown == 1) {
				if (offset > 7) {
					chainHitsFirstBall[8] = 8;
				}
			} else if (offset > 7) {
				chainHitsSecondBall[8] = 8;
			}
		} else if (target == 8) {
			if (rollsThrown == 1) {
				if (offset > 7) {
					chainHitsFirstBall[9] = 9;
				} else if (offset < -7) {
					chainHitsFirstBall[7] = 7;
				}
			} else if (offset > 7) {
				chainHitsSecondBall[9] = 9;
			} else if (offset < -7) {
				chainHitsSecondBall[7] = 7;
			}
		} else if (target == 9) {
			if (rollsThrown == 1) {
				if (offset > 7) {
					chainHitsFirstBall[10] = 10;
				} else if (offset < -7) {
					chainHitsFirstBall[8] = 8;
				}
			} else if (offset > 7) {
				chainHitsSecondBall[10] = 10;
			} else if (offset < -7) {
				chainHitsSecondBall[8] = 8;
			}
		} else if (target == 10) {
			if (rollsThrown == 1) {
				if (offset < -7) {
					chainHitsFirstBall[9] = 9;
				}
			} else if (offset < -7) {
				chainHitsSecondBall[9] = 9;
			}
		}

	}


	/**
	 * pinLastFrame and pinFrame are treated as mirrored around 4: 3 with 5, 2 with 6, 1 with 7, 0
	 * with 8. The offset grows as pinFrame moves away from pinLastFrame's band. pinLastFrame 4 with
	 * pinFrame 0 gives 29..34, and pinLastFrame 3 with pinFrame 0 gives 27..32. Pairs not listed,
	 * including equal ones, return 0.
	 */
	private int randomOffset(int cell) {
		// For example, pinLastFrame 2 with pinFrame 7 gives 8 to 13, while pinLastFrame 0 always
		// gives 0.
		int offset = 0;
		if (pinLastFrame[cell] == 4) {
			if (pinFrame[cell] == 3 || pinFrame[cell] == 5) {
				offset = Math.abs(random.nextInt()) % 3;
			} else if (pinFrame[cell] == 2 || pinFrame[cell] == 6) {
				offset = Math.abs(random.nextInt()) % 6 + 6;
			} else if (pinFrame[cell] == 1 || pinFrame[cell] == 7) {
				offset = Math.abs(random.nextInt()) % 6 + 19;
			} else if (pinFrame[cell] == 0 || pinFrame[cell] == 8) {
				offset = Math.abs(random.nextInt()) % 6 + 29;
			}
		} else if (pinLastFrame[cell] == 3 || pinLastFrame[cell] == 5) {
			if (pinFrame[cell] == 2 || pinFrame[cell] == 6) {
				offset = Math.abs(random.nextInt()) % 6 + 4;
			} else if (pinFrame[cell] == 1 || pinFrame[cell] == 7) {
				offset = Math.abs(random.nextInt()) % 6 + 17;
			} else if (pinFrame[cell] == 0 || pinFrame[cell] == 8) {
				offset = Math.abs(random.nextInt()) % 6 + 27;
			}
		} else if (pinLastFrame[cell] == 2 || pinLastFrame[cell] == 6) {
			if (pinFrame[cell] == 1 || pinFrame[cell] == 7) {
				offset = Math.abs(random.nextInt()) % 6 + 8;
			} else if (pinFrame[cell] == 0 || pinFrame[cell] == 8) {
				offset = Math.abs(random.nextInt()) % 6 + 18;
			}
		} else if (pinLastFrame[cell] == 1 || pinLastFrame[cell] == 7) {
			if (pinFrame[cell] == 0 || pinFrame[cell] == 8) {
				offset = Math.abs(random.nextInt()) % 6 + 5;
			}
		} else if (pinLastFrame[cell] == 0) {
			offset = 0;
		}

		return offset;
	}


    /**
     * Moves one pin, given by pin number. It picks a new cell frame, shifts the pin sideways away
     * from the ball's position for its row, adds a downward offset from randomOffset, lowers its
     * travel, and passes the result to recordHit to mark pins it knocks.
     */
    private void movePin(int index) {
        int range1X = 0;
        int range2X = 0;
        // Both limits start at 3 to 14 before the two-strike rule below may narrow them.
        int threshold1X = Math.abs(random.nextInt()) % 12 + 3;
        int threshold2X = Math.abs(random.nextInt()) % 12 + 3;

        // drawPinDeck sets pocketHit while the step-0 position sits in one of its two windows.
        // While it is 1, drift is held at 0.
        if (pocketHit == 1) {
            drift = 0;
        } else {
            drift = -(Math.abs(random.nextInt()) % 8 + 1);
        }
        // After two rounds in a row with all of slots 1..10 active (strikeA), the ranges narrow to
        // 2..12 and drift widens to -1..-10. frameA must exceed 2, so strikeA[0] is never
        // consulted.
        if (frameA > 2 && strikeA[frameA - 2] == 1 && strikeA[frameA - 1] == 1) {
            threshold1X = Math.abs(random.nextInt()) % 11 + 2;
            threshold2X = Math.abs(random.nextInt()) % 11 + 2;
            drift = -(Math.abs(random.nextInt()) % 10 + 1);
        }
        // Pin 1 reads the step-0 position, pins 2-3 step 1, 4-6 step 2 and 7-10 step 3. Any
        // other index reads the live ball's position, ballX, which this method leaves as
        // it was.
        int lanePosition = ballX;
        if (index == 1) {
            lanePosition = ballXStep0;
        } else if (2 <= index && index <= 3) {
            lanePosition = ballXStep1;
        } else if (4 <= index && index <= 6) {
            lanePosition = ballXStep2;
        } else if (7 <= index && index <= 10) {
            lanePosition = ballXStep3;
        }
        if (lanePosition < deckPinX[index] + 7) {
            // Below the limit, pinLastFrame can only fall or stay. From 3 or 4 it takes a new value
            // of 2..6 and steps down by one if the draw repeats it. Otherwise it draws 0..itself,
            // so 2 gives nextInt() % 3, which is 0, 1 or 2.
            if (pinLastFrame[index] == 4 || pinLastFrame[index] == 3) {
                pinFrame[index] = Math.abs(random.nextInt()) % 5 + 2;
                pinShiftY[index] += randomOffset(index);
                if (pinFrame[index] == pinLastFrame[index]) {
                    pinLastFrame[index] = pinLastFrame[index] - 1;
                } else {
                    pinLastFrame[index] = pinFrame[index];
                }
            } else {
                if (pinLastFrame[index] == 0) {
                    pinFrame[index] = 0;
                } else {
                    pinFrame[index] = Math.abs(random.nextInt()) % (pinLastFrame[index] + 1);
                }
                pinShiftY[index] += randomOffset(index);
                pinLastFrame[index] = pinFrame[index];
            }
            // range1X is 0, so this adds 0 to threshold1X - 1 px. With threshold1X 7 the shift is
            // 0 to 6 px to the right.
            pinShiftX[index] += (Math.abs(random.nextInt()) % (threshold1X - range1X) + range1X);
        } else {
            // This mirrors the branch above, moving pinLastFrame upward with a cap of 8. From 6 it
            // draws % 3 + 6, which is 6, 7 or 8.
            if (pinLastFrame[index] == 4 || pinLastFrame[index] == 5) {
                pinFrame[index] = Math.abs(random.nextInt()) % 3 + 4;
                pinShiftY[index] += randomOffset(index);
                if (pinFrame[index] == pinLastFrame[index]) {
                    pinLastFrame[index] = pinLastFrame[index] + 1;
                } else {
                    pinLastFrame[index] = pinFrame[index];
                }
            } else {
                if (pinLastFrame[index] == 8) {
                    pinFrame[index] = 8;
                } else {
                    pinFrame[index] = Math.abs(random.nextInt()) % (9 - pinLastFrame[index]) + pinLastFrame[index];
                }
                pinShiftY[index] += randomOffset(index);
                pinLastFrame[index] = pinFrame[index];
            }
            // Same step size as above, but the pin moves left when the ball is at or right of the
            // pin's line.
            pinShiftX[index] -= (Math.abs(random.nextInt()) % (threshold1X - range1X) + range1X);
        }
        // Travel falls by 0 to threshold2X - 1 each move and never rises.
        pinTravel[index] -= (Math.abs(random.nextInt()) % (threshold2X - range2X) + range2X);
        recordHit(index, pinShiftX[index], pinTravel[index]);
    }


    // Advance every pin that is down, then draw the deck
    private void movePins(Graphics graphics) {
        // pinsMoved ends at 1 only if at least one pin moved this frame.
        pinsMoved = 0;
        // The loop passes each slot's stored pin number to movePin, not the slot index; the two
        // match for every value written by drawPinDeck and recordHit.
        for (int i = 0; i <= 10; i++) {
            // With rollsThrown 1, every non-zero slot moves. In step 5 each moved slot is also
            // tagged in sweptPins with its own index. The other branch moves only untagged slots,
            // so tagged ones are skipped there, except slot 0, whose tag is 0.
            if (rollsThrown == 1) {
                if (pinsDown[i] != 0) {
                    movePin(pinsDown[i]);
                    pinsMoved = 1;
                    if (settleStep == 5) {
                        sweptPins[i] = i;
                    }
                }
            } else {
                if (sweptPins[i] == 0 && pinsDown[i] > 0) {
                    movePin(pinsDown[i]);
                    pinsMoved = 1;
                }
            }
        }
        drawDeckPins(graphics);
    }


    // Calculate ball position based on tilt
    private int applyTilt() {
        // Each settle step moves the ball sideways by the tilt: positive tilt to the left,
        // negative to the right. From ballX 90 with tilt 2, steps 1 to 3 give 86, 82 and 78.
        if (tilt == 4) {
            ballX -= 7;
        } else if (tilt == 3) {
            ballX -= 6;
        } else if (tilt == 2) {
            ballX -= 4;
        } else if (tilt == 1) {
            ballX -= 2;
        } else if (tilt == 0) {
            ballX -= 0;
        } else if (tilt == -1) {
            ballX += 2;
        } else if (tilt == -2) {
            ballX += 4;
        } else if (tilt == -3) {
            ballX += 6;
        } else if (tilt == -4) {
            ballX += 8;
        }
        // boundaryFlag is set to 1 past the low edge and to 2 past the high edge. It is never
        // cleared in this method. Steps 5 and above have no edge test.
        if (settleStep == 0) {
            if (ballX < -13) {
                boundaryFlag = 1;
            } else if (ballX > 188) {
                boundaryFlag = 2;
            }
        } else if (settleStep == 1) {
            if (ballX < 5) {
                boundaryFlag = 1;
            } else if (ballX > 178) {
                boundaryFlag = 2;
            }
        } else if (settleStep == 2) {
            if (ballX < 11) {
                boundaryFlag = 1;
            } else if (ballX > 170) {
                boundaryFlag = 2;
            }
        } else if (settleStep == 3) {
            if (ballX < 18) {
                boundaryFlag = 1;
            } else if (ballX > 156) {
                boundaryFlag = 2;
            }
        } else if (settleStep == 4) {
            if (ballX < 25) {
                boundaryFlag = 1;
            } else if (ballX > 150) {
                boundaryFlag = 2;
            }
        }
        return ballX;
    }


    // Overlay the pins knocked down by other pins onto pinsDown
    private void addChainHits() {
        // Only non-zero entries are copied, so this overlays the chosen layout onto pinsDown
        // and never clears a slot already set.
        if (rollsThrown == 1) {
            for (int i = 0; i <= 10; i++) {
                if (chainHitsFirstBall[i] != 0) {
                    pinsDown[i] = chainHitsFirstBall[i];
                }
            }
        } else {
            for (int i = 0; i <= 10; i++) {
                if (chainHitsSecondBall[i] != 0) {
                    pinsDown[i] = chainHitsSecondBall[i];
                }
            }
        }
    }


    // Render the pin deck for the settle step, based on ball position
    private void drawPinDeck(Graphics graphics) {
        // The deck backdrop is drawn first. Each settle step then marks the pins in its row that
        // the ball's position touches and moves every marked pin.
        graphics.drawImage(pinDeckImage, -offsetX, -offsetY, leftAnchor);
        switch (settleStep) {
            case 0: {
                // Step 0 applies no tilt; the position is read as it stands.
                int x = ballX;
                // Each step stores its position (ballXStep0 to ballXStep3) so movePin can read it
                // by pin number.
                ballXStep0 = ballX;
                addChainHits();
                if (67 <= x && x <= 106) {
                    pinsDown[1] = 1;
                    // pocketHit changes only while the position is within 67..106 and keeps its
                    // last value outside that band. The windows are 74..80 and 95..101.
                    if ((74 <= x && x < 81) || (95 <= x && x < 102)) {
                        pocketHit = 1;
                    } else {
                        pocketHit = 0;
                    }
                }
                movePins(graphics);
                break;
            }
            case 1: {
                int x = applyTilt();
                ballXStep1 = x;
                addChainHits();
                // Step 1 covers pins 2 and 3: 52 to 81 marks 2, 82 to 91 marks both, and 92 to 121
                // marks 3.
                if (52 <= x && x < 82) {
                    pinsDown[2] = 2;
                } else if (82 <= x && x < 92) {
                    pinsDown[2] = 2;
                    pinsDown[3] = 3;
                } else if (92 <= x && x < 122) {
                    pinsDown[3] = 3;
                }
                movePins(graphics);
                break;
            }
            case 2: {
                int x = applyTilt();
                ballXStep2 = x;
                addChainHits();
                // Step 2 covers pins 4 to 6, with a 10 px overlap between neighbours where both
                // are marked.
                if (37 <= x && x < 67) {
                    pinsDown[4] = 4;
                } else if (67 <= x && x < 77) {
                    pinsDown[4] = 4;
                    pinsDown[5] = 5;
                } else if (77 <= x && x < 97) {
                    pinsDown[5] = 5;
                } else if (97 <= x && x < 107) {
                    pinsDown[5] = 5;
                    pinsDown[6] = 6;
                } else if (107 <= x && x < 137) {
                    pinsDown[6] = 6;
                }
                movePins(graphics);
                break;
            }
            case 3: {
                int x = applyTilt();
                ballXStep3 = x;
                addChainHits();
                // Step 3 covers the back row 7 to 10 the same way, with 6 px overlaps.
                if (25 <= x && x < 54) {
                    pinsDown[7] = 7;
                } else if (54 <= x && x < 60) {
                    pinsDown[7] = 7;
                    pinsDown[8] = 8;
                } else if (60 <= x && x < 84) {
                    pinsDown[8] = 8;
                } else if (84 <= x && x < 90) {
                    pinsDown[8] = 8;
                    pinsDown[9] = 9;
                } else if (90 <= x && x < 114) {
                    pinsDown[9] = 9;
                } else if (114 <= x && x < 120) {
                    pinsDown[9] = 9;
                    pinsDown[10] = 10;
                } else if (120 <= x && x < 150) {
                    pinsDown[10] = 10;
                }
                // This second overlay runs after the step-3 marking. Any slot that is non-zero in
                // the source layout takes the layout's value over the mark.
                addChainHits();
                movePins(graphics);
                break;
            }
            case 4:
            case 5: {
                // Steps 4 and 5 only move the ball and test the edges; no pin is marked.
                int x = applyTilt();
                movePins(graphics);
                break;
            }
            default:
                break;
        }
    }


    // Round and score bookkeeping
    private void recordFirstBallA() {
        // Counts slots 1 to 10 that are set, which is the pins down after the first ball. A count
        // of 10 marks a strike.
        int total = 0;
        for (int i = 10; i >= 1; i--) {
            if (pinsDown[i] > 0) {
                total++;
            }
        }
        if (total == 10) {
            strikeA[frameA] = 1;
        }
        firstBallA[frameA] = total;
    }


    /**
     * Same as recordFirstBallA for the second card.
     */
    private void recordFirstBallB() {
        int total = 0;
        for (int i = 10; i >= 1; i--) {
            if (pinsDown[i] > 0) {
                total++;
            }
        }
        if (total == 10) {
            strikeB[frameB] = 1;
        }
        firstBallB[frameB] = total;
    }


    /**
     * Counts the pins down after the second ball; 10 marks a spare.
     */
    private void recordSecondBallA() {
        int total = 0;
        for (int i = 10; i >= 1; i--) {
            if (pinsDown[i] > 0) {
                total++;
            }
        }
        if (total == 10) {
            spareA[frameA] = 1;
        }
        // recordFirstBallA must run first for the same frameA. A first ball of 3 and then a total
        // of 10 gives a second ball of 7 and sets spareA.
        secondBallA[frameA] = total - firstBallA[frameA];
    }


    /**
     * Same as recordSecondBallA for the second card.
     */
    private void recordSecondBallB() {
        int total = 0;
        for (int i = 10; i >= 1; i--) {
            if (pinsDown[i] > 0) {
                total++;
            }
        }
        if (total == 10) {
            spareB[frameB] = 1;
        }
        secondBallB[frameB] = total - firstBallB[frameB];
    }


    /**
     * Draws one card's grid: a 137 by 50 box split into two rows of five frames, 25 px wide, each
     * with a 13 px ball cell in its top right. The tenth frame's extra cells are at x 130 to 155.
     * offsetY is raised from 20 to 50 for the draw, so the box's top lands at screen y 21.
     */
    private void drawScoreGrid(Graphics graphics) {
        int savedY = offsetY;
        offsetY += 30;
        graphics.setColor(16777215);
        graphics.drawRect(18 - offsetX, 71 - offsetY, 137, 50);
        for (int i = 0; i < 4; i++) {
            graphics.drawLine(18 + i * 25 + 25 - offsetX, 71 - offsetY, 18 + i * 25 + 25 - offsetX, 71 - offsetY + 50);
            graphics.drawLine(18 + i * 25 + 12 - offsetX, 71 - offsetY, 18 + i * 25 + 12 - offsetX, 71 - offsetY + 13);
            graphics.drawLine(18 + i * 25 + 12 - offsetX, 71 - offsetY + 25, 18 + i * 25 + 12 - offsetX, 71 - offsetY + 38);
            graphics.drawLine(18 + i * 25 + 12 - offsetX, 71 - offsetY + 13, 18 + i * 25 + 25 - offsetX, 71 - offsetY + 13);
            graphics.drawLine(18 + i * 25 + 12 - offsetX, 71 - offsetY + 38, 18 + i * 25 + 25 - offsetX, 71 - offsetY + 38);
        }
        graphics.drawLine(18 - offsetX, 71 - offsetY + 25, 155 - offsetX, 71 - offsetY + 25);
        graphics.drawLine(143 - offsetX, 71 - offsetY, 143 - offsetX, 71 - offsetY + 13);
        graphics.drawLine(130 - offsetX, 71 - offsetY + 25, 130 - offsetX, 71 - offsetY + 38);
        graphics.drawLine(143 - offsetX, 71 - offsetY + 25, 143 - offsetX, 71 - offsetY + 38);
        graphics.drawLine(143 - offsetX, 71 - offsetY + 13, 155 - offsetX, 71 - offsetY + 13);
        graphics.drawLine(130 - offsetX, 71 - offsetY + 38, 155 - offsetX, 71 - offsetY + 38);
        offsetY = savedY;
    }


    /**
     * The same grid twice, the second box 73 px lower at y 144, matching placeScoreCard(73).
     */
    private void drawScoreGrids(Graphics graphics) {
        int savedY = offsetY;
        offsetY += 30;
        graphics.setColor(16777215);
        graphics.drawRect(18 - offsetX, 71 - offsetY, 137, 50);
        graphics.drawRect(18 - offsetX, 144 - offsetY, 137, 50);
        for (int i = 0; i < 4; i++) {
            graphics.drawLine(18 + i * 25 + 25 - offsetX, 71 - offsetY, 18 + i * 25 + 25 - offsetX, 71 - offsetY + 50);
            graphics.drawLine(18 + i * 25 + 12 - offsetX, 71 - offsetY, 18 + i * 25 + 12 - offsetX, 71 - offsetY + 13);
            graphics.drawLine(18 + i * 25 + 12 - offsetX, 71 - offsetY + 25, 18 + i * 25 + 12 - offsetX, 71 - offsetY + 38);
            graphics.drawLine(18 + i * 25 + 12 - offsetX, 71 - offsetY + 13, 18 + i * 25 + 25 - offsetX, 71 - offsetY + 13);
            graphics.drawLine(18 + i * 25 + 12 - offsetX, 71 - offsetY + 38, 18 + i * 25 + 25 - offsetX, 71 - offsetY + 38);
            graphics.drawLine(18 + i * 25 + 25 - offsetX, 144 - offsetY, 18 + i * 25 + 25 - offsetX, 144 - offsetY + 50);
            graphics.drawLine(18 + i * 25 + 12 - offsetX, 144 - offsetY, 18 + i * 25 + 12 - offsetX, 144 - offsetY + 13);
            graphics.drawLine(18 + i * 25 + 12 - offsetX, 144 - offsetY + 25, 18 + i * 25 + 12 - offsetX, 144 - offsetY + 38);
            graphics.drawLine(18 + i * 25 + 12 - offsetX, 144 - offsetY + 13, 18 + i * 25 + 25 - offsetX, 144 - offsetY + 13);
            graphics.drawLine(18 + i * 25 + 12 - offsetX, 144 - offsetY + 38, 18 + i * 25 + 25 - offsetX, 144 - offsetY + 38);
        }
        graphics.drawLine(18 - offsetX, 71 - offsetY + 25, 155 - offsetX, 71 - offsetY + 25);
        graphics.drawLine(18 - offsetX, 144 - offsetY + 25, 155 - offsetX, 144 - offsetY + 25);
        graphics.drawLine(143 - offsetX, 71 - offsetY, 143 - offsetX, 71 - offsetY + 13);
        graphics.drawLine(130 - offsetX, 71 - offsetY + 25, 130 - offsetX, 71 - offsetY + 38);
        graphics.drawLine(143 - offsetX, 71 - offsetY + 25, 143 - offsetX, 71 - offsetY + 38);
        graphics.drawLine(143 - offsetX, 71 - offsetY + 13, 155 - offsetX, 71 - offsetY + 13);
        graphics.drawLine(130 - offsetX, 71 - offsetY + 38, 155 - offsetX, 71 - offsetY + 38);
        graphics.drawLine(143 - offsetX, 144 - offsetY, 143 - offsetX, 144 - offsetY + 13);
        graphics.drawLine(130 - offsetX, 144 - offsetY + 25, 130 - offsetX, 144 - offsetY + 38);
        graphics.drawLine(143 - offsetX, 144 - offsetY + 25, 143 - offsetX, 144 - offsetY + 38);
        graphics.drawLine(143 - offsetX, 144 - offsetY + 13, 155 - offsetX, 144 - offsetY + 13);
        graphics.drawLine(130 - offsetX, 144 - offsetY + 38, 155 - offsetX, 144 - offsetY + 38);
        offsetY = savedY;
    }


    // Initialize pin layout arrays with base Y offset
    private static void placeScoreCard(int offset) {
        // The position tables are static and shared, and this rewrites their y values. Each card
        // draw must follow the placeScoreCard call for its row. Offset 73 puts the ball rows at
        // 148 and 173 and the totals at 160 and 185.
        for (int i = 0; i < 5; i++) {
            firstBallPositions[i][1] = 75 + offset;
            secondBallPositions[i][1] = 75 + offset;
        }
        for (int i = 5; i < 10; i++) {
            firstBallPositions[i][1] = 100 + offset;
            secondBallPositions[i][1] = 100 + offset;
        }
        thirdBallPositions[0][1] = 100 + offset;
        for (int i = 0; i < 5; i++) {
            totalPositions[i][1] = 87 + offset;
        }
        for (int i = 5; i < 10; i++) {
            totalPositions[i][1] = 112 + offset;
        }
    }


    /**
     * Draws the first score card: ball marks for frames 0 to frameA, the totals whose bonus
     * is complete, and the tenth frame's cells. offsetY is raised by 30 for the whole draw and set
     * back at the end, so every position lands 30 pixels higher. An exception partway through
     * would leave it raised.
     */
    private void drawScoreCardA(Graphics gfx) {
        int savedY = offsetY;
        offsetY += 30;
        // The digit strip is images[55] for scenes 0 and 3 and images[25] otherwise. Digit d is
        // the 6 by 7 cell at x d * 6. Before loading it, the rack and pin-cell images are dropped.
        int imageIndex = (sceneIndex == 0 || sceneIndex == 3) ? 55 : 25;
        if (images[imageIndex] == null) {
            images[5] = null;
            images[10] = null;
            System.gc();
            System.gc();
            System.gc();
            images[imageIndex] = loadImage(new StringBuffer().append("/image/").append(imageIndex).append(".png").toString());
        }
        for (int i = 0; i <= frameA; i++) {
            if (i != 9) {
                if (strikeA[i] == 1) {
                    // A strike shows the images[13] mark in the second ball cell, 3 px up and left
                    // of the cell position.
                    gfx.drawImage(images[13], (secondBallPositions[i][0] - 3) - offsetX, (-offsetY) + secondBallPositions[i][1] - 3, leftAnchor);
                } else if (spareA[i] == 1) {
                    // A ball of 0 uses the strip cell at x 60, not the cell 0 that drawNumber uses
                    // for a zero digit.
                    if (firstBallA[i] == 0) {
                        drawImageRegion(gfx, firstBallPositions[i][0], firstBallPositions[i][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageRegion(gfx, firstBallPositions[i][0], firstBallPositions[i][1], images[imageIndex], firstBallA[i] * 6, 0, 6, 7);
                    }
                    gfx.drawImage(images[14], (secondBallPositions[i][0] - 3) - offsetX, (-offsetY) + secondBallPositions[i][1] - 3, leftAnchor);
                } else {
                    if (firstBallA[i] == 0) {
                        drawImageRegion(gfx, firstBallPositions[i][0], firstBallPositions[i][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageRegion(gfx, firstBallPositions[i][0], firstBallPositions[i][1], images[imageIndex], firstBallA[i] * 6, 0, 6, 7);
                    }
                    if (secondBallA[i] == 0) {
                        drawImageRegion(gfx, secondBallPositions[i][0], secondBallPositions[i][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageRegion(gfx, secondBallPositions[i][0], secondBallPositions[i][1], images[imageIndex], secondBallA[i] * 6, 0, 6, 7);
                    }
                }
            }
            // A marked frame draws no total of its own. It only redraws earlier totals its balls
            // complete: the frame one back, or also the one two back when both are strikeA.
            if (strikeA[i] != 0 || spareA[i] != 0) {
                if (spareA[i] == 1) {
                    if (i > 0 && (spareA[i - 1] == 1 || strikeA[i - 1] == 1)) {
                        drawNumber(gfx, i - 1, frameTotalA[i - 1]);
                        if (i > 1 && strikeA[i - 1] == 1 && strikeA[i - 2] == 1) {
                            drawNumber(gfx, i - 2, frameTotalA[i - 2]);
                        }
                    }
                } else if (strikeA[i] == 1) {
                    if (i > 0 && spareA[i - 1] == 1) {
                        drawNumber(gfx, i - 1, frameTotalA[i - 1]);
                    }
                    if (i > 1 && strikeA[i - 1] == 1 && strikeA[i - 2] == 1) {
                        drawNumber(gfx, i - 2, frameTotalA[i - 2]);
                    }
                }
            } else {
                // For an open first frame, computeTotalsA never writes frameTotalA[0]; it is
                // copied here, and frame 1's running total in computeTotalsA reads it. A paint
                // with frame 0 open must therefore come before frame 1 is totalled.
                if (i == 0) {
                    frameTotalA[i] = runningTotalA[i];
                }
                drawNumber(gfx, i, frameTotalA[i]);
                if (i > 0 && (strikeA[i - 1] == 1 || spareA[i - 1] == 1)) {
                    drawNumber(gfx, i - 1, frameTotalA[i - 1]);
                    if (i > 1 && strikeA[i - 1] == 1 && strikeA[i - 2] == 1) {
                        drawNumber(gfx, i - 2, frameTotalA[i - 2]);
                    }
                }
            }
        }
        if (frameA == 9) {
            // While gameMode is 1 or 2, a white box outlines the tenth frame's three ball cells,
            // 12, 13 and 12 pixels wide. It uses y 71 when humanSide is 0 and 144 otherwise,
            // and drawScoreCardB uses the opposite test.
            if (gameMode == 1 || gameMode == 2) {
                int ballY = humanSide == 0 ? 71 : 144;
                gfx.setColor(0xffffff);
                gfx.drawRect(118 - offsetX, (-offsetY) + ballY + 25, 37, 25);
                gfx.drawLine(130 - offsetX, (-offsetY) + ballY + 25, 130 - offsetX, (-offsetY) + ballY + 38);
                gfx.drawLine(143 - offsetX, (-offsetY) + ballY + 25, 143 - offsetX, (-offsetY) + ballY + 38);
                gfx.drawLine(130 - offsetX, (-offsetY) + ballY + 38, 155 - offsetX, (-offsetY) + ballY + 38);
            }
            if (firstBallA[9] == 10) {
                gfx.drawImage(images[13], (firstBallPositions[9][0] - 3) - offsetX, (-offsetY) + firstBallPositions[9][1] - 3, leftAnchor);
                if (secondBallA[9] == 10) {
                    gfx.drawImage(images[13], (secondBallPositions[9][0] - 3) - offsetX, (-offsetY) + secondBallPositions[9][1] - 3, leftAnchor);
                    if (thirdBallA[9] == 10) {
                        gfx.drawImage(images[13], (thirdBallPositions[0][0] - 3) - offsetX, (-offsetY) + thirdBallPositions[0][1] - 3, leftAnchor);
                    } else if (lastFrameRoll != 3) {
                        if (thirdBallA[9] == 0) {
                            drawImageRegion(gfx, thirdBallPositions[0][0], thirdBallPositions[0][1], images[imageIndex], 60, 0, 6, 7);
                        } else {
                            drawImageRegion(gfx, thirdBallPositions[0][0], thirdBallPositions[0][1], images[imageIndex], thirdBallA[9] * 6, 0, 6, 7);
                        }
                    }
                } else {
                    // After a first-ball strike, only lastFrameRoll 4 shows the second and third
                    // balls. A second and third ball adding to 10 get the images[14] mark in the
                    // third cell.
                    if (lastFrameRoll == 4) {
                        if (secondBallA[9] == 0) {
                            drawImageRegion(gfx, secondBallPositions[9][0], secondBallPositions[9][1], images[imageIndex], 60, 0, 6, 7);
                        } else {
                            drawImageRegion(gfx, secondBallPositions[9][0], secondBallPositions[9][1], images[imageIndex], secondBallA[9] * 6, 0, 6, 7);
                        }
                        if (secondBallA[9] + thirdBallA[9] == 10) {
                            gfx.drawImage(images[14], (thirdBallPositions[0][0] - 3) - offsetX, (-offsetY) + thirdBallPositions[0][1] - 3, leftAnchor);
                        } else if (thirdBallA[9] == 0) {
                            drawImageRegion(gfx, thirdBallPositions[0][0], thirdBallPositions[0][1], images[imageIndex], 60, 0, 6, 7);
                        } else {
                            drawImageRegion(gfx, thirdBallPositions[0][0], thirdBallPositions[0][1], images[imageIndex], thirdBallA[9] * 6, 0, 6, 7);
                        }
                    }
                }
            } else if (firstBallA[9] + secondBallA[9] == 10) {
                if (firstBallA[9] == 0) {
                    drawImageRegion(gfx, firstBallPositions[9][0], firstBallPositions[9][1], images[imageIndex], 60, 0, 6, 7);
                } else {
                    drawImageRegion(gfx, firstBallPositions[9][0], firstBallPositions[9][1], images[imageIndex], firstBallA[9] * 6, 0, 6, 7);
                }
                gfx.drawImage(images[14], (secondBallPositions[9][0] - 3) - offsetX, (-offsetY) + secondBallPositions[9][1] - 3, leftAnchor);
                if (thirdBallA[9] == 10) {
                    gfx.drawImage(images[13], (thirdBallPositions[0][0] - 3) - offsetX, (-offsetY) + thirdBallPositions[0][1] - 3, leftAnchor);
                } else if (lastFrameRoll != 3) {
                    if (thirdBallA[9] == 0) {
                        drawImageRegion(gfx, thirdBallPositions[0][0], thirdBallPositions[0][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageRegion(gfx, thirdBallPositions[0][0], thirdBallPositions[0][1], images[imageIndex], thirdBallA[9] * 6, 0, 6, 7);
                    }
                }
            } else {
                if (firstBallA[9] == 0) {
                    drawImageRegion(gfx, firstBallPositions[9][0], firstBallPositions[9][1], images[imageIndex], 60, 0, 6, 7);
                } else {
                    drawImageRegion(gfx, firstBallPositions[9][0], firstBallPositions[9][1], images[imageIndex], firstBallA[9] * 6, 0, 6, 7);
                }
                if (secondBallA[9] == 0) {
                    drawImageRegion(gfx, secondBallPositions[9][0], secondBallPositions[9][1], images[imageIndex], 60, 0, 6, 7);
                } else {
                    drawImageRegion(gfx, secondBallPositions[9][0], secondBallPositions[9][1], images[imageIndex], secondBallA[9] * 6, 0, 6, 7);
                }
            }
            // The tenth frame's total appears only with lastFrameRoll 4.
            if (lastFrameRoll == 4) {
                drawNumber(gfx, 9, frameTotalA[9]);
            }
        }
        offsetY = savedY;
    }


    // Draws a number of up to three digits at the total position of the given frame.
    private void drawNumber(Graphics gfx, int grid, int number) {
        // Same strip choice and image release as in drawScoreCardA.
        int imageIndex = (sceneIndex == 0 || sceneIndex == 3) ? 55 : 25;
        // The strip is loaded here too, so a total can be drawn even if no card has loaded it yet.
        if (images[imageIndex] == null) {
            images[5] = null;
            images[10] = null;
            System.gc();
            System.gc();
            System.gc();
            images[imageIndex] = loadImage(new StringBuffer().append("/image/").append(imageIndex).append(".png").toString());
        }
        // One digit sits at the total position, two digits at -4 and +3 px, and three at -6, 0 and
        // +6 px. For 147 the digits 1, 4 and 7 come from (147 / 100), (47 / 10) and (147 % 10).
        if (number < 10) {
            drawImageRegion(gfx, totalPositions[grid][0], totalPositions[grid][1], images[imageIndex], number * 6, 0, 6, 7);
        } else if (10 <= number && number < 100) {
            drawImageRegion(gfx, totalPositions[grid][0] - 4, totalPositions[grid][1], images[imageIndex], (number / 10) * 6, 0, 6, 7);
            drawImageRegion(gfx, totalPositions[grid][0] + 3, totalPositions[grid][1], images[imageIndex], (number % 10) * 6, 0, 6, 7);
        } else if (100 <= number) {
            drawImageRegion(gfx, totalPositions[grid][0] - 6, totalPositions[grid][1], images[imageIndex], (number / 100) * 6, 0, 6, 7);
            drawImageRegion(gfx, totalPositions[grid][0], totalPositions[grid][1], images[imageIndex], ((number % 100) / 10) * 6, 0, 6, 7);
            drawImageRegion(gfx, totalPositions[grid][0] + 6, totalPositions[grid][1], images[imageIndex], (number % 10) * 6, 0, 6, 7);
        }
    }


    /**
     * Second score card, drawn like drawScoreCardA up to frameB. It uses firstBallB, secondBallB,
     * thirdBallB, strikeB, spareB and frameTotalB on the same cell positions.
     */
    private void drawScoreCardB(Graphics gfx) {
        // Same offsetY raise and restore as drawScoreCardA, so an exception partway through would
        // leave offsetY raised.
        int savedY = offsetY;
        offsetY += 30;
        int imageIndex = (sceneIndex == 0 || sceneIndex == 3) ? 55 : 25;
        if (images[imageIndex] == null) {
            images[5] = null;
            images[10] = null;
            System.gc();
            System.gc();
            System.gc();
            images[imageIndex] = loadImage(new StringBuffer().append("/image/").append(imageIndex).append(".png").toString());
        }
        for (int i = 0; i <= frameB; i++) {
            if (i != 9) {
                if (strikeB[i] == 1) {
                    gfx.drawImage(images[13], (secondBallPositions[i][0] - 3) - offsetX, (-offsetY) + secondBallPositions[i][1] - 3, leftAnchor);
                } else if (spareB[i] == 1) {
                    if (firstBallB[i] == 0) {
                        drawImageRegion(gfx, firstBallPositions[i][0], firstBallPositions[i][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageRegion(gfx, firstBallPositions[i][0], firstBallPositions[i][1], images[imageIndex], firstBallB[i] * 6, 0, 6, 7);
                    }
                    gfx.drawImage(images[14], (secondBallPositions[i][0] - 3) - offsetX, (-offsetY) + secondBallPositions[i][1] - 3, leftAnchor);
                } else {
                    if (firstBallB[i] == 0) {
                        drawImageRegion(gfx, firstBallPositions[i][0], firstBallPositions[i][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageRegion(gfx, firstBallPositions[i][0], firstBallPositions[i][1], images[imageIndex], firstBallB[i] * 6, 0, 6, 7);
                    }
                    if (secondBallB[i] == 0) {
                        drawImageRegion(gfx, secondBallPositions[i][0], secondBallPositions[i][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageRegion(gfx, secondBallPositions[i][0], secondBallPositions[i][1], images[imageIndex], secondBallB[i] * 6, 0, 6, 7);
                    }
                }
            }
            if (strikeB[i] != 0 || spareB[i] != 0) {
                if (spareB[i] == 1) {
                    if (i > 0 && (spareB[i - 1] == 1 || strikeB[i - 1] == 1)) {
                        drawNumber(gfx, i - 1, frameTotalB[i - 1]);
                        if (i > 1 && strikeB[i - 1] == 1 && strikeB[i - 2] == 1) {
                            drawNumber(gfx, i - 2, frameTotalB[i - 2]);
                        }
                    }
                } else if (strikeB[i] == 1) {
                    if (i > 0 && spareB[i - 1] == 1) {
                        drawNumber(gfx, i - 1, frameTotalB[i - 1]);
                    }
                    if (i > 1 && strikeB[i - 1] == 1 && strikeB[i - 2] == 1) {
                        drawNumber(gfx, i - 2, frameTotalB[i - 2]);
                    }
                }
            } else {
                // For an open first frame, frameTotalB[0] is taken from runningTotalB[0].
                if (i == 0) {
                    frameTotalB[i] = runningTotalB[i];
                }
                drawNumber(gfx, i, frameTotalB[i]);
                if (i > 0 && (strikeB[i - 1] == 1 || spareB[i - 1] == 1)) {
                    drawNumber(gfx, i - 1, frameTotalB[i - 1]);
                    if (i > 1 && strikeB[i - 1] == 1 && strikeB[i - 2] == 1) {
                        drawNumber(gfx, i - 2, frameTotalB[i - 2]);
                    }
                }
            }
        }
        if (frameB == 9) {
            if (gameMode == 1 || gameMode == 2) {
                // Opposite of drawScoreCardA: y 71 is used when humanSide is 1.
                int ballY = humanSide == 1 ? 71 : 144;
                gfx.setColor(0xffffff);
                gfx.drawRect(118 - offsetX, (-offsetY) + ballY + 25, 37, 25);
                gfx.drawLine(130 - offsetX, (-offsetY) + ballY + 25, 130 - offsetX, (-offsetY) + ballY + 38);
                gfx.drawLine(143 - offsetX, (-offsetY) + ballY + 25, 143 - offsetX, (-offsetY) + ballY + 38);
                gfx.drawLine(130 - offsetX, (-offsetY) + ballY + 38, 155 - offsetX, (-offsetY) + ballY + 38);
            }
            if (firstBallB[9] == 10) {
                gfx.drawImage(images[13], (firstBallPositions[9][0] - 3) - offsetX, (-offsetY) + firstBallPositions[9][1] - 3, leftAnchor);
                if (secondBallB[9] == 10) {
                    gfx.drawImage(images[13], (secondBallPositions[9][0] - 3) - offsetX, (-offsetY) + secondBallPositions[9][1] - 3, leftAnchor);
                    if (thirdBallB[9] == 10) {
                        gfx.drawImage(images[13], (thirdBallPositions[0][0] - 3) - offsetX, (-offsetY) + thirdBallPositions[0][1] - 3, leftAnchor);
                    } else if (lastFrameRoll != 3) {
                        if (thirdBallB[9] == 0) {
                            drawImageRegion(gfx, thirdBallPositions[0][0], thirdBallPositions[0][1], images[imageIndex], 60, 0, 6, 7);
                        } else {
                            drawImageRegion(gfx, thirdBallPositions[0][0], thirdBallPositions[0][1], images[imageIndex], thirdBallB[9] * 6, 0, 6, 7);
                        }
                    }
                } else {
                    if (lastFrameRoll == 4) {
                        if (secondBallB[9] == 0) {
                            drawImageRegion(gfx, secondBallPositions[9][0], secondBallPositions[9][1], images[imageIndex], 60, 0, 6, 7);
                        } else {
                            drawImageRegion(gfx, secondBallPositions[9][0], secondBallPositions[9][1], images[imageIndex], secondBallB[9] * 6, 0, 6, 7);
                        }
                        if (secondBallB[9] + thirdBallB[9] == 10) {
                            gfx.drawImage(images[14], (thirdBallPositions[0][0] - 3) - offsetX, (-offsetY) + thirdBallPositions[0][1] - 3, leftAnchor);
                        } else if (thirdBallB[9] == 0) {
                            drawImageRegion(gfx, thirdBallPositions[0][0], thirdBallPositions[0][1], images[imageIndex], 60, 0, 6, 7);
                        } else {
                            drawImageRegion(gfx, thirdBallPositions[0][0], thirdBallPositions[0][1], images[imageIndex], thirdBallB[9] * 6, 0, 6, 7);
                        }
                    }
                }
            } else if (firstBallB[9] + secondBallB[9] == 10) {
                if (firstBallB[9] == 0) {
                    drawImageRegion(gfx, firstBallPositions[9][0], firstBallPositions[9][1], images[imageIndex], 60, 0, 6, 7);
                } else {
                    drawImageRegion(gfx, firstBallPositions[9][0], firstBallPositions[9][1], images[imageIndex], firstBallB[9] * 6, 0, 6, 7);
                }
                gfx.drawImage(images[14], (secondBallPositions[9][0] - 3) - offsetX, (-offsetY) + secondBallPositions[9][1] - 3, leftAnchor);
                if (thirdBallB[9] == 10) {
                    gfx.drawImage(images[13], (thirdBallPositions[0][0] - 3) - offsetX, (-offsetY) + thirdBallPositions[0][1] - 3, leftAnchor);
                } else if (lastFrameRoll != 3) {
                    if (thirdBallB[9] == 0) {
                        drawImageRegion(gfx, thirdBallPositions[0][0], thirdBallPositions[0][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageRegion(gfx, thirdBallPositions[0][0], thirdBallPositions[0][1], images[imageIndex], thirdBallB[9] * 6, 0, 6, 7);
                    }
                }
            } else {
                if (firstBallB[9] == 0) {
                    drawImageRegion(gfx, firstBallPositions[9][0], firstBallPositions[9][1], images[imageIndex], 60, 0, 6, 7);
                } else {
                    drawImageRegion(gfx, firstBallPositions[9][0], firstBallPositions[9][1], images[imageIndex], firstBallB[9] * 6, 0, 6, 7);
                }
                if (secondBallB[9] == 0) {
                    drawImageRegion(gfx, secondBallPositions[9][0], secondBallPositions[9][1], images[imageIndex], 60, 0, 6, 7);
                } else {
                    drawImageRegion(gfx, secondBallPositions[9][0], secondBallPositions[9][1], images[imageIndex], secondBallB[9] * 6, 0, 6, 7);
                }
            }
            if (lastFrameRoll == 4) {
                drawNumber(gfx, 9, frameTotalB[9]);
            }
        }
        offsetY = savedY;
    }


    // Recomputes the running frame totals of the first score card.
    private void computeTotalsA() {
        // Rebuilds every total from frame 0 on each call. framePinsA[i] holds the pins of frame
        // i, runningTotalA[i] the running total through frame i without its own bonus, and
        // frameTotalA[i] the total that is shown once that bonus is known. A strikeA frame takes
        // the next two balls as bonus, and a spareA frame takes the next first ball. Example:
        // strike, strike, then 3 and 4 gives the totals 23, 40 and 47.
        for (int i = 0; i <= frameA; i++) {
            framePinsA[i] = firstBallA[i] + secondBallA[i];
            if (i == 0) {
                runningTotalA[i] = 0 + framePinsA[i];
            } else {
                if (1 <= i && i <= 8) {
                    // strikeA is tested before spareA, so a frame with both set counts as strikeA,
                    // the same as in the painters.
                    if (strikeA[i] == 1) {
                        // Each pass can write a provisional total for an earlier frame that a
                        // later pass overwrites. With two strikes, frame 1's pass sets
                        // frameTotalA[0] to 20, and frame 2's pass with a first ball of 3 rewrites
                        // it as 23.
                        if (strikeA[i - 1] == 1) {
                            if (i >= 2) {
                                if (strikeA[i - 2] == 1) {
                                    frameTotalA[i - 2] = runningTotalA[i - 2] + framePinsA[i - 1] + framePinsA[i];
                                } else if (spareA[i - 2] == 1) {
                                    frameTotalA[i - 2] = runningTotalA[i - 2] + framePinsA[i - 1];
                                }
                                runningTotalA[i - 1] = frameTotalA[i - 2] + framePinsA[i - 1];
                            }
                            frameTotalA[i - 1] = runningTotalA[i - 1] + framePinsA[i];
                            runningTotalA[i] = frameTotalA[i - 1] + framePinsA[i];
                        } else if (spareA[i - 1] == 1) {
                            if (i >= 2) {
                                if (strikeA[i - 2] == 1) {
                                    frameTotalA[i - 2] = runningTotalA[i - 2] + framePinsA[i - 1];
                                } else if (spareA[i - 2] == 1) {
                                    // A spareA frame two back takes only the first ball of the
                                    // frame after it, firstBallA[i - 1], as bonus.
                                    frameTotalA[i - 2] = runningTotalA[i - 2] + firstBallA[i - 1];
                                }
                                runningTotalA[i - 1] = frameTotalA[i - 2] + framePinsA[i - 1];
                            }
                            frameTotalA[i - 1] = runningTotalA[i - 1] + framePinsA[i];
                            runningTotalA[i] = frameTotalA[i - 1] + framePinsA[i];
                        } else {
                            runningTotalA[i] = frameTotalA[i - 1] + framePinsA[i];
                        }
                        // The total of a strike or spare frame is filled in by the following frames.
                        continue;
                    } else if (spareA[i] == 1) {
                        if (strikeA[i - 1] == 1) {
                            if (i >= 2) {
                                if (strikeA[i - 2] == 1) {
                                    // This frame is spareA, so a strikeA frame two back adds only
                                    // this frame's first ball, not its full pin count.
                                    frameTotalA[i - 2] = runningTotalA[i - 2] + framePinsA[i - 1] + firstBallA[i];
                                } else if (spareA[i - 2] == 1) {
                                    frameTotalA[i - 2] = runningTotalA[i - 2] + framePinsA[i - 1];
                                }
                                runningTotalA[i - 1] = frameTotalA[i - 2] + framePinsA[i - 1];
                            }
                            frameTotalA[i - 1] = runningTotalA[i - 1] + framePinsA[i];
                            runningTotalA[i] = frameTotalA[i - 1] + framePinsA[i];
                        } else if (spareA[i - 1] == 1) {
                            if (i >= 2) {
                                if (strikeA[i - 2] == 1) {
                                    frameTotalA[i - 2] = runningTotalA[i - 2] + framePinsA[i - 1];
                                } else if (spareA[i - 2] == 1) {
                                    frameTotalA[i - 2] = runningTotalA[i - 2] + firstBallA[i - 1];
                                }
                                runningTotalA[i - 1] = frameTotalA[i - 2] + framePinsA[i - 1];
                            }
                            frameTotalA[i - 1] = runningTotalA[i - 1] + firstBallA[i];
                            runningTotalA[i] = frameTotalA[i - 1] + framePinsA[i];
                        } else {
                            runningTotalA[i] = frameTotalA[i - 1] + framePinsA[i];
                        }
                        continue;
                    } else if (strikeA[i - 1] == 1) {
                        if (i >= 2) {
                            if (strikeA[i - 2] == 1) {
                                frameTotalA[i - 2] = runningTotalA[i - 2] + framePinsA[i - 1] + firstBallA[i];
                            } else if (spareA[i - 2] == 1) {
                                frameTotalA[i - 2] = runningTotalA[i - 2] + framePinsA[i - 1];
                            }
                            runningTotalA[i - 1] = frameTotalA[i - 2] + framePinsA[i - 1];
                        }
                        frameTotalA[i - 1] = runningTotalA[i - 1] + framePinsA[i];
                        runningTotalA[i] = frameTotalA[i - 1] + framePinsA[i];
                    } else if (spareA[i - 1] == 1) {
                        if (i >= 2) {
                            if (strikeA[i - 2] == 1) {
                                frameTotalA[i - 2] = runningTotalA[i - 2] + framePinsA[i - 1];
                            } else if (spareA[i - 2] == 1) {
                                frameTotalA[i - 2] = runningTotalA[i - 2] + firstBallA[i - 1];
                            }
                            runningTotalA[i - 1] = frameTotalA[i - 2] + framePinsA[i - 1];
                        }
                        frameTotalA[i - 1] = runningTotalA[i - 1] + firstBallA[i];
                        runningTotalA[i] = frameTotalA[i - 1] + framePinsA[i];
                    } else {
                        runningTotalA[i] = frameTotalA[i - 1] + framePinsA[i];
                    }
                } else if (i == 9) {
                    // The tenth frame adds all three balls and takes no bonus from later frames,
                    // so its total is final once written.
                    framePinsA[i] = firstBallA[i] + secondBallA[i] + thirdBallA[i];
                    if (strikeA[i - 1] == 1) {
                        if (strikeA[i - 2] == 1) {
                            frameTotalA[i - 2] = runningTotalA[i - 2] + framePinsA[i - 1] + firstBallA[i];
                        } else if (spareA[i - 2] == 1) {
                            frameTotalA[i - 2] = runningTotalA[i - 2] + framePinsA[i - 1];
                        }
                        runningTotalA[i - 1] = frameTotalA[i - 2] + framePinsA[i - 1];
                        // A strikeA frame 8 takes the first two balls of the tenth frame, and a
                        // spareA frame 8 takes only the first.
                        frameTotalA[i - 1] = runningTotalA[i - 1] + firstBallA[i] + secondBallA[i];
                    } else if (spareA[i - 1] == 1) {
                        if (strikeA[i - 2] == 1) {
                            frameTotalA[i - 2] = runningTotalA[i - 2] + framePinsA[i - 1];
                        } else if (spareA[i - 2] == 1) {
                            frameTotalA[i - 2] = runningTotalA[i - 2] + firstBallA[i - 1];
                        }
                        runningTotalA[i - 1] = frameTotalA[i - 2] + framePinsA[i - 1];
                        frameTotalA[i - 1] = runningTotalA[i - 1] + firstBallA[i];
                    }
                    runningTotalA[i] = frameTotalA[i - 1] + framePinsA[i];
                } else {
                    continue;
                }
                frameTotalA[i] = runningTotalA[i];
            }
        }
    }


  // Recomputes player B's totals for frames 0..frameB.
  private void computeTotalsB() {
    // Mirrors computeTotalsA on the B arrays, with the same branches in the same order. A change
    // to the scoring rules has to be made in both methods to keep the two cards consistent.
    for (int i = 0; i <= frameB; i++) {
      framePinsB[i] = firstBallB[i] + secondBallB[i];
      if (i == 0) {
        runningTotalB[i] = 0 + framePinsB[i];
      } else if ((1 <= i) && (i <= 8)) {
        if (strikeB[i] == 1) {
          if (strikeB[i - 1] == 1) {
            if (i >= 2) {
              if (strikeB[i - 2] == 1) {
                frameTotalB[i - 2] = runningTotalB[i - 2]
                    + framePinsB[i - 1] + framePinsB[i];
              } else if (spareB[i - 2] == 1) {
                frameTotalB[i - 2] =
                    runningTotalB[i - 2] + framePinsB[i - 1];
              }
              runningTotalB[i - 1] =
                  frameTotalB[i - 2] + framePinsB[i - 1];
            }
            frameTotalB[i - 1] = runningTotalB[i - 1] + framePinsB[i];
            runningTotalB[i] = frameTotalB[i - 1] + framePinsB[i];
          } else {
            if (spareB[i - 1] == 1) {
              if (i >= 2) {
                if (strikeB[i - 2] == 1) {
                  frameTotalB[i - 2] =
                      runningTotalB[i - 2] + framePinsB[i - 1];
                } else if (spareB[i - 2] == 1) {
                  frameTotalB[i - 2] =
                      runningTotalB[i - 2] + firstBallB[i - 1];
                }
                runningTotalB[i - 1] =
                    frameTotalB[i - 2] + framePinsB[i - 1];
              }
              frameTotalB[i - 1] = runningTotalB[i - 1] + framePinsB[i];
              runningTotalB[i] = frameTotalB[i - 1] + framePinsB[i];
            } else
            {
              runningTotalB[i] = frameTotalB[i - 1] + framePinsB[i];
            }
          }
        } else if (spareB[i] == 1) {
          if (strikeB[i - 1] == 1) {
            if (i >= 2) {
              if (strikeB[i - 2] == 1) {
                frameTotalB[i - 2] = runningTotalB[i - 2]
                    + framePinsB[i - 1] + firstBallB[i];
              } else if (spareB[i - 2] == 1) {
                frameTotalB[i - 2] =
                    runningTotalB[i - 2] + framePinsB[i - 1];
              }
              runningTotalB[i - 1] =
                  frameTotalB[i - 2] + framePinsB[i - 1];
            }
            frameTotalB[i - 1] = runningTotalB[i - 1] + framePinsB[i];
            runningTotalB[i] = frameTotalB[i - 1] + framePinsB[i];
          } else {
            if (spareB[i - 1] == 1) {
              if (i >= 2) {
                if (strikeB[i - 2] == 1) {
                  frameTotalB[i - 2] =
                      runningTotalB[i - 2] + framePinsB[i - 1];
                } else if (spareB[i - 2] == 1) {
                  frameTotalB[i - 2] =
                      runningTotalB[i - 2] + firstBallB[i - 1];
                }
                runningTotalB[i - 1] =
                    frameTotalB[i - 2] + framePinsB[i - 1];
              }
              frameTotalB[i - 1] = runningTotalB[i - 1] + firstBallB[i];
              runningTotalB[i] = frameTotalB[i - 1] + framePinsB[i];
            } else
            {
              runningTotalB[i] = frameTotalB[i - 1] + framePinsB[i];
            }
          }
        }
        else {
          if (strikeB[i - 1] == 1) {
            if (i >= 2) {
              if (strikeB[i - 2] == 1) {
                frameTotalB[i - 2] = runningTotalB[i - 2]
                    + framePinsB[i - 1] + firstBallB[i];
              } else if (spareB[i - 2] == 1) {
                frameTotalB[i - 2] =
                    runningTotalB[i - 2] + framePinsB[i - 1];
              }
              runningTotalB[i - 1] =
                  frameTotalB[i - 2] + framePinsB[i - 1];
            }
            frameTotalB[i - 1] = runningTotalB[i - 1] + framePinsB[i];
            runningTotalB[i] = frameTotalB[i - 1] + framePinsB[i];
          } else
          {
            if (spareB[i - 1] == 1) {
              if (i >= 2) {
                if (strikeB[i - 2] == 1) {
                  frameTotalB[i - 2] =
                      runningTotalB[i - 2] + framePinsB[i - 1];
                } else if (spareB[i - 2] == 1) {
                  frameTotalB[i - 2] =
                      runningTotalB[i - 2] + firstBallB[i - 1];
                }
                runningTotalB[i - 1] =
                    frameTotalB[i - 2] + framePinsB[i - 1];
              }
              frameTotalB[i - 1] = runningTotalB[i - 1] + firstBallB[i];
              runningTotalB[i] = frameTotalB[i - 1] + framePinsB[i];
            } else
            {
              runningTotalB[i] = frameTotalB[i - 1] + framePinsB[i];
            }
          }
          // frameTotalB[i] is set here only when frame i is neither a strike nor a spare. Otherwise
          // a later iteration writes it through its i-1 step.
          frameTotalB[i] = runningTotalB[i];
        }
      } // end case 1<=i<=8
      else if (i == 9) {
        // The last frame also adds thirdBallB, which overwrites the sum written at the top of
        // the loop.
        framePinsB[i] =
            firstBallB[i] + secondBallB[i] + thirdBallB[i];
        if (strikeB[i - 1] == 1) {
          if (strikeB[i - 2] == 1) {
            frameTotalB[i - 2] = runningTotalB[i - 2]
                + framePinsB[i - 1] + firstBallB[i];
          } else if (spareB[i - 2] == 1) {
            frameTotalB[i - 2] =
                runningTotalB[i - 2] + framePinsB[i - 1];
          }
          runningTotalB[i - 1] = frameTotalB[i - 2] + framePinsB[i - 1];
          frameTotalB[i - 1] =
              runningTotalB[i - 1] + firstBallB[i] + secondBallB[i];
        } // end case i-1 is a strike
        else {
          if (spareB[i - 1] == 1) {
            if (strikeB[i - 2] == 1) {
              frameTotalB[i - 2] =
                  runningTotalB[i - 2] + framePinsB[i - 1];
            } else if (spareB[i - 2] == 1) {
              frameTotalB[i - 2] =
                  runningTotalB[i - 2] + firstBallB[i - 1];
            }
            runningTotalB[i - 1] = frameTotalB[i - 2] + framePinsB[i - 1];
            frameTotalB[i - 1] =
                runningTotalB[i - 1] + firstBallB[i];
          } // end case i-1 is a spare
        } // end case i-1 is not a strike
        runningTotalB[i] = frameTotalB[i - 1]
            + framePinsB[i];
        frameTotalB[i] = runningTotalB[i];
      } // end case if i==9
    } // end loop
  }


  /**
   * Draws only when frame frameA is a strike, a spare, or has no pins on either ball.
   * gameMode 0 draws one board and gameMode 1 or 2 draws two. Any other value draws no board but
   * still runs the animation.
   */
  private void drawFrameEndA(Graphics g) {

    if ((strikeA[frameA] == 1) || (spareA[frameA] == 1)
        || ((firstBallA[frameA] == 0) && (secondBallA[frameA] == 0))) {
      if (gameMode == 0) {
        drawBackground(g);
        drawScoreGrid(g);
        placeScoreCard(0);
        drawScoreCardA(g);
      } else if ((gameMode == 1) || (gameMode == 2)) {
        drawScoreGrids(g);

        // The active side's card is redrawn only on tick 0. The other card is drawn every tick,
        // one frame short, with portraits.
        if (frameTick == 0) {
          if (humanSide == 0) {
            placeScoreCard(0);
            drawScoreCardA(g);
          } else {
            placeScoreCard(73);
            drawScoreCardA(g);
          }
        }

        if (humanSide == 0) {
          placeScoreCard(73);

          // The decrement and increment must stay paired. This draws one entry fewer, and
          // frameB is restored right after.
          frameB--;
          drawScoreCardB(g);
          frameB++;
          if (portraitA == null) {
            portraitA = loadImage("/image/24_" + characterA + ".png");
          }
          if (characterA == characterB) {
            portraitB = portraitA;
          }
          if (portraitB == null) {
            portraitB = loadImage("/image/24_" + characterB + ".png");
          }
          g.drawImage(
              portraitA, 7 - this.offsetX, -this.offsetY + 47, this.leftAnchor);
          g.drawImage(
              portraitB, 7 - this.offsetX, -this.offsetY + 120, this.leftAnchor);

        } else {
          placeScoreCard(0);
          if (frameB == 9) {
            if ((frameA == 0) || (frameA == 9)) {
              drawScoreCardB(g);
            } else {
              frameB--;
              drawScoreCardB(g);
              frameB++;
            }
          } else {
            frameB--;
            drawScoreCardB(g);
            frameB++;
          }
          if (portraitA == null) {
            portraitA = loadImage("/image/24_" + characterA + ".png");
          }
          if (characterA == characterB) {
            portraitB = portraitA;
          }
          if (portraitB == null) {
            portraitB = loadImage("/image/24_" + characterB + ".png");
          }
          g.drawImage(
              portraitA, 7 - this.offsetX, -this.offsetY + 47, this.leftAnchor);
          g.drawImage(
              portraitB, 7 - this.offsetX, -this.offsetY + 120, this.leftAnchor);

        }
      }
      int idHit = 0;
      int idMiss = 0;
      // A characterA outside 0..3 leaves both ids at 0, so images[0] would be drawn. This method
      // does not load these images, so they must already be in the array.
      switch (characterA) {
        case 0 :
          idHit = 31;
          idMiss = 32;
          break;
        case 1 :
          idHit = 33;
          idMiss = 34;
          break;
        case 2 :
          idHit = 39;
          idMiss = 40;
          break;

        case 3 :
          idHit = 41;
          idMiss = 42;
          break;
      }
      // Strike: the images[11] banner plus, in mode 0, the hit sprite's two poses, 64 px at x 56
      // then 78 px at x 54, on alternate ticks.
      if ((strikeA[frameA] == 1))
      {
        if (images[11] == null) {
          System.gc();
          images[11] = loadImage("/image/11.png");
        }
        g.drawImage(
            images[11], screenWidth / 2 - offsetX, 5, this.centerAnchor);
        if (frameTick == 0) {
          if (gameMode == 0) {
            drawImageRegion(g, 56, 115, images[idHit], 0, 0, 64,
                images[idHit].getHeight());

          }
        } else if (frameTick == 1) {
          if (gameMode == 0) {
            drawImageRegion(g, 54, 115, images[idHit], 64, 0, 78,
                images[idHit].getHeight());
          }
        }

        frameTick++;
        if (frameTick == 2) {
          frameTick = 0;
        } else {
          return;
        }
      } else if ((spareA[frameA] == 1))
      {
        if (images[12] == null) {
          System.gc();
          images[12] = loadImage("/image/12.png");
        }
        System.gc();
        g.drawImage(
            images[12], screenWidth / 2 - offsetX, 5, this.centerAnchor);
        if (frameTick == 0) {
          if (gameMode == 0) {
            drawImageRegion(g, 55, 115, images[idHit], 0, 0, 64,
                images[idHit].getHeight());

          }
        } else if (frameTick == 1) {
          if (gameMode == 0) {
            drawImageRegion(g, 54, 115, images[idMiss], 0, 0, 67,
                images[idMiss].getHeight());
          }
        }
        frameTick++;
        if (frameTick == 2) {
          frameTick = 0;
        } else {
          return;
        }
      }
      else if ((firstBallA[frameA] == 0) && (secondBallA[frameA] == 0)) {
        // No pins on either ball: no banner, only the miss sheet's cells at x 67 and 133 on
        // alternate ticks.
        if (frameTick == 0) {
          if (gameMode == 0) {
            drawImageRegion(g, 55, 115, images[idMiss], 67, 0, 65,
                images[idMiss].getHeight());
          }
        } else if (frameTick == 1) {
          if (gameMode == 0) {
            drawImageRegion(g, 58, 115, images[idMiss], 133, 0, 59,
                images[idMiss].getHeight());
          }
        }
        frameTick++;
        if (frameTick == 2) {
          frameTick = 0;
        }
      }
    }
  }


  /**
   * This mirrors drawFrameEndA but checks frame frameB and picks its images by characterB.
   */
  private void drawFrameEndB(Graphics g) {
    if ((strikeB[frameB] == 1)
        || (spareB[frameB] == 1)
        || ((firstBallB[frameB] == 0) && (secondBallB[frameB] == 0))) {
      if (gameMode == 0) {
        drawBackground(g);
        drawScoreGrid(g);
        placeScoreCard(0);
        drawScoreCardB(g);
      } else if ((gameMode == 1) || (gameMode == 2)) {
        drawScoreGrids(g);

        if (frameTick == 0) {
          if (humanSide == 0) {
            placeScoreCard(73);
            drawScoreCardB(g);
          } else {
            placeScoreCard(0);
            drawScoreCardB(g);
          }
        }

        if (humanSide == 0) {
          placeScoreCard(0);
          if (frameA == 9) {
            if ((frameB == 0) || (frameB == 9)) {
              drawScoreCardA(g);
            } else {
              // The decrement and increment must stay paired. The board is drawn with one entry
              // fewer, and frameA is restored right after.
              frameA--;
              drawScoreCardA(g);
              frameA++;
            }
          } else {
            frameA--;
            drawScoreCardA(g);
            frameA++;
          }
          if (portraitA == null) {
            portraitA = loadImage("/image/24_" + characterA + ".png");
          }
          if (characterA == characterB) {
            portraitB = portraitA;
          }
          if (portraitB == null) {
            portraitB = loadImage("/image/24_" + characterB + ".png");
          }
          g.drawImage(
              portraitA, 7 - this.offsetX, -this.offsetY + 47, this.leftAnchor);
          g.drawImage(
              portraitB, 7 - this.offsetX, -this.offsetY + 120, this.leftAnchor);

        } else {
          placeScoreCard(73);
          frameA--;
          drawScoreCardA(g);
          frameA++;
          if (portraitA == null) {
            portraitA = loadImage("/image/24_" + characterA + ".png");
          }
          if (characterA == characterB) {
            portraitB = portraitA;
          }
          if (portraitB == null) {
            portraitB = loadImage("/image/24_" + characterB + ".png");
          }
          g.drawImage(
              portraitA, 7 - this.offsetX, -this.offsetY + 47, this.leftAnchor);
          g.drawImage(
              portraitB, 7 - this.offsetX, -this.offsetY + 120, this.leftAnchor);

        }
      }
      int idHit = 0;
      int idMiss = 0;
      switch (characterB) {
        case 0 :
          idHit = 31;
          idMiss = 32;
          break;
        case 1 :
          idHit = 33;
          idMiss = 34;
          break;
        case 2 :
          idHit = 39;
          idMiss = 40;
          break;

        case 3 :
          idHit = 41;
          idMiss = 42;
          break;
      }
      // Unlike drawFrameEndA, this method loads its frame images on demand before drawing them.
      if (images[idHit] == null) {
        images[idHit] = loadImage("/image/" + idHit + ".png");
      }
      if (images[idMiss] == null) {
        images[idMiss] = loadImage("/image/" + idMiss + ".png");
      }
      if ((strikeB[frameB] == 1))
      {
        if (images[11] == null) {
          System.gc();
          images[11] = loadImage("/image/11.png");
        }
        System.gc();
        g.drawImage(
            images[11], screenWidth / 2 - offsetX, 5, this.centerAnchor);
        if (frameTick == 0) {
          if (gameMode == 0) {
            drawImageRegion(g, 56, 115, images[idHit], 0, 0, 64,
                images[idHit].getHeight());

          }
        } else if (frameTick == 1) {
          if (gameMode == 0) {
            drawImageRegion(g, 54, 115, images[idHit], 64, 0, 78,
                images[idHit].getHeight());
          }
        }

        frameTick++;
        if (frameTick == 2) {
          frameTick = 0;
        } else {
          return;
        }
      } else if ((spareB[frameB] == 1))
      {
        if (images[12] == null) {
          System.gc();
          images[12] = loadImage("/image/12.png");
        }
        System.gc();
        g.drawImage(
            images[12], screenWidth / 2 - offsetX, 5, this.centerAnchor);
        if (frameTick == 0) {
          if (gameMode == 0) {
            drawImageRegion(g, 55, 115, images[idHit], 0, 0, 64,
                images[idHit].getHeight());

          }
        } else if (frameTick == 1) {
          if (gameMode == 0) {
            drawImageRegion(g, 54, 115, images[idMiss], 0, 0, 67,
                images[idMiss].getHeight());
          }
        }
        frameTick++;
        if (frameTick == 2) {
          frameTick = 0;
        } else {
          return;
        }
      }
      else if ((firstBallB[frameB] == 0) && (secondBallB[frameB] == 0)) {
        if (frameTick == 0) {
          if (gameMode == 0) {
            drawImageRegion(g, 55, 115, images[idMiss], 67, 0, 65,
                images[idMiss].getHeight());
          }
        } else if (frameTick == 1) {
          if (gameMode == 0) {
            drawImageRegion(g, 58, 115, images[idMiss], 133, 0, 59,
                images[idMiss].getHeight());
          }
        }
        frameTick++;
        if (frameTick == 2) {
          frameTick = 0;
        }
      }
    }
  }


  /**
   * Drops only images[48], between repeated collection requests. updateLoading calls it on each of
   * the first 56 loading ticks.
   */
  private void releaseLargeImages() {
    try {
      System.gc();
      System.gc();
      System.gc();
      System.gc();
      this.images[48] = null;
      System.gc();
      System.gc();
      System.gc();
      System.gc();
      System.gc();
      System.gc();
      System.gc();
    } catch (Exception e) {
    }
  }


  /**
   * Each call moves loading on by one tick, and only certain ticks do work. Tick 1 drops menu
   * images and loads the gauge and ball sheets, 5 builds the lane and deck buffers, 10 and 15 load
   * the character, 20 to 30 load play images, then the count jumps to 45 so tick 48 starts play.
   */
  private void loadStage() {
    loadStep++;
    // Each call advances the counter; certain steps load the next images
    try {
      switch (GameScreen.loadStep) {
        case 1 :
          portraitA = null;
          portraitB = null;
          if (images[52] != null) {
            images[52] = null;
          }
          if (images[2] != null) {
            images[2] = null;
          }
          if (images[48] != null) {
            images[48] = null;
          }
          if (images[29] != null) {
            images[29] = null;
          }
          if (images[50] != null) {
            images[50] = null;
          }
          if (images[49] != null) {
            images[49] = null;
          }
          if (images[51] != null) {
            images[51] = null;
          }
          if (images[53] != null) {
            images[53] = null;
          }
          if (images[54] != null) {
            images[54] = null;
          }
          images[9] = null;
          images[12] = null;
          images[11] = null;
          images[25] = null;
          images[55] = null;
          ballSheetA = null;
          ballSheetB = null;
          System.gc();
          System.gc();

          if (images[15] == null) {
            images[15] = loadImage("/image/15.png");
          }
          if (ballSheetA == null) {
            // The index is appended after "23". For example, ballSheetIndexA 2 gives
            // "/image/232.png".
            ballSheetA = loadImage("/image/23" + ballSheetIndexA + ".png");
          }
          if (ballSheetB == null) {
            if (ballSheetIndexA == ballSheetIndexB) {
              ballSheetB = ballSheetA;
            } else {
              ballSheetB =
                  loadImage("/image/23"
                      + ballSheetIndexB + ".png");
            }
          }
          System.gc();
          System.gc();
          break;
        case 5 :
          // Draw the loaded images into the buffer images
          System.gc();
          // The background buffer is screen-sized and the scene picture is drawn into it at
          // (offsetX, offsetY), so drawBackground's subtraction of those offsets puts it back at
          // the screen origin.
          background = Image.createImage(screenWidth, screenHeight);
          Graphics buffAux = background.getGraphics();
          if (images[48] != null) {
            images[48] = null;
          }
          System.gc();
          System.gc();
          if (images[47] == null) {
            images[47] = Image.createImage("/image/47_" + sceneIndex + ".png");
          }
          buffAux.drawImage(images[47], this.offsetX, this.offsetY, this.leftAnchor);
          images[47] = null;
          System.gc();

          // The deck buffer is 85 px high and built the same way. drawPinDeck draws it at
          // (-offsetX, -offsetY).
          pinDeckImage =
              Image.createImage(this.screenWidth, 85);
          buffAux = pinDeckImage.getGraphics();
          if (images[28] == null) {
            images[28] = Image.createImage("/image/28_" + sceneIndex + ".png");
          }
          buffAux.drawImage(images[28], this.offsetX, this.offsetY, this.leftAnchor);
          images[28] = null;
          System.gc();
          break;

        case 10 :
          // The four fields get image indices here. Case 15 loads the last two, so this step must
          // run first. A characterA outside 0..3 leaves the previous values in place.
          switch (characterA) {
            case 0 :
              characterImageId = 31;
              characterImageId2 = 32;
              standImageId = 35;
              throwImageId = 36;
              break;
            case 1 :
              characterImageId = 33;
              characterImageId2 = 34;
              standImageId = 37;
              throwImageId = 38;
              break;
            case 2 :
              characterImageId = 39;
              characterImageId2 = 40;
              standImageId = 43;
              throwImageId = 44;
              break;

            case 3 :
              characterImageId = 41;
              characterImageId2 = 42;
              standImageId = 45;
              throwImageId = 46;
              break;
          }
          System.gc();
          if (images[characterImageId] == null) {
            images[characterImageId] = Image.createImage("/image/" + characterImageId
                + ".png");
          }
          System.gc();
          if (images[characterImageId2] == null) {
            images[characterImageId2] = Image.createImage("/image/" + characterImageId2 + ".png");
          }
          System.gc();
          break;
        case 15 :
          System.gc();
          if (images[standImageId] == null) {
            images[standImageId] = Image.createImage("/image/" + standImageId
                + ".png");
          }
          System.gc();
          if (images[throwImageId] == null) {
            images[throwImageId] = Image.createImage("/image/" + throwImageId + ".png");
          }
          break;

        // Loads images 4, 6, 7 and 8. Image 5, the rack, waits until tick 28.
        case 20 :
          for (int i = 4; i < 9; i++) {
            if (i != 5) {
              if (images[i] == null) {
                System.gc();
                images[i] = Image.createImage("/image/" + i + ".png");
                System.gc();
              }
            }
          }
          break;

        case 25 :
          for (int i = 13; i < 17; i++) {
            if (images[i] == null) {
              System.gc();
              images[i] = Image.createImage("/image/" + i + ".png");
              System.gc();
            }
          }
          break;

        case 28 :
          if (images[5] == null) {
            images[5] = Image.createImage("/image/5.png");
          }

          break;

        case 30 :
          if (images[10] == null) {
            images[10] = Image.createImage("/image/10.png");
          }
          // Jumps ahead so that only ticks 46 to 48 remain.
          loadStep = 45;
          break;

        case 48 :
          // Starting play uses up one try, never going below 0, and saves the count before
          // entering state 13. loadStep is then set to 50, which matches no case, so later ticks
          // do nothing.
          coins--;
          if (coins < 0) {
            coins = 0;
          }
          writeTryTimes(coins);
          setState(13);
          loadStep = 50;
          System.gc();
          break;
      }
    } // end try
    catch (Exception e) {
      System.gc();
      // Failures before tick 28 are swallowed, and the counter has already moved past that step,
      // so its images stay null. From tick 28 on, a failure frees every stage image, resets
      // sceneIndex to 0 and switches to state 4.
      if (GameScreen.loadStep >= 28) {
        for (int j = 31; j <= 47; j++) {
          if (images[j] != null) {
            images[j] = null;
            System.gc();
          }
        }

        sceneIndex = 0;
        images[23] = null;
        images[10] = null;
        images[11] = null;
        System.gc();
        portraitA = null;
        portraitB = null;
        System.gc();
        System.gc();
        background = null;
        pinDeckImage = null;
        spriteImage = null;
        clearImages();
        setState(4);
      }

    }
    System.gc();
  }


  private void clearImages() {
    // Drops images 4 to 25 except 19 to 22, image 28, images 31 to 47, image 55 and both play
    // buffers. The title and menu images stay.
    for (int j = 4; j <= 25; j++) {
      if ((j != 19) && (j != 20) && (j != 21) && (j != 22) && (images[j] != null)) {
        images[j] = null;
        System.gc();
      }
    }
    if (images[28] != null) {
      images[28] = null;
    }
    for (int j = 31; j <= 47; j++) {
      if (images[j] != null) {
        images[j] = null;
      }
    }
    if (images[55] != null) {
      images[55] = null;
    }
    background = null;
    pinDeckImage = null;
    System.gc();
    System.gc();
    releaseLargeImages();
  }


  /**
   * Runs the fee call for the given screen on the caller's thread; the result reaches s.num2 the
   * same way as from sendMessage.
   */
  public static void updateScreen(GameScreen s) {
    s.confirmPayment();
  }
}
