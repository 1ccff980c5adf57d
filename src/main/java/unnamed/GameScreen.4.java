package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

public final class GameScreen extends GameCanvas implements Runnable, PlayerListener {
    public GameHost host;
    public int progress = 0;
    public int points = 0;
    public int bonusLevel = 0;
    public int[] unlocked;
    public String message;
    public int frameCount;
    public int cursorX;
    public int frameIdC;
    public int frameIdD;
    public int cursorY;
    public int screenWidth;
    public int screenHeight;
    public int anchor2;
    public int selectKey;
    public int backKey;
    private Random random;
    public int offsetX;
    public int offsetY;
    private Image[] images;
    private int ballCount;
    private int frameDelay;
    private int activeLevel;
    private int activeSide;
    private int currentPlayer;
    private boolean choosingPlayerOne;
    private int hitCount;
    private int currentSlot;
    private int animFrame;
    private int bgIndex;
    private int bgAltIndex;
    private int comboCount;
    private int stage;
    private int frameScore;
    private int lastPinCount;
    private int deckIndex;
    private int ballPosY;
    private int ballVelX;
    private int ballVelY;
    private int ballRadius;
    private int ballColor;
    private int cellY;
    private int dropCount;
    private int actionState;
    private int[] activeBlocks;
    private int[] cellTypeA;
    private int[] altBlocks;
    private int[] baseBlocks;
    private int laneCount;
    private int[] offsetX2;
    private int[] cellRotB;
    private int[] cellFlagA;
    private int[] cellFlagB;
    private int[] cellTimerA;
    private int[] cellTimerB;
    private int bonusFrame;
    private int bonusPoints;
    private int[] countsA;
    private int[] deltasA;
    private int[] extraCounts;
    private int[] frameStrikes;
    private int[] frameSpares;
    private int[] endPositions;
    private int[] doneA;
    private int[] flagsD;
    private int[] frameMisses;
    private int lastIndexAlt;
    private int[] countsB;
    private int[] deltasB;
    private int[] extraCountsAlt;
    private int[] gridM;
    private int[] gridN;
    private int[] endPositionsAlt;
    private int[] doneB;
    private int[] flagsF;
    private int[] gridR;
    private int barX;
    private int bonusFlag;
    private int gridWidth;
    private int cellX;

    // === Player Select Screen ===
    private void paintPlayerSelect(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        int cx = screenWidth / 2 - offsetX;
        g.drawImage(images[2], cx, 0, anchor2);
        g.fillRoundRect(22, 28, 85, 116, 18, 18);
        g.setColor(0);
        g.drawRoundRect(22, 28, 85, 116, 18, 18);
        
        if (images[9] == null) {
            images[9] = loadImage("/image/9.png");
        }
        System.gc();
        drawImageClipped(g, 32, 113, images[9], 0, 0, 5, 9);
        drawImageClipped(g, 140, 113, images[9], 6, 0, 5, 9);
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
            g.drawString("丽莎", cx, -offsetY + screenHeight - 30 - 140, anchor2);
            
            if (animFrame < 2) {
                // Character 1 is drawn whether or not it is unlocked. Characters 2 to 4 are drawn
                // only when unlocked[activeLevel] is 1.
                drawImageClipped(g, 60, 70, images[31], 0, 0, 64, images[31].getHeight());
            } else {
                drawImageClipped(g, 60, 70, images[31], 64, 0, 78, images[31].getHeight());
            }
        } else if (activeLevel == 1) {
            // Character 2
            images[31] = null;
            images[39] = null;
            images[41] = null;
            
            if (images[33] == null) {
                images[33] = loadImage("/image/33.png");
            }
            
            g.drawString("美玲", cx, -offsetY + screenHeight - 30 - 140, anchor2);
            
            // Animation for character 2
            if (animFrame < 2 && unlocked[activeLevel] == 1) {
                drawImageClipped(g, 57, 70, images[33], 0, 0, 64, images[33].getHeight());
            } else if (unlocked[activeLevel] == 1) {
                drawImageClipped(g, 55, 70, images[33], 64, 0, 78, images[33].getHeight());
            }
        } else if (activeLevel == 2) {
            // Character 3
            images[33] = null;
            images[31] = null;
            images[41] = null;
            
            if (images[39] == null) {
                images[39] = loadImage("/image/39.png");
            }
            
            g.drawString("玛丽", cx, -offsetY + screenHeight - 30 - 140, anchor2);
            
            if (animFrame < 2 && unlocked[activeLevel] == 1) {
                drawImageClipped(g, 57, 70, images[39], 0, 0, 64, images[39].getHeight());
            } else if (unlocked[activeLevel] == 1) {
                drawImageClipped(g, 55, 70, images[39], 64, 0, 78, images[39].getHeight());
            }
        } else if (activeLevel == 3) {
            // Character 4
            images[33] = null;
            images[39] = null;
            images[31] = null;
            
            if (images[41] == null) {
                images[41] = loadImage("/image/41.png");
            }
            
            g.drawString("稚子", cx, -offsetY + screenHeight - 30 - 140, anchor2);
            
            if (animFrame < 2 && unlocked[activeLevel] == 1) {
                drawImageClipped(g, 57, 70, images[41], 0, 0, 64, images[41].getHeight());
            } else if (unlocked[activeLevel] == 1) {
                drawImageClipped(g, 55, 70, images[41], 64, 0, 78, images[41].getHeight());
            }
        }
        
        // Animation frame counter
        animFrame++;
        // animFrame cycles 0, 1, 2. The first cell, 64 pixels wide, shows for two ticks, and the
        // 78-pixel cell at x 64 shows for one.
        animFrame %= 3;
        
        // Selection text
        g.setColor(0xffffff);
        // Prompts player 1 first, then player 2 when frameDelay is 1, otherwise the computer.
        if (choosingPlayerOne) {
            g.drawString("请选择玩家1", cx, -offsetY + 30, anchor2);
        } else if (frameDelay == 1) {
            g.drawString("请选择玩家2", cx, -offsetY + 30, anchor2);
        } else {
            g.drawString("请选择电脑", cx, -offsetY + 30, anchor2);
        }
    }

    // === Scene Select Key Handling ===
    private void handleMenuKey(int keyCode) {
        if (translateKey(keyCode) == 2) { // previous scene
            comboCount--;
            if (comboCount < 0) {
                // comboCount wraps within 0 to 3, selecting /image/47_0.png to /image/47_3.png.
                comboCount = 3;
            }
            images[48] = null;
            images[47] = loadImage("/image/47_" + comboCount + ".png");
        } else if (translateKey(keyCode) == 5) { // next scene
            comboCount++;
            if (comboCount > 3) {
                comboCount = 0;
            }
            images[48] = null;
            images[47] = loadImage("/image/47_" + comboCount + ".png");
        } else if (keyCode == this.backKey || translateKey(keyCode) == 8) { // confirm
            // Both background indexes take the chosen scene.
            bgIndex = comboCount;
            bgAltIndex = comboCount;
            images[47] = null;
            System.gc();
            setState(20);
        } else if (keyCode == this.selectKey) { // cancel
            activeLevel = 0;
            images[47] = null;
            System.gc();
            setState(11);
        }
        
        // Repaints after every key, including unhandled ones.
        repaint();
    }

    /**
     * Returns null when the image cannot be created. Callers that test for null retry on the next
     * paint.
     */
    private static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            System.out.println("getImage err:" + e + ",filename = " + path);
            return null;
        }
    }

    // === Scene Select Screen ===
    private void paintSceneSelect(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        
        if (images[47] == null) {
            images[47] = loadImage("/image/47_" + comboCount + ".png");
        }
        g.drawImage(images[47], screenWidth / 2 - offsetX, 0, anchor2);
        
        g.setColor(0xffffff);
        g.drawString("选择场景", screenWidth / 2 - offsetX, -offsetY + 35, anchor2);
        
        if (images[9] == null) {
            images[9] = loadImage("/image/9.png");
        }
        
        // The arrows sit 10 pixels outside a centred area 118 pixels wide. With screenWidth 176
        // they land at x 19 and x 157.
        drawImageClipped(g, (screenWidth - 118) / 2 - 10, 133, images[9], 0, 0, 5, 9);
        drawImageClipped(g, (screenWidth - 118) / 2 + 10 + 118, 133, images[9], 6, 0, 5, 9);
        g.setColor(0xffffff);
    }

    private void resetState() {
        int i;

        this.frameDelay = 0;
        this.activeLevel = 0;
        this.stage = 0;
        this.frameScore = 0;
        this.lastPinCount = 0;
        this.deckIndex = 0;
        this.ballPosY = 0;
        this.ballVelX = 0;
        this.ballVelY = 0;
        this.ballRadius = 0;
        this.actionState = 0;
        // Every array cleared here needs at least 11 entries.
        for (i = 0; i < 11; i++) {
            this.activeBlocks[i] = 0;
            this.cellTypeA[i] = 0;
            this.altBlocks[i] = 0;
            this.baseBlocks[i] = 0;
            this.offsetX2[i] = 0;
            this.cellRotB[i] = 0;
            this.cellFlagA[i] = 0;
            this.cellFlagB[i] = 0;
            this.cellTimerA[i] = 4;
            this.cellTimerB[i] = 4;
        }
        this.laneCount = 0;
        this.bonusFrame = 0;
        this.bonusPoints = 0;
        this.lastIndexAlt = 0;
        for (i = 0; i < 11; i++) {
            this.countsA[i] = 0;
            this.deltasA[i] = 0;
            this.extraCounts[i] = 0;
            this.frameStrikes[i] = 0;
            this.frameSpares[i] = 0;
            this.endPositions[i] = 0;
            this.doneA[i] = 0;
            this.flagsD[i] = 0;
            this.frameMisses[i] = 0;
            this.countsB[i] = 0;
            this.deltasB[i] = 0;
            this.extraCountsAlt[i] = 0;
            this.gridM[i] = 0;
            this.gridN[i] = 0;
            this.endPositionsAlt[i] = 0;
            this.doneB[i] = 0;
            this.flagsF[i] = 0;
            this.gridR[i] = 0;
        }
        // 88 is the middle of the bar's 48 to 136 range.
        this.barX = 88;
        this.bonusFlag = 0;
        // gridWidth starts at 1. handleGameKey treats 4 as the end of play.
        this.gridWidth = 1;
    }

    // === Game Play Key ===
    private void handleGameKey(int keyCode) {
        int i = 0;
        // Records the side before the key is handled. The block at the end compares against it and
        // reloads character images only when the side changed.
        this.cursorY = this.activeSide;
        if (this.translateKey(keyCode) == 2) {
            // With ballCount 2, only the side equal to currentPlayer takes keys. The bar moves
            // only while aiming: stage 3, frameScore 0, ballPosY 0.
            if ((ballCount != 2 || activeSide == currentPlayer)
                    && this.stage == 3
                    && this.frameScore != 1
                    && this.ballPosY == 0
                    && this.barX > 48) {
                // Steps of 8 keep barX within 48 to 136. From the reset value 88 that allows five
                // presses each way.
                this.barX -= 8;
            }
            repaint();
        } else if (this.translateKey(keyCode) == 5) {
            if ((ballCount != 2 || activeSide == currentPlayer)
                    && this.stage == 3
                    && this.frameScore != 1
                    && this.ballPosY == 0
                    && this.barX < 136) {
                this.barX += 8;
            }
            repaint();
        } else if (this.translateKey(keyCode) == 8) {
            // Key 8 walks frameScore from 0 to 1 to 2 and back to 0. Each step needs state set
            // elsewhere: cellX 1, then ballVelX 1, then ballVelX 2. The last step moves stage to
            // 4.
            switch (this.frameScore) {
                case 0:
                    if (ballCount == 2 && activeSide != currentPlayer) {
                        break;
                    }
                    if (this.stage == 3) {
                        if (this.cellX == 1) {
                            this.ballPosY = 1;
                            this.ballVelY = 0;
                            this.ballRadius = 0;
                            this.ballColor = 0;
                            this.cellY = 0;
                            this.frameScore = 1;
                            // Gives 1 to 8. Math.abs leaves Integer.MIN_VALUE negative, but that
                            // value is a multiple of 8, so it still yields 1.
                            this.dropCount = Math.abs(this.random.nextInt()) % 8 + 1;
                            this.actionState = 1;
                        }
                        break;
                    }
                    // Outside stage 3, key 8 sets frameScore to 10, except in stages 4, 41, 5 and
                    // 6.
                    if (this.stage != 4 && this.stage != 41 && this.stage != 5 && this.stage != 6) {
                        this.frameScore = 10;
                    }
                    break;
                case 1:
                    if (ballCount == 2 && activeSide != currentPlayer
                            || this.stage != 3
                            || this.actionState != 1
                            || this.ballVelX != 1) {
                        break;
                    }
                    this.frameScore = 2;
                    this.ballVelY = 0;
                    this.ballPosY = 2;
                    this.actionState = 2;
                    break;
                case 2:
                    if (ballCount == 2 && activeSide != currentPlayer
                            || this.stage != 3
                            || this.ballVelX != 2) {
                        break;
                    }
                    this.frameScore = 0;
                    this.ballPosY = 0;
                    this.stage = 4;
                    this.actionState = 0;
                    break;
                case 5:
                    // all blocks 1..10 set: count a bonus
                    for (i = 1; i < 11; i++) {
                        if (this.activeBlocks[i] == 0) {
                            // Setting i to 100 ends the scan early. After the loop i is then 101,
                            // otherwise 11, so the test below is true only when blocks 1 to 10 are
                            // all nonzero. Slot 0 is not checked.
                            i = 100;
                        }
                    }
                    if (i < 100) {
                        this.bonusLevel++;
                    }
                    // This is the same clearing as the first loop of resetState, including the
                    // timers going back to 4. Keep the two in step.
                    for (i = 0; i < 11; i++) {
                        this.activeBlocks[i] = 0;
                        this.cellTypeA[i] = 0;
                        this.altBlocks[i] = 0;
                        this.baseBlocks[i] = 0;
                        this.offsetX2[i] = 0;
                        this.cellRotB[i] = 0;
                        this.cellFlagA[i] = 0;
                        this.cellFlagB[i] = 0;
                        this.cellTimerA[i] = 4;
                        this.cellTimerB[i] = 4;
                    }
                    // SINGLE GAME SCORE
                    if (ballCount == 0) {
                        // gridWidth 4 ends play. Any other value advances bonusPoints for side 0
                        // or lastIndexAlt otherwise, each capped at 9, then sets stage 100.
                        if (gridWidth != 4) {
                            if (activeSide == 0) {
                                if (bonusPoints < 9) {
                                    bonusPoints++;
                                }
                            } else if (lastIndexAlt < 9) {
                                lastIndexAlt++;
                            }
                            frameScore = 0;
                            stage = 100;
                            break;
                        }
                        playMusic(1);
                        if (activeSide == 0) {
                            addHighScore(endPositions[9], (byte) hitCount);
                        } else {
                            addHighScore(endPositionsAlt[9], (byte) currentSlot);
                        }
                        setState(107);
                        break;
                    }
                    // VERSUS GAME SCORE
                    if (ballCount != 1 && ballCount != 2) {
                        break;
                    }
                    if (gridWidth != 4) {
                        if (activeSide == 0) {
                            // The turn passes to the other side only while the counter is below 9.
                            if (bonusPoints < 9) {
                                bonusPoints++;
                                activeLevel = 1;
                                activeSide = 1;
                            }
                        } else if (lastIndexAlt < 9) {
                            lastIndexAlt++;
                            activeLevel = 0;
                            activeSide = 0;
                        }
                        frameScore = 0;
                        stage = 100;
                        break;
                    }
                    // At gridWidth 4, side 0 finishing hands the turn to side 1 with gridWidth
                    // back at 1. Side 1 finishing ends the match.
                    if (activeSide == 0) {
                        activeLevel = currentSlot;
                        activeSide = 1;
                        gridWidth = 1;
                        frameScore = 0;
                        stage = 100;
                        break;
                    }
                    playMusic(1);
                    // The larger total in slot 9 is recorded, and a tie goes to side 0.
                    if (endPositions[9] >= endPositionsAlt[9]) {
                        addHighScore(endPositions[9], (byte) hitCount);
                    } else {
                        addHighScore(endPositionsAlt[9], (byte) hitCount);
                    }
                    setState(107);
                    break;
                default:
                    break;
            }
        } else if (keyCode == this.backKey) {
            setState(16);
        }
        // reload the character images when the active side changed
        try {
            if (this.cursorY == this.activeSide) {
                return;
            }
            // The four old slots are released and collected before the new set is created, so both
            // sets are never held at once.
            this.images[this.frameCount] = null;
            this.images[this.cursorX] = null;
            this.images[this.frameIdC] = null;
            this.images[this.frameIdD] = null;
            System.gc();
            if (this.activeSide == 0) {
                // hitCount 0 to 3 picks the same character images as activeLevel 0 to 3 on the
                // select screen (31, 33, 39, 41). Any other value keeps the previous ids, so the
                // set just released is loaded again.
                switch (this.hitCount) {
                    case 0:
                        this.frameCount = 31;
                        this.cursorX = 32;
                        this.frameIdC = 35;
                        this.frameIdD = 36;
                        break;
                    case 1:
                        this.frameCount = 33;
                        this.cursorX = 34;
                        this.frameIdC = 37;
                        this.frameIdD = 38;
                        break;
                    case 2:
                        this.frameCount = 39;
                        this.cursorX = 40;
                        this.frameIdC = 43;
                        this.frameIdD = 44;
                        break;
                    case 3:
                        this.frameCount = 41;
                        this.cursorX = 42;
                        this.frameIdC = 45;
                        this.frameIdD = 46;
                        break;
                    default:
                        break;
                }
                if (this.images[this.frameCount] == null) {
                    this.images[this.frameCount] = Image.createImage("/image/" + 
                            this.frameCount + ".png");
                }
                if (this.images[this.cursorX] == null) {
                    this.images[this.cursorX] = Image.createImage("/image/" + 
                            this.cursorX + ".png");
                }
                if (this.images[this.frameIdC] == null) {
                    this.images[this.frameIdC] = Image.createImage("/image/" + 
                            this.frameIdC + ".png");
                }
                if (this.images[this.frameIdD] == null) {
                    this.images[this.frameIdD] = Image.createImage("/image/" + 
                            this.frameIdD + ".png");
                }
                return;
            }
            // The other side's images come from currentSlot, with the same mapping.
            switch (this.currentSlot) {
                case 0:
                    this.frameCount = 31;
                    this.cursorX = 32;
                    this.frameIdC = 35;
                    this.frameIdD = 36;
                    break;
                case 1:
                    this.frameCount = 33;
                    this.cursorX = 34;
                    this.frameIdC = 37;
                    this.frameIdD = 38;
                    break;
                case 2:
                    this.frameCount = 39;
                    this.cursorX = 40;
                    this.frameIdC = 43;
                    this.frameIdD = 44;
                    break;
                case 3:
                    this.frameCount = 41;
                    this.cursorX = 42;
                    this.frameIdC = 45;
                    this.frameIdD = 46;
                    break;
                default:
                    break;
            }
            if (this.images[this.frameCount] == null) {
                this.images[this.frameCount] = Image.createImage("/image/" + 
                        this.frameCount + ".png");
            }
            if (this.images[this.cursorX] == null) {
                this.images[this.cursorX] = Image.createImage("/image/" + 
                        this.cursorX + ".png");
            }
            if (this.images[this.frameIdC] == null) {
                this.images[this.frameIdC] = Image.createImage("/image/" + 
                        this.frameIdC + ".png");
            }
            if (this.images[this.frameIdD] != null) {
                return;
            }
            this.images[this.frameIdD] = Image.createImage("/image/" + 
                    this.frameIdD + ".png");
        } catch (Exception localException) {
        }
    }
}
