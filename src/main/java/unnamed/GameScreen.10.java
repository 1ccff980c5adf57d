package unnamed;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

public final class GameScreen extends GameCanvas implements Runnable, PlayerListener {
  public MedalCollectionGame host;
  public int coins = 0;
  public int nextState = 0;
  public int bonusLevel = 0;
  public String bonusLabel;
  public int frameCount;
  public int cursorX;
  public int dartLimit;
  public int frameIdC;
  public int frameIdD;
  public int level2;
  public Image bufferImage;
  public Image bufferImageB;
  public static final String[] menuItems = {
    "\u5f00\u59cb", "\u79ef\u5206\u4e0a\u4f20", "\u6392\u884c", "\u5e2e\u52a9", "\u8bbe\u5b9a", "\u5173\u4e8e", "\u9000\u51fa"
  };
  /**
   * These are the same five strings as menuItems[2] to menuItems[6].
   */
  public static final String[] subMenuItems = { "\u6392\u884c", "\u5e2e\u52a9", "\u8bbe\u5b9a", "\u5173\u4e8e", "\u9000\u51fa" };
  public static final String[] contactLines = {
    "\u5ba2\u670d\u7535\u8bdd:", "", "010-55501234", "",
    "\u975e\u5e38\u611f\u8c22\u60a8\u7684", "\u4f7f\u7528"
  };
  public int screenWidth;
  public int screenHeight;
  public int anchor2;
  private static int idleTimer;
  public int offsetX;
  public int offsetY;
  /**
   * The array must have at least 56 entries, because indexes up to 55 are used.
   */
  private Image[] images;
  private Image cachedImage;
  private int ballCount;
  private int currentPlayer;
  private int hitCount;
  private int currentSlot;
  public Image bannerImage;
  public Image iconImage;
  private int bgIndex;
  private int bgAltIndex;
  private int comboCount;
  private int bonusPoints;
  private int[] countsA;
  private int[] deltasA;
  private int[] doneA;
  private int[] flagsD;
  private int lastIndexAlt;
  private int[] countsB;
  private int[] deltasB;
  private int[] extraCountsAlt;
  private int[] grandTotalGridB;
  private int[] endPositionsAlt;
  private int[] endPositions2;
  private int[] doneB;
  private int[] flagsF;
  private int frameTick;
  public Image bgImage;
  public Image bgAltImage;

  // Recomputes the cumulative position totals for entries 0..lastIndexAlt.
  private void calcPositions() {
    for (int i = 0; i <= lastIndexAlt; i++) {
      grandTotalGridB[i] = countsB[i] + deltasB[i];
      if (i == 0) {
        endPositionsAlt[i] = 0 + grandTotalGridB[i];
      } else if ((1 <= i) && (i <= 8)) {
        if (doneB[i] == 1) {
          if (doneB[i - 1] == 1) {
            // This guard keeps i-2 from reaching -1 when i is 1.
            if (i >= 2) {
              if (doneB[i - 2] == 1) {
                endPositions2[i - 2] = endPositionsAlt[i - 2]
                    + grandTotalGridB[i - 1] + grandTotalGridB[i];
              } else if (flagsF[i - 2] == 1) {
                endPositions2[i - 2] =
                    endPositionsAlt[i - 2] + grandTotalGridB[i - 1];
              }
              endPositionsAlt[i - 1] =
                  endPositions2[i - 2] + grandTotalGridB[i - 1];
            }
            endPositions2[i - 1] = endPositionsAlt[i - 1] + grandTotalGridB[i];
            endPositionsAlt[i] = endPositions2[i - 1] + grandTotalGridB[i];
          } else {
            if (flagsF[i - 1] == 1) {
              if (i >= 2) {
                if (doneB[i - 2] == 1) {
                  endPositions2[i - 2] =
                      endPositionsAlt[i - 2] + grandTotalGridB[i - 1];
                } else if (flagsF[i - 2] == 1) {
                  endPositions2[i - 2] =
                      endPositionsAlt[i - 2] + countsB[i - 1];
                }
                endPositionsAlt[i - 1] =
                    endPositions2[i - 2] + grandTotalGridB[i - 1];
              }
              endPositions2[i - 1] = endPositionsAlt[i - 1] + grandTotalGridB[i];
              endPositionsAlt[i] = endPositions2[i - 1] + grandTotalGridB[i];
            } else
            {
              endPositionsAlt[i] = endPositions2[i - 1] + grandTotalGridB[i];
            }
          }
        } else if (flagsF[i] == 1) {
          if (doneB[i - 1] == 1) {
            if (i >= 2) {
              if (doneB[i - 2] == 1) {
                endPositions2[i - 2] = endPositionsAlt[i - 2]
                    + grandTotalGridB[i - 1] + countsB[i];
              } else if (flagsD[i - 2] == 1) {
                endPositions2[i - 2] =
                    endPositionsAlt[i - 2] + grandTotalGridB[i - 1];
              }
              endPositionsAlt[i - 1] =
                  endPositions2[i - 2] + grandTotalGridB[i - 1];
            }
            endPositions2[i - 1] = endPositionsAlt[i - 1] + grandTotalGridB[i];
            endPositionsAlt[i] = endPositions2[i - 1] + grandTotalGridB[i];
          } else {
            if (flagsF[i - 1] == 1) {
              if (i >= 2) {
                if (doneB[i - 2] == 1) {
                  endPositions2[i - 2] =
                      endPositionsAlt[i - 2] + grandTotalGridB[i - 1];
                } else if (flagsD[i - 2] == 1) {
                  endPositions2[i - 2] =
                      endPositionsAlt[i - 2] + countsB[i - 1];
                }
                endPositionsAlt[i - 1] =
                    endPositions2[i - 2] + grandTotalGridB[i - 1];
              }
              endPositions2[i - 1] = endPositionsAlt[i - 1] + countsB[i];
              endPositionsAlt[i] = endPositions2[i - 1] + grandTotalGridB[i];
            } else
            {
              endPositionsAlt[i] = endPositions2[i - 1] + grandTotalGridB[i];
            }
          }
        }
        else {
          if (doneB[i - 1] == 1) {
            if (i >= 2) {
              if (doneB[i - 2] == 1) {
                endPositions2[i - 2] = endPositionsAlt[i - 2]
                    + grandTotalGridB[i - 1] + countsB[i];
              } else if (flagsF[i - 2] == 1) {
                endPositions2[i - 2] =
                    endPositionsAlt[i - 2] + grandTotalGridB[i - 1];
              }
              endPositionsAlt[i - 1] =
                  endPositions2[i - 2] + grandTotalGridB[i - 1];
            }
            endPositions2[i - 1] = endPositionsAlt[i - 1] + grandTotalGridB[i];
            endPositionsAlt[i] = endPositions2[i - 1] + grandTotalGridB[i];
          } else
          {
            if (flagsF[i - 1] == 1) {
              if (i >= 2) {
                if (doneB[i - 2] == 1) {
                  endPositions2[i - 2] =
                      endPositionsAlt[i - 2] + grandTotalGridB[i - 1];
                } else if (flagsF[i - 2] == 1) {
                  endPositions2[i - 2] =
                      endPositionsAlt[i - 2] + countsB[i - 1];
                }
                endPositionsAlt[i - 1] =
                    endPositions2[i - 2] + grandTotalGridB[i - 1];
              }
              endPositions2[i - 1] = endPositionsAlt[i - 1] + countsB[i];
              endPositionsAlt[i] = endPositions2[i - 1] + grandTotalGridB[i];
            } else
            {
              endPositionsAlt[i] = endPositions2[i - 1] + grandTotalGridB[i];
            }
          }
          // endPositions2[i] is set here only when entry i is neither done nor flagged. Otherwise
          // a later iteration writes it through its i-1 step.
          endPositions2[i] = endPositionsAlt[i];
        }
      } // end case 1<=i<=8
      else if (i == 9) {
        // The last entry also adds extraCountsAlt, which overwrites the sum written at the top of
        // the loop.
        grandTotalGridB[i] =
            countsB[i] + deltasB[i] + extraCountsAlt[i];
        if (doneB[i - 1] == 1) {
          // When i is 9, i-2 is always 7, so this branch needs no bounds guard.
          if (doneB[i - 2] == 1) {
            endPositions2[i - 2] = endPositionsAlt[i - 2]
                + grandTotalGridB[i - 1] + countsB[i];
          } else if (flagsF[i - 2] == 1) {
            endPositions2[i - 2] =
                endPositionsAlt[i - 2] + grandTotalGridB[i - 1];
          }
          endPositionsAlt[i - 1] = endPositions2[i - 2] + grandTotalGridB[i - 1];
          endPositions2[i - 1] =
              endPositionsAlt[i - 1] + countsB[i] + deltasB[i];
        } // end case i-1 is done
        else {
          if (flagsF[i - 1] == 1) {
            if (doneB[i - 2] == 1) {
              endPositions2[i - 2] =
                  endPositionsAlt[i - 2] + grandTotalGridB[i - 1];
            } else if (flagsF[i - 2] == 1) {
              endPositions2[i - 2] =
                  endPositionsAlt[i - 2] + countsB[i - 1];
            }
            endPositionsAlt[i - 1] = endPositions2[i - 2] + grandTotalGridB[i - 1];
            endPositions2[i - 1] =
                endPositionsAlt[i - 1] + countsB[i];
          } // end case i-1 is flaged
        } // end case i-1 is not flaged
        endPositionsAlt[i] = endPositions2[i - 1]
            + grandTotalGridB[i];
        endPositions2[i] = endPositionsAlt[i];
      } // end case if i==9
    } // end loop
  }

  /**
   * Draws only when entry bonusPoints is done, flagged, or has both a zero count and a zero delta.
   * ballCount 0 draws one board and ballCount 1 or 2 draws two. Any other value draws no board but
   * still runs the animation.
   */
  private void drawLeftPanel(Graphics g) {

    if ((doneA[bonusPoints] == 1) || (flagsD[bonusPoints] == 1)
        || ((countsA[bonusPoints] == 0) && (deltasA[bonusPoints] == 0))) {
      if (ballCount == 0) {
        drawBackground(g);
        drawPanel(g);
        initLayouts(0);
        paintBoard(g);
      } else if ((ballCount == 1) || (ballCount == 2)) {
        drawDoublePanel(g);

        if (frameTick == 0) {
          if (currentPlayer == 0) {
            initLayouts(0);
            paintBoard(g);
          } else {
            initLayouts(73);
            paintBoard(g);
          }
        }

        if (currentPlayer == 0) {
          initLayouts(73);

          // The decrement and increment must stay paired. This draws one entry fewer, and
          // lastIndexAlt is restored right after.
          lastIndexAlt--;
          paintBoardAlt(g);
          lastIndexAlt++;
          // The banner is cached across frames. The icon reuses the banner when both slots are
          // equal, which avoids a second load.
          if (bannerImage == null) {
            bannerImage = loadImage("/image/24_" + hitCount + ".png");
          }
          if (hitCount == currentSlot) {
            iconImage = bannerImage;
          }
          if (iconImage == null) {
            iconImage = loadImage("/image/24_" + currentSlot + ".png");
          }
          g.drawImage(
              bannerImage, 7 - this.offsetX, -this.offsetY + 47, 20);
          g.drawImage(
              iconImage, 7 - this.offsetX, -this.offsetY + 120, 20);

        } else {
          initLayouts(0);
          if (lastIndexAlt == 9) {
            if ((bonusPoints == 0) || (bonusPoints == 9)) {
              paintBoardAlt(g);
            } else {
              lastIndexAlt--;
              paintBoardAlt(g);
              lastIndexAlt++;
            }
          } else {
            lastIndexAlt--;
            paintBoardAlt(g);
            lastIndexAlt++;
          }
          if (bannerImage == null) {
            bannerImage = loadImage("/image/24_" + hitCount + ".png");
          }
          if (hitCount == currentSlot) {
            iconImage = bannerImage;
          }
          if (iconImage == null) {
            iconImage = loadImage("/image/24_" + currentSlot + ".png");
          }
          g.drawImage(
              bannerImage, 7 - this.offsetX, -this.offsetY + 47, 20);
          g.drawImage(
              iconImage, 7 - this.offsetX, -this.offsetY + 120, 20);

        }
      }
      int idHit = 0;
      int idMiss = 0;
      // A hitCount outside 0..3 leaves both ids at 0, so images[0] would be drawn. This method
      // does not load these images, so they must already be in the array.
      switch (hitCount) {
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
      if ((doneA[bonusPoints] == 1))
      {
        if (images[11] == null) {
          System.gc();
          images[11] = loadImage("/image/11.png");
        }
        g.drawImage(
            images[11], screenWidth / 2 - offsetX, 5, this.anchor2);
        if (frameTick == 0) {
          if (ballCount == 0) {
            // This is a two-frame animation cut from one strip. Frame 0 uses columns 0..63 and
            // frame 1 uses columns 64..141.
            drawImageClipped(g, 56, 115, images[idHit], 0, 0, 64,
                images[idHit].getHeight());

          }
        } else if (frameTick == 1) {
          if (ballCount == 0) {
            drawImageClipped(g, 54, 115, images[idHit], 64, 0, 78,
                images[idHit].getHeight());
          }
        }

        // frameTick alternates between 0 and 1. It is shared by both panel methods, so drawing
        // either panel advances the other's animation.
        frameTick++;
        if (frameTick == 2) {
          frameTick = 0;
        } else {
          return;
        }
      } else if ((flagsD[bonusPoints] == 1))
      {
        if (images[12] == null) {
          System.gc();
          images[12] = loadImage("/image/12.png");
        }
        System.gc();
        g.drawImage(
            images[12], screenWidth / 2 - offsetX, 5, this.anchor2);
        if (frameTick == 0) {
          if (ballCount == 0) {
            drawImageClipped(g, 55, 115, images[idHit], 0, 0, 64,
                images[idHit].getHeight());

          }
        } else if (frameTick == 1) {
          if (ballCount == 0) {
            drawImageClipped(g, 54, 115, images[idMiss], 0, 0, 67,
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
      else if ((countsA[bonusPoints] == 0) && (deltasA[bonusPoints] == 0)) {
        if (frameTick == 0) {
          if (ballCount == 0) {
            // The two frames come from one strip. They use columns 67..131 and 133..191.
            drawImageClipped(g, 55, 115, images[idMiss], 67, 0, 65,
                images[idMiss].getHeight());
          }
        } else if (frameTick == 1) {
          if (ballCount == 0) {
            drawImageClipped(g, 58, 115, images[idMiss], 133, 0, 59,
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
   * This mirrors drawLeftPanel but checks entry lastIndexAlt and picks its images by currentSlot.
   */
  private void drawRightPanel(Graphics g) {
    if ((doneB[lastIndexAlt] == 1)
        || (flagsF[lastIndexAlt] == 1)
        || ((countsB[lastIndexAlt] == 0) && (deltasB[lastIndexAlt] == 0))) {
      if (ballCount == 0) {
        drawBackground(g);
        drawPanel(g);
        initLayouts(0);
        paintBoardAlt(g);
      } else if ((ballCount == 1) || (ballCount == 2)) {
        drawDoublePanel(g);

        if (frameTick == 0) {
          if (currentPlayer == 0) {
            initLayouts(73);
            paintBoardAlt(g);
          } else {
            initLayouts(0);
            paintBoardAlt(g);
          }
        }

        if (currentPlayer == 0) {
          initLayouts(0);
          if (bonusPoints == 9) {
            if ((lastIndexAlt == 0) || (lastIndexAlt == 9)) {
              paintBoard(g);
            } else {
              // The decrement and increment must stay paired. The board is drawn with one entry
              // fewer, and bonusPoints is restored right after.
              bonusPoints--;
              paintBoard(g);
              bonusPoints++;
            }
          } else {
            bonusPoints--;
            paintBoard(g);
            bonusPoints++;
          }
          if (bannerImage == null) {
            bannerImage = loadImage("/image/24_" + hitCount + ".png");
          }
          if (hitCount == currentSlot) {
            iconImage = bannerImage;
          }
          if (iconImage == null) {
            iconImage = loadImage("/image/24_" + currentSlot + ".png");
          }
          g.drawImage(
              bannerImage, 7 - this.offsetX, -this.offsetY + 47, 20);
          g.drawImage(
              iconImage, 7 - this.offsetX, -this.offsetY + 120, 20);

        } else {
          initLayouts(73);
          bonusPoints--;
          paintBoard(g);
          bonusPoints++;
          if (bannerImage == null) {
            bannerImage = loadImage("/image/24_" + hitCount + ".png");
          }
          if (hitCount == currentSlot) {
            iconImage = bannerImage;
          }
          if (iconImage == null) {
            iconImage = loadImage("/image/24_" + currentSlot + ".png");
          }
          g.drawImage(
              bannerImage, 7 - this.offsetX, -this.offsetY + 47, 20);
          g.drawImage(
              iconImage, 7 - this.offsetX, -this.offsetY + 120, 20);

        }
      }
      int idHit = 0;
      int idMiss = 0;
      switch (currentSlot) {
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
      // Unlike drawLeftPanel, this method loads its frame images on demand before drawing them.
      if (images[idHit] == null) {
        images[idHit] = loadImage("/image/" + idHit + ".png");
      }
      if (images[idMiss] == null) {
        images[idMiss] = loadImage("/image/" + idMiss + ".png");
      }
      if ((doneB[lastIndexAlt] == 1))
      {
        if (images[11] == null) {
          System.gc();
          images[11] = loadImage("/image/11.png");
        }
        System.gc();
        g.drawImage(
            images[11], screenWidth / 2 - offsetX, 5, this.anchor2);
        if (frameTick == 0) {
          if (ballCount == 0) {
            drawImageClipped(g, 56, 115, images[idHit], 0, 0, 64,
                images[idHit].getHeight());

          }
        } else if (frameTick == 1) {
          if (ballCount == 0) {
            drawImageClipped(g, 54, 115, images[idHit], 64, 0, 78,
                images[idHit].getHeight());
          }
        }

        frameTick++;
        if (frameTick == 2) {
          frameTick = 0;
        } else {
          return;
        }
      } else if ((flagsF[lastIndexAlt] == 1))
      {
        if (images[12] == null) {
          System.gc();
          images[12] = loadImage("/image/12.png");
        }
        System.gc();
        g.drawImage(
            images[12], screenWidth / 2 - offsetX, 5, this.anchor2);
        if (frameTick == 0) {
          if (ballCount == 0) {
            drawImageClipped(g, 55, 115, images[idHit], 0, 0, 64,
                images[idHit].getHeight());

          }
        } else if (frameTick == 1) {
          if (ballCount == 0) {
            drawImageClipped(g, 54, 115, images[idMiss], 0, 0, 67,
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
      else if ((countsB[lastIndexAlt] == 0) && (deltasB[lastIndexAlt] == 0)) {
        if (frameTick == 0) {
          if (ballCount == 0) {
            drawImageClipped(g, 55, 115, images[idMiss], 67, 0, 65,
                images[idMiss].getHeight());
          }
        } else if (frameTick == 1) {
          if (ballCount == 0) {
            drawImageClipped(g, 58, 115, images[idMiss], 133, 0, 59,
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
   * System.gc is only a request, so it is repeated around releasing images[48]. Any exception is
   * ignored.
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

  private void loadStage() {
    idleTimer++;
    // Each call advances the counter; certain steps load the next images
    try {
      // Only certain counter values do any work: 1, 5, 10, 15, 20, 25, 28, 30 and 48. The counter
      // is static, so it is shared by all instances and keeps counting until something else resets
      // it.
      switch (GameScreen.idleTimer) {
        case 1 :
          bannerImage = null;
          iconImage = null;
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
          // These slots are cleared without a null check. Assigning null to an empty slot has no
          // effect.
          images[9] = null;
          images[12] = null;
          images[11] = null;
          images[25] = null;
          images[55] = null;
          bgImage = null;
          bgAltImage = null;
          System.gc();
          System.gc();

          if (images[15] == null) {
            images[15] = loadImage("/image/15.png");
          }
          if (bgImage == null) {
            // The index is appended after "23". For example, bgIndex 2 gives "/image/232.png".
            bgImage = loadImage("/image/23" + bgIndex + ".png");
          }
          if (bgAltImage == null) {
            // When both indices match, one image is shared instead of being loaded twice.
            if (bgIndex == bgAltIndex) {
              bgAltImage = bgImage;
            } else {
              bgAltImage =
                  loadImage("/image/23"
                      + bgAltIndex + ".png");
            }
          }
          System.gc();
          System.gc();
          break;
        case 5 :
          // Draw the loaded images into the buffer images
          System.gc();
          // The buffer is the full screen size. Only the buffered copy is kept, because images[47]
          // is released right after drawing.
          bufferImage = Image.createImage(screenWidth, screenHeight);
          Graphics buffAux = bufferImage.getGraphics();
          if (images[48] != null) {
            images[48] = null;
          }
          System.gc();
          System.gc();
          if (images[47] == null) {
            images[47] = Image.createImage("/image/47_" + comboCount + ".png");
          }
          buffAux.drawImage(images[47], this.offsetX, 0 + this.offsetY, 20);
          images[47] = null;
          System.gc();

          // The second buffer is screen width by 85 pixels. images[28] is released after it is
          // drawn, just like images[47].
          bufferImageB =
              Image.createImage(this.screenWidth, 85);
          buffAux = bufferImageB.getGraphics();
          if (images[28] == null) {
            images[28] = Image.createImage("/image/28_" + comboCount + ".png");
          }
          buffAux.drawImage(images[28], this.offsetX, this.offsetY, 20);
          images[28] = null;
          System.gc();
          break;

        case 10 :
          // The four fields get image indices here. Case 15 loads the last two, so this step must
          // run first. A hitCount outside 0..3 leaves the previous values in place.
          switch (hitCount) {
            case 0 :
              frameCount = 31;
              cursorX = 32;
              dartLimit = 35;
              frameIdC = 36;
              break;
            case 1 :
              frameCount = 33;
              cursorX = 34;
              dartLimit = 37;
              frameIdC = 38;
              break;
            case 2 :
              frameCount = 39;
              cursorX = 40;
              dartLimit = 43;
              frameIdC = 44;
              break;

            case 3 :
              frameCount = 41;
              cursorX = 42;
              dartLimit = 45;
              frameIdC = 46;
              break;
          }
          System.gc();
          if (images[frameCount] == null) {
            images[frameCount] = Image.createImage("/image/" + frameCount
                + ".png");
          }
          System.gc();
          if (images[cursorX] == null) {
            images[cursorX] = Image.createImage("/image/" + cursorX + ".png");
          }
          System.gc();
          break;
        case 15 :
          System.gc();
          if (images[dartLimit] == null) {
            images[dartLimit] = Image.createImage("/image/" + dartLimit
                + ".png");
          }
          System.gc();
          if (images[frameIdC] == null) {
            images[frameIdC] = Image.createImage("/image/" + frameIdC + ".png");
          }
          break;

        case 20 :
          // Loads 4, 6, 7 and 8. Index 5 is skipped here and loaded at tick 28.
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
          // Jumps ahead so that three more calls (46, 47, 48) reach the final step.
          idleTimer = 45;
          break;

        case 48 :
          // The count is clamped at 0 before it is stored, so it never goes negative.
          coins--;
          if (coins < 0) {
            coins = 0;
          }
          writeTryTimes(coins);
          setState(13);
          // Moves past every case, so later calls do nothing until the counter is reset.
          idleTimer = 50;
          System.gc();
          break;
      }
    } // end try
    catch (Exception e) {
      System.gc();
      // Failures before tick 28 are swallowed, and the counter has already moved past that step,
      // so its images stay null. From tick 28 on, a failure frees every stage image, resets
      // comboCount to 0 and switches to state 4.
      if (GameScreen.idleTimer >= 28) {
        for (int j = 31; j <= 47; j++) {
          if (images[j] != null) {
            images[j] = null;
            System.gc();
          }
        }

        comboCount = 0;
        images[23] = null;
        images[10] = null;
        images[11] = null;
        System.gc();
        bannerImage = null;
        iconImage = null;
        System.gc();
        System.gc();
        bufferImage = null;
        bufferImageB = null;
        cachedImage = null;
        clearImages();
        setState(4);
      }

    }
    System.gc();
  }

  /**
   * Slots 19 to 22 are deliberately kept. Everything else the stage loaded is released, including
   * images[48] through releaseLargeImages.
   */
  private void clearImages() {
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
    bufferImage = null;
    bufferImageB = null;
    System.gc();
    System.gc();
    releaseLargeImages();
  }

  /**
   * This only forwards to confirmPayment on the given screen.
   */
  public static void updateScreen(GameScreen s) {
    s.confirmPayment();
  }
}
