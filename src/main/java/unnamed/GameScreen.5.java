package unnamed;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

/**
 * Game canvas that drives the bowling flow, one renderStep call at a time.
 */
public final class GameScreen extends GameCanvas implements Runnable, PlayerListener {
	public GameHost host;
	public boolean active = true;
	public int[] values;
	public String messageText;
	public String titleText;
	public String infoText;
	public boolean optionFlag;
	public int selection;
	public boolean busy;
	public int counter;
	public int timer;
	public int delay;
	public int offset;
	public Image backgroundImage;
	public Image overlayImage;
	public static final String[] MENU_ITEMS = new String[]{"开始", "积分上传", "排行", "帮助", "设定", "关于", "退出"};
	public static final String[] SHORT_MENU_ITEMS = new String[]{"排行", "帮助", "设定", "关于", "退出"};
	/**
	 * This is indexed by gameMode. In mode 2 the computer aims and walks for the player that is
	 * not humanPlayer.
	 */
	public static final String[] MODE_NAMES = new String[]{"单人", "双人", "与电脑比赛"};
	public int screenWidth;
	public int screenHeight;
	private Random random;
	public int dx;
	public int dy;
	public int scrollOffset;
	private Image[] images;
	private int gameMode;
	private int currentPlayer;
	private int humanPlayer;
	private int characterA;
	private int characterB;
	public Image portraitA;
	public Image portraitB;
	private int blinkFrame;
	private int stage;
	private int stageDelay;
	private int rollIndex;
	private int hintOffset;
	private int aiTargetX;
	private int throwPhase;
	private int swingValue;
	private int powerValue;
	private int trackIndex;
	private int inputState;
	private int[] pinStates;
	private int settleCounter;
	private int[] pinShiftX;
	private int[] pinShiftY;
	private int[] pinSpeedX;
	private int[] pinSpeedY;
	private int[] pinFrameX;
	private int[] pinFrameY;
	private int needsRedraw;
	private int frameIndexA;
	private int[] firstRollA;
	private int[] secondRollA;
	private int[] thirdRollA;
	private int[] strikeA;
	private int[] spareA;
	private int frameIndexB;
	private int[] firstRollB;
	private int[] secondRollB;
	private int[] thirdRollB;
	private int[] strikeB;
	private int[] spareB;
	private int bowlerX;
	private int rollState;
	private int boardState;
	private int bowlerFrame;
	private int soundState;
	private int fanfarePlayed;
	private int soundRepeat;
	private int[][] ballTrack;

	/**
	 * Runs one step of the game per call, chosen by stage. Most stages draw only a partial
	 * background patch and move to the next stage when their animation ends. knockedPins is used
	 * only by stage 55.
	 */
	private void renderStep(Graphics graphics) {
		int knockedPins = 0;
		switch (this.stage) {
			case 0:
				this.stage = 100;
				this.scrollOffset = 0;
				this.dy = 20;
				System.gc();
				return;
			case 1:
				this.drawImageClipped(graphics, 67, 19, this.backgroundImage, 67, 19, 41, 26);
				this.drawIcons(graphics);
				if (this.changeStage(graphics, 3) == 1) {
					return;
				}

				this.drawHint(graphics, this.hintOffset);
				this.hintOffset += 2;
				// The hint slides by 2 per call. From 0 it reaches 12 after six calls, then stage
				// 2 slides it back down to 0.
				if (this.hintOffset <= 10) {
					break;
				}

				this.drawImageClipped(graphics, 67, 19, this.backgroundImage, 67, 19, 41, 26);
				this.drawStage(graphics);
				this.drawHint(graphics, this.hintOffset);
				this.stage = 2;
				return;

			case 2:
				this.drawImageClipped(graphics, 67, 19, this.backgroundImage, 67, 19, 41, 26);
				this.drawStage(graphics);
				if (this.changeStage(graphics, 3) == 1) {
					return;
				}

				this.bowlerX = 88;
				this.hintOffset -= 2;
				this.drawHint(graphics, this.hintOffset);
				if (this.hintOffset < 2) {
					this.drawImageClipped(graphics, 67, 19, this.backgroundImage, 67, 19, 41, 26);
					this.drawStage(graphics);
					this.hintOffset = 0;
					if (this.gameMode == 2) {
						// the computer picks a lane position on the 8-pixel grid
						this.aiTargetX = 8 * ((Math.abs(this.random.nextInt()) % 129 + 24) / 8) + 4;
					}

					this.stage = 3;
					// rollIndex 2 marks a finished frame and is cleared here so the next throw
					// counts as a first ball. The same reset happens in stage 15.
					if (this.rollIndex == 2) {
						this.rollIndex = 0;
						return;
					}
				}
				break;
			case 3:
				if (this.throwPhase == 0) {
					// on the computer's turn the bowler walks toward its target
					if (this.gameMode == 2 && this.currentPlayer != this.humanPlayer) {
						if (this.bowlerX < this.aiTargetX) {
							this.bowlerX += 8;
							// bowlerX is reset to 88, a multiple of 8, and moves in steps of 8,
							// while the target is always 4 more than a multiple of 8. The walk
							// never lands on the target exactly, so these >= and <= tests stop it
							// 4 pixels past.
							if (this.bowlerX >= this.aiTargetX) {
								this.throwPhase = 1;
								this.swingValue = 0;
								this.powerValue = 0;
							}
						} else if (this.bowlerX == this.aiTargetX) {
							this.throwPhase = 1;
							this.swingValue = 0;
							this.powerValue = 0;
						} else if (this.bowlerX > this.aiTargetX) {
							this.bowlerX -= 8;
							if (this.bowlerX <= this.aiTargetX) {
								this.throwPhase = 1;
								this.swingValue = 0;
								this.powerValue = 0;
							}
						}
					}

					this.drawImageClipped(graphics, 0, this.screenHeight - 112, this.backgroundImage, 0, this.screenHeight - 112, this.screenWidth, 112);
					this.drawPiece(graphics, 0, 35, this.bowlerX, 145);
					// Character 0 to 3 picks the sprite sheet: 35, 37, 43 or 45 for standing, and
					// the next index for the throw. Any other value draws no bowler.
					switch (this.currentPlayer == 0 ? this.characterA : this.characterB) {
						case 0:
							// While aiming, the bowler is drawn 20 pixels higher than in the throw
							// animation of stage 40.
							this.drawImageClipped(graphics, this.bowlerX - 36, this.screenHeight - 88 - 20, this.images[35], 0, 0, 64, 88);
							break;
						case 1:
							this.drawImageClipped(graphics, this.bowlerX - 36, this.screenHeight - 88 - 20, this.images[37], 0, 0, 64, 88);
							break;
						case 2:
							this.drawImageClipped(graphics, this.bowlerX - 36, this.screenHeight - 88 - 20, this.images[43], 0, 0, 64, 88);
							break;
						case 3:
							this.drawImageClipped(graphics, this.bowlerX - 36, this.screenHeight - 88 - 20, this.images[45], 0, 0, 64, 88);
							break;
						default:
							break;
					}

					// This makes the throw animation in stage 40 start from its first pose.
					this.bowlerFrame = 1;
					return;
				}
				if (this.throwPhase == 1) {
					if (this.inputState == 2) {
						return;
					}

					this.drawSwinger(graphics, true);
					return;
				}
				if (this.throwPhase == 2) {
					if (this.inputState == 0) {
						return;
					}

					this.drawPowerBar(graphics);
					return;
				}
				break;
			case 4:
				this.computeLayout();
				this.stage = 40;
				return;
			case 5:
				this.paintStage(graphics);
				this.settleCounter++;
				if (this.soundState == 1 && this.soundRepeat < 3) {
					++this.soundRepeat;
					this.playMusic(3);
				}

				// Scores are taken only on the sixth call, after paintStage has drawn the pins
				// falling.
				if (this.settleCounter >= 6) {
					this.settleCounter = 0;
					if (this.currentPlayer == 0) {
						this.recordCountA();
					} else {
						this.recordCountB();
					}

					// This touches indices 0 to 10, so each pin array needs at least 11 entries.
					// Frame value 4 is the standing pose that later rolls start from.
					for (int pin = 0; pin <= 10; ++pin) {
						this.pinShiftX[pin] = 0;
						this.pinShiftY[pin] = 0;
						this.pinSpeedX[pin] = 0;
						this.pinSpeedY[pin] = 0;
						this.pinFrameX[pin] = 4;
						this.pinFrameY[pin] = 4;
					}

					this.needsRedraw = 1;
					if (this.currentPlayer == 0) {
						// A strike on the first ball ends the frame through stage 15. Otherwise
						// stage 11 prompts for the second ball, which always ends the frame in
						// stage 6.
						if (this.strikeA[this.frameIndexA] == 1) {
							this.rollIndex = 2;
							this.stage = 15;
							return;
						}

						this.stage = 11;
						return;
					}

					if (this.strikeB[this.frameIndexB] == 1) {
						this.rollIndex = 2;
						this.stage = 15;
						return;
					}

					this.stage = 11;
					return;
				}
				break;
			case 6:
				this.paintStage(graphics);
				this.settleCounter++;
				if (this.soundState == 1 && this.soundRepeat < 3) {
					++this.soundRepeat;
					this.playMusic(3);
				}

				if (this.settleCounter >= 6) {
					this.settleCounter = 0;
					if (this.currentPlayer == 0) {
						this.recordDeltaA();
					} else {
						this.recordDeltaB();
					}

					for (int pin = 0; pin <= 10; ++pin) {
						this.pinShiftX[pin] = 0;
						this.pinShiftY[pin] = 0;
						this.pinSpeedX[pin] = 0;
						this.pinSpeedY[pin] = 0;
						this.pinFrameX[pin] = 4;
						this.pinFrameY[pin] = 4;
					}

					this.needsRedraw = 1;
					this.rollIndex = 2;
					this.stage = 15;
					return;
				}
				break;
			case 7:
				this.drawBackground(graphics);
				this.boardState = 0;
				if (this.gameMode == 0) {
					initLayouts(0);
					if (this.currentPlayer == 0) {
						this.computePositions();
					} else {
						this.calcPositions();
					}

					this.drawPanel(graphics);
				} else if (this.gameMode == 1 || this.gameMode == 2) {
					this.computePositions();
					this.calcPositions();
					this.drawDoublePanel(graphics);
					if (this.humanPlayer == 0) {
						if (this.currentPlayer == 0) {
							initLayouts(0);
							this.paintBoard(graphics);
							initLayouts(73);
							// The other player's frame index is lowered only for this one paint
							// call and restored right after. Any early exit added between the two
							// lines would leave it shifted.
							this.frameIndexB--;
							this.paintBoardAlt(graphics);
							this.frameIndexB++;
						} else {
							initLayouts(0);
							// Index 9 is the last frame (scored through stage 55). In this
							// combination the index is drawn as is instead of being stepped back
							// by one.
							if (this.frameIndexA == 9 && (this.frameIndexB == 0 || this.frameIndexB == 9)) {
								this.paintBoard(graphics);
							} else {
								this.frameIndexA--;
								this.paintBoard(graphics);
								++this.frameIndexA;
							}
							initLayouts(73);
							this.paintBoardAlt(graphics);
						}
					} else if (this.currentPlayer == 1) {
						initLayouts(0);
						this.paintBoardAlt(graphics);
						initLayouts(73);
						this.frameIndexA--;
						this.paintBoard(graphics);
						++this.frameIndexA;
					} else {
						initLayouts(0);
						if (this.frameIndexB == 9 && (this.frameIndexA == 0 || this.frameIndexA == 9)) {
							this.paintBoardAlt(graphics);
						} else {
							this.frameIndexB--;
							this.paintBoardAlt(graphics);
							++this.frameIndexB;
						}

						initLayouts(73);
						this.paintBoard(graphics);
					}
				}

				this.stage = 8;
				return;
			case 8:
				if (this.gameMode == 0) {
					if (this.currentPlayer == 0) {
						this.paintBoard(graphics);
					} else {
						this.paintBoardAlt(graphics);
					}

					this.drawPanel(graphics);
				} else if (this.gameMode == 1 || this.gameMode == 2) {
					this.computePositions();
					this.calcPositions();
					this.drawDoublePanel(graphics);
					if (this.humanPlayer == 0) {
						if (this.currentPlayer == 0) {
							initLayouts(0);
							this.paintBoard(graphics);
							initLayouts(73);
							this.frameIndexB--;
							this.paintBoardAlt(graphics);
							this.frameIndexB++;
						} else {
							initLayouts(0);
							if (this.frameIndexA == 9 && (this.frameIndexB == 0 || this.frameIndexB == 9)) {
								this.paintBoard(graphics);
							} else {
								this.frameIndexA--;
								this.paintBoard(graphics);
								++this.frameIndexA;
							}
							initLayouts(73);
							this.paintBoardAlt(graphics);
						}

						if (this.portraitA == null) {
							this.portraitA = loadImage("/image/24_" + this.characterA + ".png");
						}

						// This must come before the null check below, so two players with the same
						// character share one image instead of loading it twice.
						if (this.characterA == this.characterB) {
							this.portraitB = this.portraitA;
						}

						if (this.portraitB == null) {
							this.portraitB = loadImage("/image/24_" + this.characterB + ".png");
						}

						// Anchor 20 is Graphics.TOP | Graphics.LEFT. The two portraits sit 73
						// pixels apart (120 - 47), matching the initLayouts(73) offset of the
						// second board row.
						graphics.drawImage(this.portraitA, 7 - this.dx, -this.dy + 47, 20);
						graphics.drawImage(this.portraitB, 7 - this.dx, -this.dy + 120, 20);
					} else {
						if (this.currentPlayer == 1) {
							initLayouts(0);
							this.paintBoardAlt(graphics);
							initLayouts(73);
							this.frameIndexA--;
							this.paintBoard(graphics);
							++this.frameIndexA;
						} else {
							initLayouts(0);
							if (this.frameIndexB == 9 && (this.frameIndexA == 0 || this.frameIndexA == 9)) {
								this.paintBoardAlt(graphics);
							} else {
								this.frameIndexB--;
								this.paintBoardAlt(graphics);
								++this.frameIndexB;
							}
							initLayouts(73);
							this.paintBoard(graphics);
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
						graphics.drawImage(this.portraitA, 7 - this.dx, -this.dy + 47, 20);
						graphics.drawImage(this.portraitB, 7 - this.dx, -this.dy + 120, 20);
					}
				}

				// blinkFrame cycles 0, 1, 2.
				this.blinkFrame++;
				this.blinkFrame %= 3;
				if (this.currentPlayer == 0) {
					// && binds tighter than ||, so the board stays up until a strike, a spare, or
					// both rolls of the frame are zero. Leaving it drops both portraits so they
					// can be collected.
					if (this.strikeA[this.frameIndexA] == 1 || this.spareA[this.frameIndexA] == 1 || this.firstRollA[this.frameIndexA] == 0 && this.secondRollA[this.frameIndexA] == 0) {
						this.fanfarePlayed = 0;
						this.stage = 9;
						this.portraitA = null;
						this.portraitB = null;
						System.gc();
					}
				} else if (this.strikeB[this.frameIndexB] == 1 || this.spareB[this.frameIndexB] == 1 || this.firstRollB[this.frameIndexB] == 0 && this.secondRollB[this.frameIndexB] == 0) {
					this.fanfarePlayed = 0;
					this.stage = 9;
					this.portraitA = null;
					this.portraitB = null;
					System.gc();
				}

				// This is set on every call, including the call that moves on to stage 9.
				this.stageDelay = 5;
				return;

			case 9:
				if (this.currentPlayer == 0) {
					if ((this.strikeA[this.frameIndexA] == 1 || this.spareA[this.frameIndexA] == 1) && this.fanfarePlayed == 0) {
						try {
							this.playMusic(2);
							// The flag is set only after playMusic returns. If it throws, the flag
							// stays 0 and the fanfare is tried again on the next call.
							this.fanfarePlayed = 1;
						} catch (Exception e) {
						}
					}
				} else if ((this.strikeB[this.frameIndexB] == 1 || this.spareB[this.frameIndexB] == 1) && this.fanfarePlayed == 0) {
					try {
						this.playMusic(2);
						this.fanfarePlayed = 1;
					} catch (Exception e) {
					}
				}

				if (this.currentPlayer == 0) {
					this.drawLeftPanel(graphics);
					return;
				}
				this.drawRightPanel(graphics);
				break;
			case 11:
				if (this.needsRedraw == 1) {
					this.drawBackground(graphics);
					this.needsRedraw = 0;
				}

				this.drawImageClipped(graphics, 67, 19, this.backgroundImage, 67, 19, 41, 26);
				this.drawStage(graphics);
				if (this.changeStage(graphics, 3) == 1) {
					return;
				}

				this.drawHint(graphics, this.hintOffset);
				this.hintOffset += 2;
				// Here the hint stops at 8. Stage 12 lowers it to 6 and stage 13 raises it to 8
				// again, before stage 2 slides it out for the second ball.
				if (this.hintOffset > 6) {
					this.drawImageClipped(graphics, 67, 19, this.backgroundImage, 67, 19, 41, 26);
					this.drawStage(graphics);
					this.drawHint(graphics, this.hintOffset);
					this.stage = 12;
					return;
				}
				break;
			case 12:
				this.drawImageClipped(graphics, 67, 19, this.backgroundImage, 67, 19, 41, 26);
				this.drawStage(graphics);
				if (this.changeStage(graphics, 3) == 1) {
					return;
				}

				this.hintOffset -= 2;
				this.drawHint(graphics, this.hintOffset);
				this.stage = 13;
				return;
			case 13:
				this.drawImageClipped(graphics, 67, 19, this.backgroundImage, 67, 19, 41, 26);
				this.drawStage(graphics);
				if (this.changeStage(graphics, 3) == 1) {
					return;
				}

				this.hintOffset += 2;
				this.drawHint(graphics, this.hintOffset);
				this.stage = 2;
				return;
			case 15:
				if (this.needsRedraw == 1) {
					this.drawBackground(graphics);
					this.needsRedraw = 0;
				}

				if (this.rollIndex == 2) {
					this.rollIndex = 0;
				}

				this.drawImageClipped(graphics, 67, 19, this.backgroundImage, 67, 19, 41, 26);
				this.drawStage(graphics);
				if (this.changeStage(graphics, 7) == 1) {
					return;
				}

				this.drawHint(graphics, this.hintOffset);
				this.hintOffset += 2;
				if (this.hintOffset > 10) {
					this.drawImageClipped(graphics, 67, 19, this.backgroundImage, 67, 19, 41, 26);
					this.drawStage(graphics);
					this.drawHint(graphics, this.hintOffset);
					this.stage = 16;
					return;
				}
				break;
			case 16:
				this.drawImageClipped(graphics, 67, 19, this.backgroundImage, 67, 19, 41, 26);
				if (this.changeStage(graphics, 7) == 1) {
					return;
				}

				this.hintOffset -= 2;
				this.drawHint(graphics, this.hintOffset);
				if (this.hintOffset < 2) {
					this.drawImageClipped(graphics, 67, 19, this.backgroundImage, 67, 19, 41, 26);
					this.drawStage(graphics);
					this.hintOffset = 0;
					this.stage = 7;
					return;
				}
				break;
			case 40:
				// bowler throw animation, one step per frame
				this.drawImageClipped(graphics, 0, this.screenHeight - 112, this.backgroundImage, 0, this.screenHeight - 112, this.screenWidth, 112);
				switch (this.bowlerFrame) {
					case 1:
						this.drawPiece(graphics, 0, 35, this.bowlerX, 145);
						switch (this.currentPlayer == 0 ? this.characterA : this.characterB) {
							case 0:
								this.drawImageClipped(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[35], 0, 0, 64, 88);
								break;
							case 1:
								this.drawImageClipped(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[37], 0, 0, 64, 88);
								break;
							case 2:
								this.drawImageClipped(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[43], 0, 0, 64, 88);
								break;
							case 3:
								this.drawImageClipped(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[45], 0, 0, 64, 88);
								break;
							default:
								break;
						}
						break;
					case 2:
						switch (this.currentPlayer == 0 ? this.characterA : this.characterB) {
							case 0:
								this.drawImageClipped(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[35], 65, 0, 64, 88);
								break;
							case 1:
								this.drawImageClipped(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[37], 65, 0, 64, 88);
								break;
							case 2:
								this.drawImageClipped(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[43], 65, 0, 64, 88);
								break;
							case 3:
								this.drawImageClipped(graphics, this.bowlerX - 36, this.screenHeight - 88, this.images[45], 65, 0, 64, 88);
								break;
							default:
								break;
						}
						break;
					case 3:
						switch (this.currentPlayer == 0 ? this.characterA : this.characterB) {
							case 0:
								this.drawImageClipped(graphics, this.bowlerX - 46, this.screenHeight - 88, this.images[36], 0, 0, 74, 88);
								break;
							case 1:
								this.drawImageClipped(graphics, this.bowlerX - 46, this.screenHeight - 88, this.images[38], 0, 0, 74, 88);
								break;
							case 2:
								this.drawImageClipped(graphics, this.bowlerX - 46, this.screenHeight - 88, this.images[44], 0, 0, 74, 88);
								break;
							case 3:
								this.drawImageClipped(graphics, this.bowlerX - 46, this.screenHeight - 88, this.images[46], 0, 0, 74, 88);
								break;
							default:
								break;
						}
						break;
					default:
						switch (this.currentPlayer == 0 ? this.characterA : this.characterB) {
							case 0:
								this.drawImageClipped(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[36], 74, 0, 71, 88);
								break;
							case 1:
								this.drawImageClipped(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[38], 74, 0, 71, 88);
								break;
							case 2:
								this.drawImageClipped(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[44], 74, 0, 71, 88);
								break;
							case 3:
								this.drawImageClipped(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[46], 74, 0, 71, 88);
								break;
							default:
								break;
						}
						break;
				}

				// Poses 1 to 4 are drawn on four successive calls. Reaching 5 hands over to the
				// rolling ball in stage 41.
				++this.bowlerFrame;
				if (this.bowlerFrame == 5) {
					this.stage = 41;
					this.scrollOffset = 0;
					this.dy = 20 + this.scrollOffset;
					return;
				}
				break;
			case 41:
				this.drawStage(graphics);
				this.drawCursor(graphics);
				this.drawVisibleIcons(graphics);
				switch (this.currentPlayer == 0 ? this.characterA : this.characterB) {
					case 0:
						this.drawImageClipped(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[36], 74, 0, 71, 88);
						break;
					case 1:
						this.drawImageClipped(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[38], 74, 0, 71, 88);
						break;
					case 2:
						this.drawImageClipped(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[44], 74, 0, 71, 88);
						break;
					case 3:
						this.drawImageClipped(graphics, this.bowlerX - 42, this.screenHeight - 88, this.images[46], 74, 0, 71, 88);
						break;
					default:
						break;
				}

				// the ball has reached the pins
				if (this.ballTrack[this.trackIndex][1] <= 40) {
					// rollIndex 0 means the first ball of a frame and 1 the second. Frame index 9
					// sends every roll to stage 55, which handles up to three balls.
					if (this.rollIndex == 0) {
						this.rollIndex = 1;
						if (this.currentPlayer == 0) {
							if (this.frameIndexA < 9) {
								this.stage = 5;
							} else {
								this.stage = 55;
							}
						} else if (this.frameIndexB < 9) {
							this.stage = 5;
						} else {
							this.stage = 55;
						}
					} else if (this.rollIndex == 1) {
						this.rollIndex = 2;
						if (this.currentPlayer == 0) {
							if (this.frameIndexA < 9) {
								this.stage = 6;
							} else {
								this.stage = 55;
							}
						} else if (this.frameIndexB < 9) {
							this.stage = 6;
						} else {
							this.stage = 55;
						}
					}

					this.soundState = 0;
					this.settleCounter = 0;
				}

				// This is cleared on every call while the ball travels, so the settle stages below
				// can play the pin sound at most three times per roll.
				this.soundRepeat = 0;
				// This decrement also runs on the call where the ball arrives, so trackIndex ends
				// one entry past the arrival point.
				--this.trackIndex;
				return;
			case 55:
				// last frame, which allows up to three rolls
				this.paintStage(graphics);
				this.settleCounter++;
				if (this.soundState == 1 && this.soundRepeat < 3) {
					this.soundRepeat++;
					this.playMusic(3);
				}

				if (this.settleCounter >= 6) {
					this.settleCounter = 0;

					// Only indices 1 to 10 are counted as pins. Index 0 is reset with the others
					// but never scored.
					for (int pin = 10; pin >= 1; pin--) {
						if (this.pinStates[pin] > 0) {
							knockedPins++;
						}
					}

					if (this.currentPlayer == 0) {
						if (this.rollState == 1) {
							this.firstRollA[this.frameIndexA] = knockedPins;
						} else if (this.rollState == 2) {
							this.secondRollA[this.frameIndexA] = knockedPins;
						} else if (this.rollState == 12) {
							// pinStates are not cleared between rolls on the same rack, so this
							// count still includes the pins from the first roll. For example, 7
							// down on the first roll and 9 counted now gives a second roll of 2.
							this.secondRollA[this.frameIndexA] = knockedPins - this.firstRollA[this.frameIndexA];
						} else if (this.rollState == 3) {
							this.thirdRollA[this.frameIndexA] = knockedPins;
						} else if (this.rollState == 13) {
							// The same cumulative count applies here, taken on the rack left by
							// the second roll. After a strike, second 6 and 9 counted gives a
							// third roll of 3.
							this.thirdRollA[this.frameIndexA] = knockedPins - this.secondRollA[this.frameIndexA];
						}
					} else if (this.rollState == 1) {
						this.firstRollB[this.frameIndexB] = knockedPins;
					} else if (this.rollState == 2) {
						this.secondRollB[this.frameIndexB] = knockedPins;
					} else if (this.rollState == 12) {
						this.secondRollB[this.frameIndexB] = knockedPins - this.firstRollB[this.frameIndexB];
					} else if (this.rollState == 3) {
						this.thirdRollB[this.frameIndexB] = knockedPins;
					} else if (this.rollState == 13) {
						this.thirdRollB[this.frameIndexB] = knockedPins - this.secondRollB[this.frameIndexB];
					}

					for (int pin = 0; pin <= 10; pin++) {
						this.pinShiftX[pin] = 0;
						this.pinShiftY[pin] = 0;
						this.pinSpeedX[pin] = 0;
						this.pinSpeedY[pin] = 0;
						this.pinFrameX[pin] = 4;
						this.pinFrameY[pin] = 4;
					}

					this.needsRedraw = 1;
					if (this.currentPlayer == 0) {
						// rollState for the last frame: 1 is the first ball, 2 a second ball after
						// a strike, 12 a second ball on the same rack, 3 a third ball on a fresh
						// rack, 13 a third ball on the same rack, and 4 means the frame is over.
						switch (this.rollState) {
							case 1:
								if (this.firstRollA[this.frameIndexA] == 10) {
									this.strikeA[this.frameIndexA] = 1;
									this.rollState = 2;
									this.rollIndex = 2;
									this.stage = 15;
									return;
								}

								this.rollState = 12;
								this.stage = 11;
								return;
							case 2:
								if (this.secondRollA[this.frameIndexA] == 10) {
									this.strikeA[this.frameIndexA] = 1;
									this.rollState = 3;
									this.rollIndex = 2;
									this.stage = 15;
									return;
								}

								this.strikeA[this.frameIndexA] = 0;
								this.rollState = 13;
								this.stage = 11;
								return;
							case 3:
								if (this.thirdRollA[this.frameIndexA] == 10) {
									this.strikeA[this.frameIndexA] = 1;
								} else {
									this.strikeA[this.frameIndexA] = 0;
									this.spareA[this.frameIndexA] = 0;
								}

								this.rollState = 4;
								this.rollIndex = 2;
								this.stage = 15;
								return;
							case 12:
								if (this.firstRollA[this.frameIndexA] + this.secondRollA[this.frameIndexA] == 10) {
									this.spareA[this.frameIndexA] = 1;
									this.rollState = 3;
									this.rollIndex = 2;
									this.stage = 15;
									return;
								}

								this.spareA[this.frameIndexA] = 0;
								this.rollState = 4;
								this.rollIndex = 2;
								this.stage = 15;
								// This break reaches the return after the switch, so it ends the
								// call just as the other cases do.
								break;
							case 13:
								if (this.secondRollA[this.frameIndexA] + this.thirdRollA[this.frameIndexA] == 10) {
									this.spareA[this.frameIndexA] = 1;
								} else {
									this.spareA[this.frameIndexA] = 0;
								}

								this.rollState = 4;
								this.rollIndex = 2;
								this.stage = 15;
								return;
							default:
								break;
						}

						return;
					}

					switch (this.rollState) {
						case 1:
							if (this.firstRollB[this.frameIndexB] == 10) {
								this.strikeB[this.frameIndexB] = 1;
								this.rollState = 2;
								this.rollIndex = 2;
								this.stage = 15;
								return;
							}

							this.rollState = 12;
							this.stage = 11;
							return;
						case 2:
							if (this.secondRollB[this.frameIndexB] == 10) {
								this.strikeB[this.frameIndexB] = 1;
								this.rollState = 3;
								this.rollIndex = 2;
								this.stage = 15;
								return;
							}

							this.strikeB[this.frameIndexB] = 0;
							this.rollState = 13;
							this.stage = 11;
							return;
						case 3:
							if (this.thirdRollB[this.frameIndexB] == 10) {
								this.strikeB[this.frameIndexB] = 1;
							} else {
								this.strikeB[this.frameIndexB] = 0;
								this.spareB[this.frameIndexB] = 0;
							}

							this.rollState = 4;
							this.rollIndex = 2;
							this.stage = 15;
							return;
						case 12:
							if (this.firstRollB[this.frameIndexB] + this.secondRollB[this.frameIndexB] == 10) {
								this.spareB[this.frameIndexB] = 1;
								this.rollState = 3;
								this.rollIndex = 2;
								this.stage = 15;
								return;
							}

							this.spareB[this.frameIndexB] = 0;
							this.rollState = 4;
							this.rollIndex = 2;
							this.stage = 15;
							break;
						case 13:
							if (this.secondRollB[this.frameIndexB] + this.thirdRollB[this.frameIndexB] == 10) {
								this.spareB[this.frameIndexB] = 1;
							} else {
								this.spareB[this.frameIndexB] = 0;
							}

							this.rollState = 4;
							this.rollIndex = 2;
							this.stage = 15;
							return;
						default:
							break;
					}

					return;
				}
				break;
			case 100:
				// These images are dropped and collected before image 16 is loaded, so the load
				// has memory to work with. If loading fails, the flow still moves on to stage 1.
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
					this.stage = 1;
					System.gc();
				}

				System.gc();
				this.drawIcons(graphics);
				this.stage = 1;
				return;
			default:
				break;
		}
	}

}
