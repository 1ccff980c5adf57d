package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

/**
 * Main game canvas. Among other things it keeps and draws the bowling score cards of both players.
 */
public final class GameScreen extends GameCanvas implements Runnable, PlayerListener {
    private int comboCount;
    private int bonusPoints;
    private int[] countsA;
    private int[] deltasA;
    private int[] extraCounts;
    private int[] frameStrikes;
    private int[] frameSpares;
    private int[] endPositions;
    private int[] doneA;
    private int[] flagsD;
    private int lastIndexAlt;
    private int[] countsB;
    private int[] deltasB;
    private int[] extraCountsAlt;
    private int[] gridN;
    private int[] endPositionsAlt;
    private int[] doneB;
    private int[] flagsF;
    private int gridWidth;
    public int anchor;
    public Image backgroundImage;
    public Image background;
    private Image[] images;
    public int offsetX;
    public int offsetY;
    public static final String[] menuItemsMode = {
        "\u5355\u4eba",
        "\u53cc\u4eba",
        "\u4e0e\u7535\u8111\u6bd4\u8d5b"
    };
    private int ballCount;
    private int currentPlayer;
    public GameHost host;
    public int bonusLevel = 0;

    // Positions of the first ball of each frame on the score card.
    private static final int[][] layoutA;

    // Positions of the second ball of each frame on the score card.
    private static final int[][] alternatePinPositions;

    // Position of the third ball of the last frame.
    private static final int[][] extraPinPositions;

    // Positions of each frame's running total.
    private static final int[][] lanePinPositions;

    /**
     * Draws the first score card: ball marks for frames 0 to bonusPoints, the totals whose bonus
     * is complete, and the tenth frame's cells. offsetY is raised by 30 for the whole draw and set
     * back at the end, so every position lands 30 pixels higher. An exception partway through
     * would leave it raised.
     */
    private void paintBoard(Graphics gfx) {
        int savedY = offsetY;
        offsetY += 30;
        // Combo counts 0 and 3 use digit strip 55, and all others use 25. If the strip is missing,
        // images 5 and 10 are dropped and collection is requested before loading, so those slots
        // are null afterwards.
        int imageIndex = (comboCount == 0 || comboCount == 3) ? 55 : 25;
        if (images[imageIndex] == null) {
            images[5] = null;
            images[10] = null;
            System.gc();
            System.gc();
            System.gc();
            images[imageIndex] = loadImage(new StringBuffer().append("/image/").append(imageIndex).append(".png").toString());
        }
        for (int i = 0; i <= bonusPoints; i++) {
            // Frame 9 is skipped here because its up to three balls are drawn after the loop. Its
            // totals below are still handled.
            if (i != 9) {
                if (doneA[i] == 1) {
                    // Marks from images 13 and 14 are placed 3 pixels up and left of the cell
                    // position.
                    gfx.drawImage(images[13], (alternatePinPositions[i][0] - 3) - offsetX, (-offsetY) + alternatePinPositions[i][1] - 3, anchor);
                } else if (flagsD[i] == 1) {
                    if (countsA[i] == 0) {
                        // Digit cells are 6 by 7 pixels at x = digit * 6. A ball count of zero
                        // uses the cell at x 60 rather than the digit 0 at x 0, which totals use.
                        drawImageClipped(gfx, layoutA[i][0], layoutA[i][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageClipped(gfx, layoutA[i][0], layoutA[i][1], images[imageIndex], countsA[i] * 6, 0, 6, 7);
                    }
                    gfx.drawImage(images[14], (alternatePinPositions[i][0] - 3) - offsetX, (-offsetY) + alternatePinPositions[i][1] - 3, anchor);
                } else {
                    if (countsA[i] == 0) {
                        drawImageClipped(gfx, layoutA[i][0], layoutA[i][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageClipped(gfx, layoutA[i][0], layoutA[i][1], images[imageIndex], countsA[i] * 6, 0, 6, 7);
                    }
                    if (deltasA[i] == 0) {
                        drawImageClipped(gfx, alternatePinPositions[i][0], alternatePinPositions[i][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageClipped(gfx, alternatePinPositions[i][0], alternatePinPositions[i][1], images[imageIndex], deltasA[i] * 6, 0, 6, 7);
                    }
                }
            }
            // A marked frame draws no total of its own. It only redraws earlier totals its balls
            // complete: the frame one back, or also the one two back when both are doneA.
            if (doneA[i] != 0 || flagsD[i] != 0) {
                if (flagsD[i] == 1) {
                    if (i > 0 && (flagsD[i - 1] == 1 || doneA[i - 1] == 1)) {
                        drawNumber(gfx, i - 1, endPositions[i - 1]);
                        if (i > 1 && doneA[i - 1] == 1 && doneA[i - 2] == 1) {
                            drawNumber(gfx, i - 2, endPositions[i - 2]);
                        }
                    }
                } else if (doneA[i] == 1) {
                    if (i > 0 && flagsD[i - 1] == 1) {
                        drawNumber(gfx, i - 1, endPositions[i - 1]);
                    }
                    if (i > 1 && doneA[i - 1] == 1 && doneA[i - 2] == 1) {
                        drawNumber(gfx, i - 2, endPositions[i - 2]);
                    }
                }
            } else {
                // For an open first frame, computePositions never writes endPositions[0]; it is
                // copied here, and frame 1's running total in computePositions reads it. A paint
                // with frame 0 open must therefore come before frame 1 is totalled.
                if (i == 0) {
                    endPositions[i] = frameSpares[i];
                }
                // An open frame shows its own total and the totals of up to two marked frames just
                // before it.
                drawNumber(gfx, i, endPositions[i]);
                if (i > 0 && (doneA[i - 1] == 1 || flagsD[i - 1] == 1)) {
                    drawNumber(gfx, i - 1, endPositions[i - 1]);
                    if (i > 1 && doneA[i - 1] == 1 && doneA[i - 2] == 1) {
                        drawNumber(gfx, i - 2, endPositions[i - 2]);
                    }
                }
            }
        }
        if (bonusPoints == 9) {
            // While ballCount is 1 or 2, a white box outlines the tenth frame's three ball cells,
            // 12, 13 and 12 pixels wide. It uses y 71 when currentPlayer is 0 and 144 otherwise,
            // and paintBoardAlt uses the opposite test.
            if (ballCount == 1 || ballCount == 2) {
                int ballY = currentPlayer == 0 ? 71 : 144;
                gfx.setColor(0xffffff);
                gfx.drawRect(118 - offsetX, (-offsetY) + ballY + 25, 37, 25);
                gfx.drawLine(130 - offsetX, (-offsetY) + ballY + 25, 130 - offsetX, (-offsetY) + ballY + 38);
                gfx.drawLine(143 - offsetX, (-offsetY) + ballY + 25, 143 - offsetX, (-offsetY) + ballY + 38);
                gfx.drawLine(130 - offsetX, (-offsetY) + ballY + 38, 155 - offsetX, (-offsetY) + ballY + 38);
            }
            // A first ball of 10 gets the images[13] mark, and each later ball of the tenth frame
            // gets its own cell.
            if (countsA[9] == 10) {
                gfx.drawImage(images[13], (layoutA[9][0] - 3) - offsetX, (-offsetY) + layoutA[9][1] - 3, anchor);
                if (deltasA[9] == 10) {
                    gfx.drawImage(images[13], (alternatePinPositions[9][0] - 3) - offsetX, (-offsetY) + alternatePinPositions[9][1] - 3, anchor);
                    if (extraCounts[9] == 10) {
                        gfx.drawImage(images[13], (extraPinPositions[0][0] - 3) - offsetX, (-offsetY) + extraPinPositions[0][1] - 3, anchor);
                    } else if (gridWidth != 3) {
                        if (extraCounts[9] == 0) {
                            drawImageClipped(gfx, extraPinPositions[0][0], extraPinPositions[0][1], images[imageIndex], 60, 0, 6, 7);
                        } else {
                            drawImageClipped(gfx, extraPinPositions[0][0], extraPinPositions[0][1], images[imageIndex], extraCounts[9] * 6, 0, 6, 7);
                        }
                    }
                } else {
                    // After a first-ball strike, only gridWidth 4 shows the second and third
                    // balls. A second and third ball adding to 10 get the images[14] mark in the
                    // third cell.
                    if (gridWidth == 4) {
                        if (deltasA[9] == 0) {
                            drawImageClipped(gfx, alternatePinPositions[9][0], alternatePinPositions[9][1], images[imageIndex], 60, 0, 6, 7);
                        } else {
                            drawImageClipped(gfx, alternatePinPositions[9][0], alternatePinPositions[9][1], images[imageIndex], deltasA[9] * 6, 0, 6, 7);
                        }
                        if (deltasA[9] + extraCounts[9] == 10) {
                            gfx.drawImage(images[14], (extraPinPositions[0][0] - 3) - offsetX, (-offsetY) + extraPinPositions[0][1] - 3, anchor);
                        } else if (extraCounts[9] == 0) {
                            drawImageClipped(gfx, extraPinPositions[0][0], extraPinPositions[0][1], images[imageIndex], 60, 0, 6, 7);
                        } else {
                            drawImageClipped(gfx, extraPinPositions[0][0], extraPinPositions[0][1], images[imageIndex], extraCounts[9] * 6, 0, 6, 7);
                        }
                    }
                }
            } else if (countsA[9] + deltasA[9] == 10) {
                if (countsA[9] == 0) {
                    drawImageClipped(gfx, layoutA[9][0], layoutA[9][1], images[imageIndex], 60, 0, 6, 7);
                } else {
                    drawImageClipped(gfx, layoutA[9][0], layoutA[9][1], images[imageIndex], countsA[9] * 6, 0, 6, 7);
                }
                gfx.drawImage(images[14], (alternatePinPositions[9][0] - 3) - offsetX, (-offsetY) + alternatePinPositions[9][1] - 3, anchor);
                if (extraCounts[9] == 10) {
                    gfx.drawImage(images[13], (extraPinPositions[0][0] - 3) - offsetX, (-offsetY) + extraPinPositions[0][1] - 3, anchor);
                } else if (gridWidth != 3) {
                    if (extraCounts[9] == 0) {
                        drawImageClipped(gfx, extraPinPositions[0][0], extraPinPositions[0][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageClipped(gfx, extraPinPositions[0][0], extraPinPositions[0][1], images[imageIndex], extraCounts[9] * 6, 0, 6, 7);
                    }
                }
            } else {
                if (countsA[9] == 0) {
                    drawImageClipped(gfx, layoutA[9][0], layoutA[9][1], images[imageIndex], 60, 0, 6, 7);
                } else {
                    drawImageClipped(gfx, layoutA[9][0], layoutA[9][1], images[imageIndex], countsA[9] * 6, 0, 6, 7);
                }
                if (deltasA[9] == 0) {
                    drawImageClipped(gfx, alternatePinPositions[9][0], alternatePinPositions[9][1], images[imageIndex], 60, 0, 6, 7);
                } else {
                    drawImageClipped(gfx, alternatePinPositions[9][0], alternatePinPositions[9][1], images[imageIndex], deltasA[9] * 6, 0, 6, 7);
                }
            }
            // The tenth frame's total appears only with gridWidth 4.
            if (gridWidth == 4) {
                drawNumber(gfx, 9, endPositions[9]);
            }
        }
        offsetY = savedY;
    }

    // Draws a number of up to three digits at the total position of the given frame.
    private void drawNumber(Graphics gfx, int grid, int number) {
        // Same strip choice and image release as in paintBoard.
        int imageIndex = (comboCount == 0 || comboCount == 3) ? 55 : 25;
        if (images[imageIndex] == null) {
            images[5] = null;
            images[10] = null;
            System.gc();
            System.gc();
            System.gc();
            images[imageIndex] = loadImage(new StringBuffer().append("/image/").append(imageIndex).append(".png").toString());
        }
        // Digits are about 6 pixels apart: 47 draws 4 at x - 4 and 7 at x + 3, and 123 draws 1, 2
        // and 3 at x - 6, x and x + 6. Only three digits fit, so number / 100 must stay below 10.
        // A negative number falls into the first branch.
        if (number < 10) {
            drawImageClipped(gfx, lanePinPositions[grid][0], lanePinPositions[grid][1], images[imageIndex], number * 6, 0, 6, 7);
        } else if (10 <= number && number < 100) {
            drawImageClipped(gfx, lanePinPositions[grid][0] - 4, lanePinPositions[grid][1], images[imageIndex], (number / 10) * 6, 0, 6, 7);
            drawImageClipped(gfx, lanePinPositions[grid][0] + 3, lanePinPositions[grid][1], images[imageIndex], (number % 10) * 6, 0, 6, 7);
        } else if (100 <= number) {
            drawImageClipped(gfx, lanePinPositions[grid][0] - 6, lanePinPositions[grid][1], images[imageIndex], (number / 100) * 6, 0, 6, 7);
            drawImageClipped(gfx, lanePinPositions[grid][0], lanePinPositions[grid][1], images[imageIndex], ((number % 100) / 10) * 6, 0, 6, 7);
            drawImageClipped(gfx, lanePinPositions[grid][0] + 6, lanePinPositions[grid][1], images[imageIndex], (number % 10) * 6, 0, 6, 7);
        }
    }

    /**
     * Second score card, drawn like paintBoard up to lastIndexAlt. It uses countsB, deltasB,
     * extraCountsAlt, doneB, flagsF and endPositionsAlt on the same cell positions.
     */
    private void paintBoardAlt(Graphics gfx) {
        int savedY = offsetY;
        offsetY += 30;
        int imageIndex = (comboCount == 0 || comboCount == 3) ? 55 : 25;
        if (images[imageIndex] == null) {
            images[5] = null;
            images[10] = null;
            System.gc();
            System.gc();
            System.gc();
            images[imageIndex] = loadImage(new StringBuffer().append("/image/").append(imageIndex).append(".png").toString());
        }
        for (int i = 0; i <= lastIndexAlt; i++) {
            if (i != 9) {
                if (doneB[i] == 1) {
                    gfx.drawImage(images[13], (alternatePinPositions[i][0] - 3) - offsetX, (-offsetY) + alternatePinPositions[i][1] - 3, anchor);
                } else if (flagsF[i] == 1) {
                    if (countsB[i] == 0) {
                        drawImageClipped(gfx, layoutA[i][0], layoutA[i][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageClipped(gfx, layoutA[i][0], layoutA[i][1], images[imageIndex], countsB[i] * 6, 0, 6, 7);
                    }
                    gfx.drawImage(images[14], (alternatePinPositions[i][0] - 3) - offsetX, (-offsetY) + alternatePinPositions[i][1] - 3, anchor);
                } else {
                    if (countsB[i] == 0) {
                        drawImageClipped(gfx, layoutA[i][0], layoutA[i][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageClipped(gfx, layoutA[i][0], layoutA[i][1], images[imageIndex], countsB[i] * 6, 0, 6, 7);
                    }
                    if (deltasB[i] == 0) {
                        drawImageClipped(gfx, alternatePinPositions[i][0], alternatePinPositions[i][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageClipped(gfx, alternatePinPositions[i][0], alternatePinPositions[i][1], images[imageIndex], deltasB[i] * 6, 0, 6, 7);
                    }
                }
            }
            if (doneB[i] != 0 || flagsF[i] != 0) {
                if (flagsF[i] == 1) {
                    if (i > 0 && (flagsF[i - 1] == 1 || doneB[i - 1] == 1)) {
                        drawNumber(gfx, i - 1, endPositionsAlt[i - 1]);
                        if (i > 1 && doneB[i - 1] == 1 && doneB[i - 2] == 1) {
                            drawNumber(gfx, i - 2, endPositionsAlt[i - 2]);
                        }
                    }
                } else if (doneB[i] == 1) {
                    if (i > 0 && flagsF[i - 1] == 1) {
                        drawNumber(gfx, i - 1, endPositionsAlt[i - 1]);
                    }
                    if (i > 1 && doneB[i - 1] == 1 && doneB[i - 2] == 1) {
                        drawNumber(gfx, i - 2, endPositionsAlt[i - 2]);
                    }
                }
            } else {
                // For an open first frame, endPositionsAlt[0] is taken from gridN[0].
                if (i == 0) {
                    endPositionsAlt[i] = gridN[i];
                }
                drawNumber(gfx, i, endPositionsAlt[i]);
                if (i > 0 && (doneB[i - 1] == 1 || flagsF[i - 1] == 1)) {
                    drawNumber(gfx, i - 1, endPositionsAlt[i - 1]);
                    if (i > 1 && doneB[i - 1] == 1 && doneB[i - 2] == 1) {
                        drawNumber(gfx, i - 2, endPositionsAlt[i - 2]);
                    }
                }
            }
        }
        if (lastIndexAlt == 9) {
            if (ballCount == 1 || ballCount == 2) {
                // Opposite of paintBoard: y 71 is used when currentPlayer is 1.
                int ballY = currentPlayer == 1 ? 71 : 144;
                gfx.setColor(0xffffff);
                gfx.drawRect(118 - offsetX, (-offsetY) + ballY + 25, 37, 25);
                gfx.drawLine(130 - offsetX, (-offsetY) + ballY + 25, 130 - offsetX, (-offsetY) + ballY + 38);
                gfx.drawLine(143 - offsetX, (-offsetY) + ballY + 25, 143 - offsetX, (-offsetY) + ballY + 38);
                gfx.drawLine(130 - offsetX, (-offsetY) + ballY + 38, 155 - offsetX, (-offsetY) + ballY + 38);
            }
            if (countsB[9] == 10) {
                gfx.drawImage(images[13], (layoutA[9][0] - 3) - offsetX, (-offsetY) + layoutA[9][1] - 3, anchor);
                if (deltasB[9] == 10) {
                    gfx.drawImage(images[13], (alternatePinPositions[9][0] - 3) - offsetX, (-offsetY) + alternatePinPositions[9][1] - 3, anchor);
                    if (extraCountsAlt[9] == 10) {
                        gfx.drawImage(images[13], (extraPinPositions[0][0] - 3) - offsetX, (-offsetY) + extraPinPositions[0][1] - 3, anchor);
                    } else if (gridWidth != 3) {
                        if (extraCountsAlt[9] == 0) {
                            drawImageClipped(gfx, extraPinPositions[0][0], extraPinPositions[0][1], images[imageIndex], 60, 0, 6, 7);
                        } else {
                            drawImageClipped(gfx, extraPinPositions[0][0], extraPinPositions[0][1], images[imageIndex], extraCountsAlt[9] * 6, 0, 6, 7);
                        }
                    }
                } else {
                    if (gridWidth == 4) {
                        if (deltasB[9] == 0) {
                            drawImageClipped(gfx, alternatePinPositions[9][0], alternatePinPositions[9][1], images[imageIndex], 60, 0, 6, 7);
                        } else {
                            drawImageClipped(gfx, alternatePinPositions[9][0], alternatePinPositions[9][1], images[imageIndex], deltasB[9] * 6, 0, 6, 7);
                        }
                        if (deltasB[9] + extraCountsAlt[9] == 10) {
                            gfx.drawImage(images[14], (extraPinPositions[0][0] - 3) - offsetX, (-offsetY) + extraPinPositions[0][1] - 3, anchor);
                        } else if (extraCountsAlt[9] == 0) {
                            drawImageClipped(gfx, extraPinPositions[0][0], extraPinPositions[0][1], images[imageIndex], 60, 0, 6, 7);
                        } else {
                            drawImageClipped(gfx, extraPinPositions[0][0], extraPinPositions[0][1], images[imageIndex], extraCountsAlt[9] * 6, 0, 6, 7);
                        }
                    }
                }
            } else if (countsB[9] + deltasB[9] == 10) {
                if (countsB[9] == 0) {
                    drawImageClipped(gfx, layoutA[9][0], layoutA[9][1], images[imageIndex], 60, 0, 6, 7);
                } else {
                    drawImageClipped(gfx, layoutA[9][0], layoutA[9][1], images[imageIndex], countsB[9] * 6, 0, 6, 7);
                }
                gfx.drawImage(images[14], (alternatePinPositions[9][0] - 3) - offsetX, (-offsetY) + alternatePinPositions[9][1] - 3, anchor);
                if (extraCountsAlt[9] == 10) {
                    gfx.drawImage(images[13], (extraPinPositions[0][0] - 3) - offsetX, (-offsetY) + extraPinPositions[0][1] - 3, anchor);
                } else if (gridWidth != 3) {
                    if (extraCountsAlt[9] == 0) {
                        drawImageClipped(gfx, extraPinPositions[0][0], extraPinPositions[0][1], images[imageIndex], 60, 0, 6, 7);
                    } else {
                        drawImageClipped(gfx, extraPinPositions[0][0], extraPinPositions[0][1], images[imageIndex], extraCountsAlt[9] * 6, 0, 6, 7);
                    }
                }
            } else {
                if (countsB[9] == 0) {
                    drawImageClipped(gfx, layoutA[9][0], layoutA[9][1], images[imageIndex], 60, 0, 6, 7);
                } else {
                    drawImageClipped(gfx, layoutA[9][0], layoutA[9][1], images[imageIndex], countsB[9] * 6, 0, 6, 7);
                }
                if (deltasB[9] == 0) {
                    drawImageClipped(gfx, alternatePinPositions[9][0], alternatePinPositions[9][1], images[imageIndex], 60, 0, 6, 7);
                } else {
                    drawImageClipped(gfx, alternatePinPositions[9][0], alternatePinPositions[9][1], images[imageIndex], deltasB[9] * 6, 0, 6, 7);
                }
            }
            if (gridWidth == 4) {
                drawNumber(gfx, 9, endPositionsAlt[9]);
            }
        }
        offsetY = savedY;
    }

    // Recomputes the running frame totals of the first score card.
    private void computePositions() {
        // Rebuilds every total from frame 0 on each call. frameStrikes[i] holds the pins of frame
        // i, frameSpares[i] the running total through frame i without its own bonus, and
        // endPositions[i] the total that is shown once that bonus is known. A doneA frame takes
        // the next two balls as bonus, and a flagsD frame takes the next first ball. Example:
        // strike, strike, then 3 and 4 gives the totals 23, 40 and 47.
        for (int i = 0; i <= bonusPoints; i++) {
            frameStrikes[i] = countsA[i] + deltasA[i];
            if (i == 0) {
                // Frame 0 sets only its running total here. Its shown total comes later, either
                // from frames 1 and 2 or from the painter for an open frame.
                frameSpares[i] = 0 + frameStrikes[i];
            } else {
                if (1 <= i && i <= 8) {
                    // doneA is tested before flagsD, so a frame with both set counts as doneA, the
                    // same as in the painters.
                    if (doneA[i] == 1) {
                        if (doneA[i - 1] == 1) {
                            if (i >= 2) {
                                if (doneA[i - 2] == 1) {
                                    endPositions[i - 2] = frameSpares[i - 2] + frameStrikes[i - 1] + frameStrikes[i];
                                } else if (flagsD[i - 2] == 1) {
                                    endPositions[i - 2] = frameSpares[i - 2] + frameStrikes[i - 1];
                                }
                                frameSpares[i - 1] = endPositions[i - 2] + frameStrikes[i - 1];
                            }
                            endPositions[i - 1] = frameSpares[i - 1] + frameStrikes[i];
                            frameSpares[i] = endPositions[i - 1] + frameStrikes[i];
                        } else if (flagsD[i - 1] == 1) {
                            if (i >= 2) {
                                if (doneA[i - 2] == 1) {
                                    endPositions[i - 2] = frameSpares[i - 2] + frameStrikes[i - 1];
                                } else if (flagsD[i - 2] == 1) {
                                    // A flagsD frame two back takes only the first ball of the
                                    // frame after it, countsA[i - 1], as bonus.
                                    endPositions[i - 2] = frameSpares[i - 2] + countsA[i - 1];
                                }
                                frameSpares[i - 1] = endPositions[i - 2] + frameStrikes[i - 1];
                            }
                            endPositions[i - 1] = frameSpares[i - 1] + frameStrikes[i];
                            frameSpares[i] = endPositions[i - 1] + frameStrikes[i];
                        } else {
                            frameSpares[i] = endPositions[i - 1] + frameStrikes[i];
                        }
                        // The total of a strike or spare frame is filled in by the following frames.
                        continue;
                    } else if (flagsD[i] == 1) {
                        if (doneA[i - 1] == 1) {
                            if (i >= 2) {
                                if (doneA[i - 2] == 1) {
                                    // This frame is flagsD, so a doneA frame two back adds only
                                    // this frame's first ball, not its full pin count.
                                    endPositions[i - 2] = frameSpares[i - 2] + frameStrikes[i - 1] + countsA[i];
                                } else if (flagsD[i - 2] == 1) {
                                    endPositions[i - 2] = frameSpares[i - 2] + frameStrikes[i - 1];
                                }
                                frameSpares[i - 1] = endPositions[i - 2] + frameStrikes[i - 1];
                            }
                            endPositions[i - 1] = frameSpares[i - 1] + frameStrikes[i];
                            frameSpares[i] = endPositions[i - 1] + frameStrikes[i];
                        } else if (flagsD[i - 1] == 1) {
                            if (i >= 2) {
                                if (doneA[i - 2] == 1) {
                                    endPositions[i - 2] = frameSpares[i - 2] + frameStrikes[i - 1];
                                } else if (flagsD[i - 2] == 1) {
                                    endPositions[i - 2] = frameSpares[i - 2] + countsA[i - 1];
                                }
                                frameSpares[i - 1] = endPositions[i - 2] + frameStrikes[i - 1];
                            }
                            endPositions[i - 1] = frameSpares[i - 1] + countsA[i];
                            frameSpares[i] = endPositions[i - 1] + frameStrikes[i];
                        } else {
                            frameSpares[i] = endPositions[i - 1] + frameStrikes[i];
                        }
                        continue;
                    } else if (doneA[i - 1] == 1) {
                        // The frame two back is settled first. Its total feeds the previous
                        // frame's running total, which feeds this frame's, so these assignments
                        // must keep this order.
                        if (i >= 2) {
                            if (doneA[i - 2] == 1) {
                                endPositions[i - 2] = frameSpares[i - 2] + frameStrikes[i - 1] + countsA[i];
                            } else if (flagsD[i - 2] == 1) {
                                endPositions[i - 2] = frameSpares[i - 2] + frameStrikes[i - 1];
                            }
                            frameSpares[i - 1] = endPositions[i - 2] + frameStrikes[i - 1];
                        }
                        endPositions[i - 1] = frameSpares[i - 1] + frameStrikes[i];
                        frameSpares[i] = endPositions[i - 1] + frameStrikes[i];
                    } else if (flagsD[i - 1] == 1) {
                        if (i >= 2) {
                            if (doneA[i - 2] == 1) {
                                endPositions[i - 2] = frameSpares[i - 2] + frameStrikes[i - 1];
                            } else if (flagsD[i - 2] == 1) {
                                endPositions[i - 2] = frameSpares[i - 2] + countsA[i - 1];
                            }
                            frameSpares[i - 1] = endPositions[i - 2] + frameStrikes[i - 1];
                        }
                        endPositions[i - 1] = frameSpares[i - 1] + countsA[i];
                        frameSpares[i] = endPositions[i - 1] + frameStrikes[i];
                    } else {
                        frameSpares[i] = endPositions[i - 1] + frameStrikes[i];
                    }
                } else if (i == 9) {
                    // The tenth frame's pin count includes the third ball. It has no bonus, so the
                    // final assignment below makes its running total its shown total.
                    frameStrikes[i] = countsA[i] + deltasA[i] + extraCounts[i];
                    if (doneA[i - 1] == 1) {
                        if (doneA[i - 2] == 1) {
                            endPositions[i - 2] = frameSpares[i - 2] + frameStrikes[i - 1] + countsA[i];
                        } else if (flagsD[i - 2] == 1) {
                            endPositions[i - 2] = frameSpares[i - 2] + frameStrikes[i - 1];
                        }
                        frameSpares[i - 1] = endPositions[i - 2] + frameStrikes[i - 1];
                        // A doneA frame 8 takes the first two balls of the tenth frame, and a
                        // flagsD frame 8 takes only the first.
                        endPositions[i - 1] = frameSpares[i - 1] + countsA[i] + deltasA[i];
                    } else if (flagsD[i - 1] == 1) {
                        if (doneA[i - 2] == 1) {
                            endPositions[i - 2] = frameSpares[i - 2] + frameStrikes[i - 1];
                        } else if (flagsD[i - 2] == 1) {
                            endPositions[i - 2] = frameSpares[i - 2] + countsA[i - 1];
                        }
                        frameSpares[i - 1] = endPositions[i - 2] + frameStrikes[i - 1];
                        endPositions[i - 1] = frameSpares[i - 1] + countsA[i];
                    }
                    frameSpares[i] = endPositions[i - 1] + frameStrikes[i];
                } else {
                    // Indices above 9 leave the tables untouched.
                    continue;
                }
                endPositions[i] = frameSpares[i];
            }
        }
    }

}
