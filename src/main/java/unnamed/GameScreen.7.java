package unnamed;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

public final class GameScreen extends GameCanvas implements Runnable, PlayerListener {
	private Image[] images;
	public Image background; // 背景图片
	public boolean active = true;
	public Assets assets;
	public int index = 0;
	public int phase;
	public int step;
	public int tick;
	public int stage;
	public int screenWidth;
	public Image backgroundImage2;
	public Image backgroundImageAlt;
	public static int[] levelLimits;
	public static int[] pinSpacingY;

	private int bgIndex;
	private int bgAltIndex;
	private int activeSide;
	private int lastPinCount;
	private int ballColor;
	private int shadowX;
	private int pinFallDelay;
	private int boundaryFlag; // 1,左边界；2,右边界
	private int[] cellTypeA;
	private int[] altBlocks;
	private int[] baseBlocks;
	private int laneCount;
	private int[] offsetX2;
	private int[] cellFlagA;
	private int[] cellTimerA;
	private int[] cellTimerB;
	private int barX;
	private int drift;
	private int[][] frameTable;
	private int[] hitZones;
	private int[] hitWidths;
	private int[] arc;
	private Random random;

	private void computeLayout() {
		int pinX = 0;
		int pinY = 0;
		int steps = ballColor;
		int crossX = 0;
		// shadowX 0 starts the path at mid-screen, ballColor pixels above the top.
		if (shadowX == 0) {
			pinX = screenWidth / 2;
			pinY = -ballColor;
		} else if (shadowX > 0) {
			// Only these multiples of 8 set pinX; any other barX above 88 leaves it 0.
			if (barX == 160) {
				pinX = 28;
			} else if (barX == 152) {
				pinX = 30;
			} else if (barX == 144) {
				pinX = 32;
			} else if (barX == 136) {
				pinX = 34;
			} else if (barX == 128) {
				pinX = 36;
			} else if (barX == 120) {
				pinX = 38;
			} else if (barX == 112) {
				pinX = 40;
			} else if (barX == 104) {
				pinX = 42;
			} else if (barX == 96) {
				pinX = 48;
			} else if (barX == 88) {
				pinX = 54;
			} else if (barX < 88) {
				pinX = 20;
			}

			// The start height drops 5 for each higher ballColor band and rises 7 per unit of
			// shadowX. shadowX 3 with ballColor 8 gives 6.
			if (ballColor <= 8) {
				pinY = shadowX * 7 - 15;
			} else if (9 <= ballColor && ballColor <= 10) {
				pinY = shadowX * 7 - 10;
			} else if (11 <= ballColor && ballColor <= 12) {
				pinY = shadowX * 7 - 5;
			} else if (13 <= ballColor) {
				pinY = shadowX * 7;
			}
		} else if (shadowX < 0) {
			// Only these multiples of 8 set pinX; any other barX below 88 leaves it 0.
			if (barX == 16) {
				pinX = 148;
			} else if (barX == 24) {
				pinX = 146;
			} else if (barX == 32) {
				pinX = 144;
			} else if (barX == 40) {
				pinX = 142;
			} else if (barX == 48) {
				pinX = 140;
			} else if (barX == 56) {
				pinX = 138;
			} else if (barX == 64) {
				pinX = 136;
			} else if (barX == 72) {
				pinX = 134;
			} else if (barX == 80) {
				pinX = 128;
			} else if (barX == 88) {
				pinX = 122;
			} else if (barX > 88) {
				pinX = 156;
			}

			if (ballColor <= 8) {
				pinY = -shadowX * 7 - 15;
			} else if (9 <= ballColor && ballColor <= 10) {
				pinY = -shadowX * 7 - 10;
			} else if (11 <= ballColor && ballColor <= 12) {
				pinY = -shadowX * 7 - 5;
			} else if (13 <= ballColor) {
				pinY = -shadowX * 7;
			}
		}

		int targetX = barX;
		if (shadowX == 0) {
			// Straight path. steps must be at least 1 because each point divides by it, and
			// hitZones, hitWidths and frameTable need steps + 1 entries. The x limits open from
			// 84..92 at step 0 to 16..160 at the last step; with steps 10, step 5 allows 50..126.
			for (int step = 0; step <= steps; ++step) {
				hitZones[step] = 92 + 68 * (step - 0) / (steps - 0);
				hitWidths[step] = 84 + -68 * (step - 0) / (steps - 0);
			}

			for (int step = 0; step <= steps; ++step) {
				frameTable[step][0] = pinX + (targetX - pinX)
						* (step - 0) / (steps - 0);
				frameTable[step][1] = pinY + (165 - pinY)
						* (step - 0) / (steps - 0);
				if (frameTable[step][0] > hitZones[step]) {
					frameTable[step][0] = hitZones[step];
				} else if (frameTable[step][0] < hitWidths[step]) {
					frameTable[step][0] = hitWidths[step];
				}

				// x where the path passes the top band
				if (frameTable[step][1] <= 45) {
					// Each step with y at most 45 overwrites crossX, so the last such step wins.
					// Near either edge the value is nudged 4 pixels inward.
					if (targetX <= 24) {
						crossX = frameTable[step][0] + 4;
					} else if (24 < targetX && targetX < 152) {
						crossX = frameTable[step][0];
					} else if (152 <= targetX) {
						crossX = frameTable[step][0] - 4;
					}
				}
			}
		} else {
			int riseY = 165 - pinY;

			for (int step = 0; step <= steps; ++step) {
				// Curved path. y grows with step squared, so with steps 10, step 5 covers a
				// quarter of riseY. The x limits follow y: y 165 allows 5..171, and y -12 allows
				// 86..90.
				arc[step] = pinY + riseY * (step - 0)
						* (step - 0) / (steps * (steps - 0));
				hitZones[step] = (arc[step] + 12) * 81 / 177 + 90;
				hitWidths[step] = (arc[step] + 12) * (-81) / 177 + 86;
			}

			for (int step = 0; step <= steps; ++step) {
				if (pinX <= targetX) {
					frameTable[step][0] = pinX + (targetX - pinX)
							* (step - 0) / (steps - 0);
				} else if (pinX > targetX) {
					frameTable[step][0] = pinX - (pinX - targetX) * (step - 0)
							/ (steps - 0);
				}

				frameTable[step][1] = pinY + riseY * (step - 0)
						* (step - 0) / (steps * (steps - 0));
				if (frameTable[step][0] > hitZones[step]) {
					frameTable[step][0] = hitZones[step];
					// arc[step] equals the y just computed, so only x is pulled in.
					frameTable[step][1] = arc[step];
				} else if (frameTable[step][0] < hitWidths[step]) {
					frameTable[step][0] = hitWidths[step];
					frameTable[step][1] = arc[step];
				}

				// x where the path passes the top band
				if (frameTable[step][1] <= 45) {
					// The two checks run in sequence. Above 112 the second chain matches nothing,
					// so the first result stands. Values below 64 reach the last branch, since 64
					// to 87 is taken first.
					if (112 < targetX) {
						crossX = frameTable[step][0];
					}

					if (88 < targetX && targetX <= 112) {
						crossX = frameTable[step][0] + 4;
					} else if (targetX == 88) {
						crossX = frameTable[step][0];
					} else if (64 <= targetX && targetX < 88) {
						crossX = frameTable[step][0] - 4;
					} else if (targetX < 72) {
						crossX = frameTable[step][0];
					}
				}
			}
		}

		// Maps the top-band crossing x to the marker x. crossX 80 gives (3600 - 2916) / 12 = 57.
		// crossX 71 or less gives under 25 and sets boundaryFlag 1; 106 or more gives over 150 and
		// sets 2. If no step reached y 45, crossX stays 0, giving -243 and flag 1.
		pinFallDelay = (45 * crossX - 2916) / 12;
		boundaryFlag = 0;
		if (pinFallDelay < 25) {
			boundaryFlag = 1;
		} else if (pinFallDelay > 150) {
			boundaryFlag = 2;
		}
	}

	/**
	 * Draws the piece at step ballColor, picking frame and size by its y. The lower it is on
	 * screen, the larger it is, from 35 down to 10. A y of 15 or less keeps frame 0 and size 0.
	 */
	private void drawCursor(Graphics g)
   {
      int frame = 0;
      int size = 0;
      if(164 < frameTable[ballColor][1])
      {
         frame = 0;
         size = 35;
      }
      else if(133 < frameTable[ballColor][1]&&frameTable[ballColor][1] <= 164)
      {
         frame = 1;
         size = 31;
      }
      else if(106 < frameTable[ballColor][1]&&frameTable[ballColor][1] <= 133)
      {
         frame = 2;
         size = 27;
      }
      else if(83 < frameTable[ballColor][1]&&frameTable[ballColor][1] <= 106)
      {
         frame = 4;
         size = 20;
      }
      else if(63 < frameTable[ballColor][1]&&frameTable[ballColor][1] <= 83)
      {
         frame = 6;
         size = 16;
      }
      else if(45 < frameTable[ballColor][1]&&frameTable[ballColor][1] <= 63)
      {
         frame = 8;
         size = 12;
      }
      else if(29 < frameTable[ballColor][1]&&frameTable[ballColor][1] <= 45)
      {
         frame = 9;
         size = 10;
      }
      else if(15 < frameTable[ballColor][1]&&frameTable[ballColor][1] <= 29)
      {
         frame = 9;
         size = 10;
      }
      
      
      // frameTable must hold ballColor + 2 rows. A 35-row strip of the background is repainted at
      // the next step's y before the piece is drawn; 35 is the largest piece size.
      if(frameTable[ballColor + 1][1] > 0)
      {
         drawImageClipped(g, 0, frameTable[ballColor + 1][1], background, 0,
               frameTable[ballColor + 1][1], screenWidth, 35);
         drawPiece(g, frame, size, frameTable[ballColor][0],
               frameTable[ballColor][1]);
      }
   }

	/**
	 * Sprite sheets load on first use and stay cached. When both indices match, the alternate
	 * shares the same image. A load that throws leaves the field null, so it is retried on the
	 * next call and nothing is drawn this time.
	 */
	private void drawPiece(Graphics g, int frame, int size, int x, int y) {
		try {
			if (backgroundImage2 == null) {
				this.backgroundImage2 = loadImage("/image/23"
						+ bgIndex + ".png");
			}

			if (backgroundImageAlt == null) {
				if (bgIndex == bgAltIndex) {
					backgroundImageAlt = backgroundImage2;
				} else {
					backgroundImageAlt = loadImage("/image/23"
							+ bgAltIndex + ".png");
				}
			}

			// Frame i starts at srcX[i], and each slot is one pixel wider than the size drawCursor
			// pairs with it (frame 0: slot 36, size 35). The piece is centred on x, with y as its
			// top edge.
			int[] srcX = { 0, 36, 68, 96, 120, 141, 160, 177, 192, 205,
					216 };
			if (activeSide == 0) {
				drawImageClipped(g, x - size / 2, y, backgroundImage2,
						srcX[frame], 0, size, size);
			} else {
				drawImageClipped(g, x - size / 2, y,
						backgroundImageAlt, srcX[frame], 0, size, size);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Kinds 1 to 3 pick frames 2 to 4; any other kind draws nothing.
	 */
	private void drawIndicator(Graphics g, int x, int y, int kind) {
		switch (kind) {
		case 1:
			drawPiece(g, 2, 27, x, y);
			break;
		case 2:
			drawPiece(g, 3, 23, x, y);
			break;
		case 3:
			drawPiece(g, 4, 20, x, y);
		}

	}

	private void drawBoard(Graphics g) {
		
		try {
			// images[5] is dropped and GC requested before sheet 10 loads, to free heap for it. If
			// the load still fails, the board is not drawn.
			if (images[10] == null) {
				images[5] = null;
				System.gc();
				System.gc();

				images[10] = loadImage("/image/10.png");
			}

			if (images[10] == null) {
				return;
			}

			// Frames 9 and 10 repeat frame 4.
			int[] srcX = { 0, 48, 94, 131, 155, 169, 193, 230, 276, 155, 155 };
			int[][] frameSize = { new int[] { 48, 14 }, new int[] { 46, 24 },
					new int[] { 37, 37 }, new int[] { 24, 46 },
					new int[] { 14, 48 }, new int[] { 24, 46 },
					new int[] { 37, 37 }, new int[] { 46, 24 },
					new int[] { 48, 14 }, new int[] { 14, 48 },
					new int[] { 14, 48 } };

			// cellTimerA indexes srcX and frameSize, so it is clamped to 0..8. Index 0 of the cell
			// arrays is never drawn.
			for (int cell = 10; cell >= 1; --cell) {
				if (cellTimerA[cell] < 0) {
					cellTimerA[cell] = 0;
				} else if (cellTimerA[cell] > 8) {
					cellTimerA[cell] = 8;
				}
			}

			// With a boundary flag the indicator is drawn first at a side position, and the cells
			// are drawn over it. laneCount 2 gives x 7 on the left or 169 on the right, with y 43.
			switch (boundaryFlag) {
			case 1:
			case 2:
				drawIndicator(g,
						boundaryFlag == 1 ? -9 + laneCount * 8
								: 185 - laneCount * 8, 59 - laneCount * 8,
						laneCount < 3 ? 1 : 2);
				// lastPinCount 1 draws every cell, 2 only cells whose cellTypeA is 0, and any
				// other value draws no cells.
				if (lastPinCount == 1) {
					for (int cell = 10; cell >= 1; --cell) {
						drawImageClipped(g, levelLimits[cell]
								+ offsetX2[cell], pinSpacingY[cell]
								+ cellFlagA[cell], images[10],
								srcX[cellTimerA[cell]], 0,
								frameSize[cellTimerA[cell]][0],
								frameSize[cellTimerA[cell]][1]);
					}
				} else if (lastPinCount == 2) {
					for (int cell = 10; cell >= 1; --cell) {
						if (cellTypeA[cell] == 0) {
							drawImageClipped(g, levelLimits[cell]
									+ offsetX2[cell], pinSpacingY[cell]
									+ cellFlagA[cell], images[10],
									srcX[cellTimerA[cell]], 0,
									frameSize[cellTimerA[cell]][0],
									frameSize[cellTimerA[cell]][1]);
						}
					}
				}
				break;
			default:
				if (lastPinCount == 1) {
					switch (laneCount) {
					case 0:
					case 1:
						// Cells are painted from 10 down to 1, so lower-numbered cells cover
						// higher ones. Here the indicator goes on top of them all.
						for (int cell = 10; cell >= 1; --cell) {
							drawImageClipped(g, levelLimits[cell]
									+ offsetX2[cell], pinSpacingY[cell]
									+ cellFlagA[cell], images[10],
									srcX[cellTimerA[cell]], 0,
									frameSize[cellTimerA[cell]][0],
									frameSize[cellTimerA[cell]][1]);
						}

						drawIndicator(g, pinFallDelay, 59 - laneCount * 8, 1);
						break;
					case 2:
					case 3:
						// The indicator is drawn between cells 10..4 and 3..1, so only the first
						// three cells cover it.
						for (int cell = 10; cell >= 4; --cell) {
							drawImageClipped(g, levelLimits[cell]
									+ offsetX2[cell], pinSpacingY[cell]
									+ cellFlagA[cell], images[10],
									srcX[cellTimerA[cell]], 0,
									frameSize[cellTimerA[cell]][0],
									frameSize[cellTimerA[cell]][1]);
						}

						drawIndicator(g, pinFallDelay, 59 - laneCount * 8, 2);

						for (int cell = 3; cell >= 1; --cell) {
							drawImageClipped(g, levelLimits[cell]
									+ offsetX2[cell], pinSpacingY[cell]
									+ cellFlagA[cell], images[10],
									srcX[cellTimerA[cell]], 0,
									frameSize[cellTimerA[cell]][0],
									frameSize[cellTimerA[cell]][1]);
						}
						break;
					case 4:
						// laneCount 4 puts the indicator under every cell.
						drawIndicator(g, pinFallDelay, 59 - laneCount * 8, 3);

						for (int cell = 10; cell >= 1; --cell) {
							drawImageClipped(g, levelLimits[cell]
									+ offsetX2[cell], pinSpacingY[cell]
									+ cellFlagA[cell], images[10],
									srcX[cellTimerA[cell]], 0,
									frameSize[cellTimerA[cell]][0],
									frameSize[cellTimerA[cell]][1]);
						}
						break;
					default:
						for (int cell = 10; cell >= 1; --cell) {
							drawImageClipped(g, levelLimits[cell]
									+ offsetX2[cell], pinSpacingY[cell]
									+ cellFlagA[cell], images[10],
									srcX[cellTimerA[cell]], 0,
									frameSize[cellTimerA[cell]][0],
									frameSize[cellTimerA[cell]][1]);
						}
					}
				} else if (lastPinCount == 2) {
					for (int cell = 10; cell >= 1; --cell) {
						if (cellTypeA[cell] == 0) {
							drawImageClipped(g, levelLimits[cell]
									+ offsetX2[cell], pinSpacingY[cell]
									+ cellFlagA[cell], images[10],
									srcX[cellTimerA[cell]], 0,
									frameSize[cellTimerA[cell]][0],
									frameSize[cellTimerA[cell]][1]);
						}
					}

					drawIndicator(g, pinFallDelay, 59 - laneCount * 8,
							laneCount < 3 ? 1 : 2);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * A cell is marked by storing its own number in its slot. Slots are only set, never cleared,
	 * so repeat calls accumulate and a duplicate changes nothing. lastPinCount 1 writes altBlocks
	 * and any other value writes baseBlocks, but target 5 always writes altBlocks. Targets outside
	 * 1..10 do nothing.
	 */
	private void recordHit(int target, int offset, int distance) {
		if (target == 1) {
			if (lastPinCount == 1) {
				if (offset > 0) {
					altBlocks[3] = 3;
				} else {
					altBlocks[2] = 2;
				}
			} else if (offset > 0) {
				baseBlocks[3] = 3;
				if (distance > 15) {
					baseBlocks[6] = 6;
				}
			} else {
				baseBlocks[2] = 2;
				if (distance > 15) {
					baseBlocks[4] = 4;
				}
			}
		} else if (target == 2) {
			if (lastPinCount == 1) {
				// A distance up to drift marks more cells; beyond it only the offset side is
				// marked.
				if (distance <= drift) {
					if (offset > 0) {
						altBlocks[3] = 3;
						altBlocks[5] = 5;
					} else {
						altBlocks[4] = 4;
					}
				} else if (offset > 0) {
					altBlocks[3] = 3;
				}
			} else if (distance <= drift) {
				if (offset > 0) {
					baseBlocks[3] = 3;
					baseBlocks[5] = 5;
					if (10 < distance && distance <= 15) {
						if (offset > 10) {
							baseBlocks[6] = 6;
						}
					} else if (distance > 15) {
						if (offset > 10) {
							baseBlocks[9] = 9;
						}
						if (offset > 15) {
							baseBlocks[10] = 10;
						}
					}
				} else {
					baseBlocks[4] = 4;
					if (distance > 15) {
						baseBlocks[7] = 7;
					}
				}
			} else if (offset > 0) {
				baseBlocks[3] = 3;
			}
		} else if (target == 3) {
			if (lastPinCount == 1) {
				if (distance <= drift) {
					if (offset >= 0) {
						altBlocks[6] = 6;
					} else {
						altBlocks[2] = 2;
						altBlocks[5] = 5;
					}
				} else if (offset < 0) {
					altBlocks[2] = 2;
				}
			} else if (distance <= drift) {
				if (offset >= 0) {
					baseBlocks[6] = 6;
					if (distance > 15) {
						baseBlocks[10] = 10;
					}
				} else {
					baseBlocks[2] = 2;
					baseBlocks[5] = 5;
					if (10 < distance && distance <= 15) {
						if (offset > 10) {
							baseBlocks[4] = 4;
						}
					} else if (distance > 15) {
						if (offset > 10) {
							baseBlocks[8] = 8;
						}

						if (offset > 15) {
							baseBlocks[7] = 7;
						}
					}
				}
			} else if (offset < 0) {
				baseBlocks[2] = 2;
			}
		} else if (target == 4) {
			if (lastPinCount == 1) {
				if (distance <= drift) {
					if (offset > 0) {
						altBlocks[8] = 8;
					} else {
						altBlocks[7] = 7;
					}
				} else if (offset > 5) {
					altBlocks[8] = 8;
					altBlocks[5] = 5;
				}
			} else if (distance <= drift) {
				if (offset > 0) {
					baseBlocks[8] = 8;
					if (distance > 10) {
						if (offset > 10) {
							baseBlocks[9] = 9;
						}

						if (offset > 15) {
							baseBlocks[10] = 10;
						}
					}
				} else {
					baseBlocks[7] = 7;
				}
			} else if (offset > 5) {
				baseBlocks[8] = 8;
				baseBlocks[5] = 5;
			}
		} else if (target == 5) {
			if (offset > 0) {
				altBlocks[9] = 9;
				if (offset > 5) {
					altBlocks[6] = 6;
				}
			} else {
				altBlocks[8] = 8;
				if (offset < -5) {
					altBlocks[4] = 4;
				}
			}
		} else if (target == 6) {
			if (lastPinCount == 1) {
				// Target 6 compares with < drift, so a distance equal to drift counts as far.
				if (distance < drift) {
					if (offset >= 0) {
						altBlocks[10] = 10;
					} else {
						altBlocks[9] = 9;
					}
				} else if (offset < -5) {
					altBlocks[5] = 5;
					altBlocks[9] = 9;
				}
			} else if (distance < drift) {
				if (offset >= 0) {
					baseBlocks[10] = 10;
				} else {
					baseBlocks[9] = 9;
					if (distance > 10) {
						if (offset > 10) {
							baseBlocks[8] = 8;
						}
						if (offset > 15) {
							baseBlocks[7] = 7;
						}
					}
				}
			} else if (offset < -5) {
				baseBlocks[5] = 5;
				baseBlocks[9] = 9;
			}
		} else if (target == 7) {
			if (lastPinCount == 1) {
				if (offset > 7) {
					altBlocks[8] = 8;
				}
			} else if (offset > 7) {
				baseBlocks[8] = 8;
			}
		} else if (target == 8) {
			if (lastPinCount == 1) {
				if (offset > 7) {
					altBlocks[9] = 9;
				} else if (offset < -7) {
					altBlocks[7] = 7;
				}
			} else if (offset > 7) {
				baseBlocks[9] = 9;
			} else if (offset < -7) {
				baseBlocks[7] = 7;
			}
		} else if (target == 9) {
			if (lastPinCount == 1) {
				if (offset > 7) {
					altBlocks[10] = 10;
				} else if (offset < -7) {
					altBlocks[8] = 8;
				}
			} else if (offset > 7) {
				baseBlocks[10] = 10;
			} else if (offset < -7) {
				baseBlocks[8] = 8;
			}
		} else if (target == 10) {
			if (lastPinCount == 1) {
				if (offset < -7) {
					altBlocks[9] = 9;
				}
			} else if (offset < -7) {
				baseBlocks[9] = 9;
			}
		}

	}

	/**
	 * cellTimerB and cellTimerA are treated as mirrored around 4: 3 with 5, 2 with 6, 1 with 7, 0
	 * with 8. The offset grows as cellTimerA moves away from cellTimerB's band. B 4 with A 0 gives
	 * 29..34, and B 3 with A 0 gives 27..32. Pairs not listed, including equal ones, return 0.
	 */
	private int randomOffset(int cell) {
		int offset = 0;
		if (cellTimerB[cell] == 4) {
			if (cellTimerA[cell] == 3 || cellTimerA[cell] == 5) {
				offset = Math.abs(random.nextInt()) % 3;
			} else if (cellTimerA[cell] == 2 || cellTimerA[cell] == 6) {
				offset = Math.abs(random.nextInt()) % 6 + 6;
			} else if (cellTimerA[cell] == 1 || cellTimerA[cell] == 7) {
				offset = Math.abs(random.nextInt()) % 6 + 19;
			} else if (cellTimerA[cell] == 0 || cellTimerA[cell] == 8) {
				offset = Math.abs(random.nextInt()) % 6 + 29;
			}
		} else if (cellTimerB[cell] == 3 || cellTimerB[cell] == 5) {
			if (cellTimerA[cell] == 2 || cellTimerA[cell] == 6) {
				offset = Math.abs(random.nextInt()) % 6 + 4;
			} else if (cellTimerA[cell] == 1 || cellTimerA[cell] == 7) {
				offset = Math.abs(random.nextInt()) % 6 + 17;
			} else if (cellTimerA[cell] == 0 || cellTimerA[cell] == 8) {
				offset = Math.abs(random.nextInt()) % 6 + 27;
			}
		} else if (cellTimerB[cell] == 2 || cellTimerB[cell] == 6) {
			if (cellTimerA[cell] == 1 || cellTimerA[cell] == 7) {
				offset = Math.abs(random.nextInt()) % 6 + 8;
			} else if (cellTimerA[cell] == 0 || cellTimerA[cell] == 8) {
				offset = Math.abs(random.nextInt()) % 6 + 18;
			}
		} else if (cellTimerB[cell] == 1 || cellTimerB[cell] == 7) {
			if (cellTimerA[cell] == 0 || cellTimerA[cell] == 8) {
				offset = Math.abs(random.nextInt()) % 6 + 5;
			}
		} else if (cellTimerB[cell] == 0) {
			offset = 0;
		}

		return offset;
	}
}
