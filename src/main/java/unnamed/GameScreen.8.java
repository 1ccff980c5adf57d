package unnamed;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

/**
 * This is the game canvas that holds the menu state and the lane and block simulation. Arrays
 * indexed by slot run 0..10, so they need 11 entries.
 */
public final class GameScreen extends GameCanvas implements Runnable, PlayerListener {

    public GameHost host;
    public int screenState = 0;
    public int selection;
    public int scrollPos;
    public int pageIndex;
    public int stepCount;
    public int tickCount;
    public Image logoImage;
    public Image background;
    public static final String[] menuItems = { "\u5f00\u59cb", "\u79ef\u5206\u4e0a\u4f20",
            "\u6392\u884c", "\u5e2e\u52a9", "\u8bbe\u5b9a", "\u5173\u4e8e", "\u9000\u51fa" };
    public static final String[] shortMenuItems = { "\u6392\u884c", "\u5e2e\u52a9", "\u8bbe\u5b9a",
            "\u5173\u4e8e", "\u9000\u51fa" };

    public int anchor;
    private Random random;

    public int offsetX;
    public int offsetY;

    // Ball/lane state
    private int lastPinCount;
    public static int[] levelLimits;
    private int shadowX;
    private int pinFallDelay;
    private int boundaryFlag;
    /**
     * This array holds block numbers by slot 0..10. A positive value means the block moves each
     * frame, and that value indexes levelLimits and the cell arrays in moveBlock.
     */
    private int[] activeBlocks;
    private int[] cellTypeA;
    private int[] altBlocks;
    private int[] baseBlocks;
    private int laneCount;
    private int[] offsetX2;
    private int[] cellFlagA;
    private int[] cellFlagB;
    private int[] cellTimerA;
    private int[] cellTimerB;

    // Round/score tracking
    private int bonusPoints;
    private int[] countsA;
    private int[] deltasA;
    private int[] doneA;
    private int[] flagsD;
    private int lastIndexAlt;
    private int[] countsB;
    private int[] deltasB;
    private int[] doneB;
    private int[] flagsF;
    private int bonusFlag;

    private int cellY;
    private int cellWidth;
    private int cellHeight;
    private int menuX;
    private int drift;
    private int hitFlag;

    private static final int[][] pinLayoutA;
    private static final int[][] pinLayoutB;
    private static final int[][] pinLayoutC;
    private static final int[][] pinLayoutD;

    private void moveBlock(int index) {
        int range1X = 0;
        int range2X = 0;
        int threshold1X = Math.abs(random.nextInt()) % 12 + 3;
        int threshold2X = Math.abs(random.nextInt()) % 12 + 3;

        // paintStage sets bonusFlag while the lane-0 position sits in one of its two windows.
        // While it is 1, drift is held at 0.
        if (bonusFlag == 1) {
            drift = 0;
        } else {
            drift = -(Math.abs(random.nextInt()) % 8 + 1);
        }
        // After two rounds in a row with all of slots 1..10 active (doneA), the ranges narrow to
        // 2..12 and drift widens to -1..-10. bonusPoints must exceed 2, so doneA[0] is never
        // consulted.
        if (bonusPoints > 2 && doneA[bonusPoints - 2] == 1 && doneA[bonusPoints - 1] == 1) {
            threshold1X = Math.abs(random.nextInt()) % 11 + 2;
            threshold2X = Math.abs(random.nextInt()) % 11 + 2;
            drift = -(Math.abs(random.nextInt()) % 10 + 1);
        }
        // Block 1 reads the lane-0 position, blocks 2-3 lane 1, 4-6 lane 2 and 7-10 lane 3. Any
        // other index leaves pinFallDelay as it was.
        if (index == 1) {
            pinFallDelay = cellY;
        } else if (2 <= index && index <= 3) {
            pinFallDelay = cellWidth;
        } else if (4 <= index && index <= 6) {
            pinFallDelay = cellHeight;
        } else if (7 <= index && index <= 10) {
            pinFallDelay = menuX;
        }
        // pinFallDelay here holds the stored position of this block's lane, which is not always
        // the live ball. It stays in pinFallDelay after the call, so applyTilt starts from it on
        // the next frame.
        if (pinFallDelay < levelLimits[index] + 7) {
            // Below the limit, cellTimerB can only fall or stay. From 3 or 4 it takes a new value
            // of 2..6 and steps down by one if the draw repeats it. Otherwise it draws 0..itself,
            // so 2 gives nextInt() % 3, which is 0, 1 or 2.
            if (cellTimerB[index] == 4 || cellTimerB[index] == 3) {
                cellTimerA[index] = Math.abs(random.nextInt()) % 5 + 2;
                cellFlagA[index] += randomOffset(index);
                if (cellTimerA[index] == cellTimerB[index]) {
                    cellTimerB[index] = cellTimerB[index] - 1;
                } else {
                    cellTimerB[index] = cellTimerA[index];
                }
            } else {
                if (cellTimerB[index] == 0) {
                    cellTimerA[index] = 0;
                } else {
                    cellTimerA[index] = Math.abs(random.nextInt()) % (cellTimerB[index] + 1) + 0;
                }
                cellFlagA[index] += randomOffset(index);
                cellTimerB[index] = cellTimerA[index];
            }
            // range1X is 0, so this adds 0..threshold1X-1. threshold1X is always at least 2, which
            // keeps the modulus non-zero.
            offsetX2[index] += (Math.abs(random.nextInt()) % (threshold1X - range1X) + range1X);
        } else {
            // This mirrors the branch above, moving cellTimerB upward with a cap of 8. From 6 it
            // draws % 3 + 6, which is 6, 7 or 8.
            if (cellTimerB[index] == 4 || cellTimerB[index] == 5) {
                cellTimerA[index] = Math.abs(random.nextInt()) % 3 + 4;
                cellFlagA[index] += randomOffset(index);
                if (cellTimerA[index] == cellTimerB[index]) {
                    cellTimerB[index] = cellTimerB[index] + 1;
                } else {
                    cellTimerB[index] = cellTimerA[index];
                }
            } else {
                if (cellTimerB[index] == 8) {
                    cellTimerA[index] = 8;
                } else {
                    cellTimerA[index] = Math.abs(random.nextInt()) % (9 - cellTimerB[index]) + cellTimerB[index];
                }
                cellFlagA[index] += randomOffset(index);
                cellTimerB[index] = cellTimerA[index];
            }
            offsetX2[index] -= (Math.abs(random.nextInt()) % (threshold1X - range1X) + range1X);
        }
        cellFlagB[index] -= (Math.abs(random.nextInt()) % (threshold2X - range2X) + range2X);
        recordHit(index, offsetX2[index], cellFlagB[index]);
    }

    // Advance every active block, then draw the board
    private void updateBlocks(Graphics graphics) {
        // hitFlag ends at 1 only if at least one block moved this frame.
        hitFlag = 0;
        for (int i = 0; i <= 10; i++) {
            // With lastPinCount 1, every non-zero slot moves. In lane 5 each moved slot is also
            // tagged in cellTypeA with its own index. The other branch moves only untagged slots,
            // so tagged ones are skipped there, except slot 0, whose tag is 0.
            if (lastPinCount == 1) {
                if (activeBlocks[i] != 0) {
                    moveBlock(activeBlocks[i]);
                    hitFlag = 1;
                    if (laneCount == 5) {
                        cellTypeA[i] = i;
                    }
                }
            } else {
                if (cellTypeA[i] == 0 && activeBlocks[i] > 0) {
                    moveBlock(activeBlocks[i]);
                    hitFlag = 1;
                }
            }
        }
        drawBoard(graphics);
    }

    // Calculate ball position based on tilt
    private int applyTilt() {
        // The steps are not symmetric: tilt 4 moves -7 but tilt -4 moves +8. A tilt outside -4..4
        // leaves the position unchanged.
        if (shadowX == 4) {
            pinFallDelay -= 7;
        } else if (shadowX == 3) {
            pinFallDelay -= 6;
        } else if (shadowX == 2) {
            pinFallDelay -= 4;
        } else if (shadowX == 1) {
            pinFallDelay -= 2;
        } else if (shadowX == 0) {
            pinFallDelay -= 0;
        } else if (shadowX == -1) {
            pinFallDelay += 2;
        } else if (shadowX == -2) {
            pinFallDelay += 4;
        } else if (shadowX == -3) {
            pinFallDelay += 6;
        } else if (shadowX == -4) {
            pinFallDelay += 8;
        }
        // boundaryFlag is set to 1 past the low edge and to 2 past the high edge. It is never
        // cleared in this method. Lanes 5 and above have no edge test.
        if (laneCount == 0) {
            if (pinFallDelay < -13) {
                boundaryFlag = 1;
            } else if (pinFallDelay > 188) {
                boundaryFlag = 2;
            }
        } else if (laneCount == 1) {
            if (pinFallDelay < 5) {
                boundaryFlag = 1;
            } else if (pinFallDelay > 178) {
                boundaryFlag = 2;
            }
        } else if (laneCount == 2) {
            if (pinFallDelay < 11) {
                boundaryFlag = 1;
            } else if (pinFallDelay > 170) {
                boundaryFlag = 2;
            }
        } else if (laneCount == 3) {
            if (pinFallDelay < 18) {
                boundaryFlag = 1;
            } else if (pinFallDelay > 156) {
                boundaryFlag = 2;
            }
        } else if (laneCount == 4) {
            if (pinFallDelay < 25) {
                boundaryFlag = 1;
            } else if (pinFallDelay > 150) {
                boundaryFlag = 2;
            }
        }
        return pinFallDelay;
    }

    // Load pin layout for current block state
    private void loadBlocks() {
        // Only non-zero entries are copied, so this overlays the chosen layout onto activeBlocks
        // and never clears a slot already set.
        if (lastPinCount == 1) {
            for (int i = 0; i <= 10; i++) {
                if (altBlocks[i] != 0) {
                    activeBlocks[i] = altBlocks[i];
                }
            }
        } else {
            for (int i = 0; i <= 10; i++) {
                if (baseBlocks[i] != 0) {
                    activeBlocks[i] = baseBlocks[i];
                }
            }
        }
    }

    // Render current stage view based on ball position
    private void paintStage(Graphics graphics) {
        graphics.drawImage(background, -offsetX, -offsetY + 0, anchor);
        switch (laneCount) {
            case 0: {
                // Lane 0 applies no tilt; the position is read as it stands.
                int ballY = pinFallDelay;
                // Each lane stores its position (cellY, cellWidth, cellHeight, menuX) so moveBlock
                // can read it by block index.
                cellY = pinFallDelay;
                loadBlocks();
                if (67 <= ballY && ballY <= 106) {
                    activeBlocks[1] = 1;
                    // bonusFlag changes only while the position is within 67..106 and keeps its
                    // last value outside that band. The windows are 74..80 and 95..101.
                    if ((74 <= ballY && ballY < 81) || (95 <= ballY && ballY < 102)) {
                        bonusFlag = 1;
                    } else {
                        bonusFlag = 0;
                    }
                }
                updateBlocks(graphics);
                break;
            }
            case 1: {
                int ballY = applyTilt();
                cellWidth = ballY;
                loadBlocks();
                if (52 <= ballY && ballY < 82) {
                    activeBlocks[2] = 2;
                } else if (82 <= ballY && ballY < 92) {
                    activeBlocks[2] = 2;
                    activeBlocks[3] = 3;
                } else if (92 <= ballY && ballY < 122) {
                    activeBlocks[3] = 3;
                }
                updateBlocks(graphics);
                break;
            }
            case 2: {
                int ballY = applyTilt();
                cellHeight = ballY;
                loadBlocks();
                if (37 <= ballY && ballY < 67) {
                    activeBlocks[4] = 4;
                } else if (67 <= ballY && ballY < 77) {
                    activeBlocks[4] = 4;
                    activeBlocks[5] = 5;
                } else if (77 <= ballY && ballY < 97) {
                    activeBlocks[5] = 5;
                } else if (97 <= ballY && ballY < 107) {
                    activeBlocks[5] = 5;
                    activeBlocks[6] = 6;
                } else if (107 <= ballY && ballY < 137) {
                    activeBlocks[6] = 6;
                }
                updateBlocks(graphics);
                break;
            }
            case 3: {
                int ballY = applyTilt();
                menuX = ballY;
                loadBlocks();
                if (25 <= ballY && ballY < 54) {
                    activeBlocks[7] = 7;
                } else if (54 <= ballY && ballY < 60) {
                    activeBlocks[7] = 7;
                    activeBlocks[8] = 8;
                } else if (60 <= ballY && ballY < 84) {
                    activeBlocks[8] = 8;
                } else if (84 <= ballY && ballY < 90) {
                    activeBlocks[8] = 8;
                    activeBlocks[9] = 9;
                } else if (90 <= ballY && ballY < 114) {
                    activeBlocks[9] = 9;
                } else if (114 <= ballY && ballY < 120) {
                    activeBlocks[9] = 9;
                    activeBlocks[10] = 10;
                } else if (120 <= ballY && ballY < 150) {
                    activeBlocks[10] = 10;
                }
                // This second overlay runs after the lane-3 marking. Any slot that is non-zero in
                // the source layout takes the layout's value over the mark.
                loadBlocks();
                updateBlocks(graphics);
                break;
            }
            case 4:
            case 5: {
                // Lanes 4 and 5 only move the ball and test the edges; no block is marked.
                int ballY = applyTilt();
                int y = 0;
                updateBlocks(graphics);
                break;
            }
            default:
                break;
        }
    }

    // Round and score bookkeeping
    private void recordCountA() {
        // Slot 0 is skipped, so a total of 10 means slots 1..10 are all positive.
        int total = 0;
        for (int i = 10; i >= 1; i--) {
            if (activeBlocks[i] > 0) {
                total++;
            }
        }
        if (total == 10) {
            doneA[bonusPoints] = 1;
        }
        countsA[bonusPoints] = total;
    }

    private void recordCountB() {
        int total = 0;
        for (int i = 10; i >= 1; i--) {
            if (activeBlocks[i] > 0) {
                total++;
            }
        }
        if (total == 10) {
            doneB[lastIndexAlt] = 1;
        }
        countsB[lastIndexAlt] = total;
    }

    private void recordDeltaA() {
        int total = 0;
        for (int i = 10; i >= 1; i--) {
            if (activeBlocks[i] > 0) {
                total++;
            }
        }
        if (total == 10) {
            flagsD[bonusPoints] = 1;
        }
        // recordCountA must run first for the same bonusPoints. A count of 3 and then a total of
        // 10 gives a delta of 7 and sets flagsD.
        deltasA[bonusPoints] = total - countsA[bonusPoints];
    }

    private void recordDeltaB() {
        int total = 0;
        for (int i = 10; i >= 1; i--) {
            if (activeBlocks[i] > 0) {
                total++;
            }
        }
        if (total == 10) {
            flagsF[lastIndexAlt] = 1;
        }
        deltasB[lastIndexAlt] = total - countsB[lastIndexAlt];
    }

    private void drawPanel(Graphics graphics) {
        // offsetY is shared scroll state. The grid is drawn 30 px higher, and offsetY is restored
        // so callers see it unchanged.
        int savedY = offsetY;
        offsetY += 30;
        // 16777215 is 0xFFFFFF, white.
        graphics.setColor(16777215);
        graphics.drawRect(18 - offsetX, 71 - offsetY, 137, 50);
        // The grid is 137 x 50 starting at x 18, split into two rows 25 px tall. It has four
        // columns 25 px wide, each with a 13 px box in its right half, and a wider last column
        // ending at 155.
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

    private void drawDoublePanel(Graphics graphics) {
        int savedY = offsetY;
        offsetY += 30;
        graphics.setColor(16777215);
        graphics.drawRect(18 - offsetX, 71 - offsetY, 137, 50);
        // The second grid is identical, 73 px below the first.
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
    private static void initLayouts(int offset) {
        // Only column 1 is written. A and B place rows 0..4 and 5..9 25 px apart, and D sits 12 px
        // lower than them. A, B and D need at least 10 rows, C at least 1, and each row needs at
        // least 2 entries.
        for (int i = 0; i < 5; i++) {
            pinLayoutA[i][1] = 75 + offset;
            pinLayoutB[i][1] = 75 + offset;
        }
        for (int i = 5; i < 10; i++) {
            pinLayoutA[i][1] = 100 + offset;
            pinLayoutB[i][1] = 100 + offset;
        }
        pinLayoutC[0][1] = 100 + offset;
        for (int i = 0; i < 5; i++) {
            pinLayoutD[i][1] = 87 + offset;
        }
        for (int i = 5; i < 10; i++) {
            pinLayoutD[i][1] = 112 + offset;
        }
    }
}
