package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class GameScreen extends GameCanvas implements Runnable, PlayerListener {
	public GameData gameData;
	private int mScoreAdd = 0;
	private int requestResult = 0;
	public boolean isRunning = true;
	public String message;
	private static final String[] promotionTexts = new String[] {
	    "\u66f4\u591a\u7cbe\u5f69\u6e38\u620f",
	    "\u8bf7\u8bbf\u95ee\u793a\u4f8b\u5e73",
	    "\u53f0:wap.", "demo-portal.example",
	    "WEB\u8bbf\u95ee:www.", "demo-portal.example" };
	private String[] randomFactTexts = null;
	private String[] shopItemLabels;
	public int dataGetCount = 0;
	public int overlayTimer = 0;
	public int menuCommand = 1;
	public int previousState;
	public int currentScene = 0;
	public int currentSlide = 1;
	public int[] unlockList;
	public String unlockPrompt;
	public String unlockMessage;
	public String postUnlockMessage;
	public String pressKeyText;
	public boolean menuFromGame;
	public int blinkCounter;
	public boolean blinkVisible;
	public int spareCount;
	public int spareIndex;
	public int spareValue;
	public int spareLimit;
	public Image bgImage;
	public static final String textList[] = { "\u5ba2\u670d\u7535\u8bdd:", "",
			"010-55501234", "", "\u975e\u5e38\u611f\u8c22\u60a8\u7684", "\u4f7f\u7528" };
	public int screenWidth;
	public int screenHeight;
	public Font fontSmall;
	public Font fontMedium;
	public int anchor;
	public int anchor2;
	public int buttonAnchor;
	public int leftSoftKey;
	public int rightSoftKey;
	private static int loadProgress;
	public int iState;
	public int iState1;
	public int keyDownState;
	private int splashOffset;
	public int translateX;
	public int translateY;
	private Image[] images;
	private Image bufferImageA;
	private Image bufferImageB;
	private Image introImage;
	private Image logoImage;
	private Player mPlayer;
	public int currentMusic;
	public int textScrollY;
	private int selectedRole;
	private int currentPlayer;
	private int player1Type;
	private int player2Type;
	private int roundStep;
	private int gamePhase;
	private int levelResult;
	private int overlayMode;
	private int p1Index;
	private int[] p1MoveX;
	private int[] p1MoveY;
	private int[] p1StopFlags;
	private int[] p1EndFlags;
	private int p2Index;
	private int[] p2MoveX;
	private int[] p2MoveY;
	private int[] p2StopFlags;
	private int[] p2EndFlags;
	private int playerX;
	private int redrawFlag;
	public byte soundSetting;

	private void selectMenuItem(int item) {
		switch (item) {

		case 0: // '\0'
			setState(10);
			System.gc();
			System.gc();
			return;

		case 1: // '\001'
			if (isRunning) {
				continueGame();
				return;
			}
			// With no game running, this item opens state 100 instead of resuming.
			setState(100);
			return;

		case 2: // '\002'
			setState(7);
			return;

		case 3: // '\003'
			// Scrolling text starts 20 pixels above the bottom of the screen.
			textScrollY = screenHeight - 20;
			setState(6);
			return;

		case 4: // '\004'
			setState(8);
			return;

		case 5: // '\005'
			setState(9);
			textScrollY = screenHeight - 20;
			return;

		case 6: // '\006'
			// From the main menu, 5000 or more points exits at once; otherwise the promotion
			// screen is shown first.
			if (iState == 5) {
				if (Records.getPoints() >= 5000) {
					exitApp();
					return;
				}
				setState(101);
				return;
			}
			// leaving a running game: free the in-game images
			roundStep = 0;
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
			resetGame();
			setState(4);
			break;

		default:
			break;
		}
	}

	public final void keyPressed(int keyCode) {
		if (iState == 101) {
			if (keyCode == rightSoftKey || translateKey(keyCode) == 8) {
				try {
					acceptPromotion();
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
		if (iState == 104) {
			if (keyCode == leftSoftKey) {
				setState(11);
				return;
			}
			if (translateKey(keyCode) == 8 || keyCode == rightSoftKey) {
				sendSms("0001");
				// menuCommand tells state 106 what the message was for: 1 unlocks the selected
				// role, 2 adds tries.
				randomFactTexts = (new String[] {
	            "\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u3002" });
				menuCommand = 1;
				setState(106);
				return;
			}
		} else
		if (iState == 105) {
			if (keyCode == leftSoftKey) {
				setState(10);
				return;
			}
			if (translateKey(keyCode) == 8 || keyCode == rightSoftKey) {
				sendSms("0002");
				menuCommand = 2;
				randomFactTexts = (new String[] {
	            "\u6b63\u5728\u53d1\u9001\u77ed\u4fe1\u3002" });
				setState(106);
				return;
			}
		} else {
			if (iState == 100) {
				handleNoticeKey(keyCode);
				return;
			}
			if (iState == 102) {
				handleUploadKey(keyCode);
				return;
			}
			if (iState == 106) {
				if (keyCode == leftSoftKey) {
					if (menuCommand == 1) {
						setState(11);
						return;
					}
					if (menuCommand == 2) {
						setState(10);
						return;
					}
				}
			} else
			if (iState == 107) {
				overlayTimer++;
				// overlayTimer counts key presses here, so the overlay closes after 33 presses or
				// on the left soft key.
				if (overlayTimer > 32 || keyCode == leftSoftKey) {
					overlayTimer = 0;
					previousState = 107;
					setState(7);
					return;
				}
			} else {
				if (iState == 13) {
					handleGameKey(keyCode);
					return;
				}
				if (iState == 4) {
					handleTitleKey();
					return;
				}
				if (iState == 5) {
					handleMainMenuKey(keyCode);
					return;
				}
				if (iState == 6) {
					handleHelpKey(keyCode);
					return;
				}
				if (iState == 7) {
					handleScoresKey(keyCode);
					return;
				}
				if (iState == 8) {
					// The setting is written before this key is handled, so what is stored is the
					// value in effect before this press.
					saveSoundSetting();
					handleSettingsKey(keyCode);
					return;
				}
				if (iState == 9) {
					handleAboutKey(keyCode);
					return;
				}
				if (iState == 10) {
					handleModeSelectKey(keyCode);
					return;
				}
				if (iState == 11) {
					handleRoleSelectKey(keyCode);
					return;
				}
				if (iState == 12) {
					handleStageKey(keyCode);
					return;
				}
				if (iState == 15) {
					handleRetryKey(keyCode);
					return;
				}
				if (iState == 16) {
					handleGameMenuKey(keyCode);
					return;
				}
				if (iState == 1) {
					setState(2);
					return;
				}
				if (iState == 2) {
					setState(3);
					return;
				}
				if (iState == 18)
					handleConfirmKey(keyCode);
			}
		}
	}

	public final void keyRepeated(int keyCode) {
		// Held keys repeat everywhere except in the game itself.
		if (iState != 13)
			keyPressed(keyCode);
	}

	public final void keyReleased(int keyCode) {
		// A release while keyDownState is 1 moves it to 2; any other release resets it to 0.
		if (keyDownState == 1) {
			keyDownState = 2;
			return;
		} else {
			keyDownState = 0;
			return;
		}
	}

	public final void run() {
		do {
			if (iState == 13) {
				repaint();
				Thread_Sleep(100);
				// Phases 5, 6 and 55 get a flat extra 100 ms, so each frame lasts 200 ms instead
				// of 100.
				if (gamePhase != 5 && gamePhase != 6 && gamePhase != 55) {
					if (gamePhase == 8 || gamePhase == 9)
						if (currentPlayer == 0) {
							// In phases 8 and 9 the loop waits an extra 200 ms when the current
							// player's step at its index is stopped, ended or has no movement, so
							// those frames stay on screen longer.
							if (p1StopFlags[p1Index] == 1 || p1EndFlags[p1Index] == 1 || p1MoveX[p1Index] == 0 && p1MoveY[p1Index] == 0)
								Thread_Sleep(200);
						} else {
							if (p2StopFlags[p2Index] == 1 || p2EndFlags[p2Index] == 1 || p2MoveX[p2Index] == 0 && p2MoveY[p2Index] == 0)
								Thread_Sleep(200);
						}
				} else {
					Thread_Sleep(100);
				}
			} else
			if (iState == 20) {
				Thread_Sleep(20);
				repaint();
			} else {
			if (iState == 0) {
				// splashOffset grows by screenWidth on every state-0 paint; at a width of 176 the
				// limit is 148, so the first paint pushes it past.
				if (splashOffset < screenWidth / 2 + 60) {
					repaint();
				} else {
					setState(1);
				}
			} else {
			if (iState == 1) {
				setState(2);
			} else {
			if (iState == 2) {
				setState(3);
			} else {
			if (iState == 3) {
				Thread_Sleep(50);
				repaint();
				// loadProgress only stops growing once updateLoading returns true at 60, and then
				// records are read before the title state.
				boolean flag = updateLoading(loadProgress);
				if (flag) {
					loadRecords();
					setState(4);
				}
			} else {
			if (iState == 11) {
				repaint();
				Thread_Sleep(150);
			} else {
			repaint();
			Thread_Sleep(100);
			}}}}}}
		} while (true);
	}

	/**
	 * Interruptions just shorten the wait.
	 */
	private static void Thread_Sleep(int millis) {
		try {
			Thread.sleep(millis);
		}
		catch(Exception exception) {
			return;
		}
	}

	public final void paint(Graphics g) {
		try {
			// State -1 only starts the splash; nothing is drawn on that call.
			if (iState == -1)
				setState(0);
			else
				drawState(g);
		}
		catch(Exception exception) {
			System.out.println((new StringBuffer("paint err:"))
					.append(exception).append(",nState = ").append(iState)
					.toString());
		}
	}

	private void drawState(Graphics g) {
		if (iState == 13) {
			try {
				drawGame(g);
			}
			catch(Exception exception1) {
				System.gc();
				System.gc();
			}
			// States 16 and 17 in iState1 ask for one full redraw of the scene, after which
			// iState1 returns to 12.
			if (iState1 == 16 || iState1 == 17) {
				drawBackground(g);
				iState1 = 12;
				if (levelResult != 5) {
					drawLane(g);
					if (gamePhase == 3) {
						drawImageRegion(g, 0, screenHeight - 112, bgImage, 0, screenHeight - 112, screenWidth, 112);
						restoreArea(g, 0, 35, playerX, 145);
						switch (currentPlayer == 0 ? player1Type : player2Type) {
						case 0: // '\0'
							drawImageRegion(g, playerX - 36, screenHeight - 88, images[35], 0, 0, 64,
									88);
							break;

						case 1: // '\001'
							drawImageRegion(g, playerX - 36, screenHeight - 88, images[37], 0, 0, 64,
									88);
							break;

						case 2: // '\002'
							drawImageRegion(g, playerX - 36, screenHeight - 88, images[43], 0, 0, 64,
									88);
							break;

						case 3: // '\003'
							drawImageRegion(g, playerX - 36, screenHeight - 88, images[45], 0, 0, 64,
									88);
							break;

						default:
							break;
						}
						redrawFlag = 1;
						if (overlayMode == 2)
							drawOverlay(g, false);
					}
				}
			}
			// The vertical translation is undone so the soft-key labels are drawn at fixed screen
			// positions.
			g.translate(0, -g.getTranslateY());
			translateY = 20;
			drawSoftKeys(g, "\u9009\u9879", null);
			return;
		}
		if (iState == 5) {
			menuFromGame = false;
			drawMainMenu(g);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (iState == 100) {
			if (iState1 == 5)
				g.drawImage(images[2], screenWidth / 2 + translateX, 0, anchor2);
			else
				drawBackground(g);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (iState == 102) {
			if (iState1 == 5)
				g.drawImage(images[2], screenWidth / 2 - translateX, 0, anchor2);
			else
				drawBackground(g);
			drawTextBox(g, randomFactTexts);
			// A successful upload clears the points and the pending score; the message text is
			// replaced before the next paint shows it.
			if (requestResult == 1) {
				randomFactTexts = (new String[] {
	            "\u79ef\u5206\u4e0a\u4f20\u6210\u529f\uff0c",
	            "\u60a8\u7684\u79ef\u5206\u5df2\u6e05\u96f6\u3002" });
				clearPoints();
				mScoreAdd = 0;
				requestResult = 0;
			} else if (requestResult > 0) {
				randomFactTexts = (new String[] {
	            "\u79ef\u5206\u4e0a\u4f20\u5931\u8d25\uff0c",
	            "\u8bf7\u91cd\u65b0\u4e0a\u4f20\u3002" });
				requestResult = 0;
			}
			drawSoftKeys(g, "\u9009\u62e9", null);
			return;
		}
		if (iState == 101) {
			if (iState1 == 5)
				g.drawImage(images[2], screenWidth / 2 - translateX, 0, anchor2);
			else
				drawBackground(g);
			drawTextBox(g, promotionTexts);
			drawSoftKeys(g, "\u9009\u62e9", "\u5173\u95ed");
			return;
		}
		if (iState == 104) {
			if (iState1 == 5)
				g.drawImage(images[2], screenWidth / 2 - translateX, 0, anchor2);
			else
				drawBackground(g);
			drawTextBox(g, shopItemLabels);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (iState == 105) {
			if (iState1 == 5) { }
			g.drawImage(images[2], screenWidth / 2 - translateX, 0, anchor2);
			drawTextBox(g, randomFactTexts);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (iState == 106) {
			if (iState1 == 5)
				g.drawImage(images[2], screenWidth / 2 - translateX, 0, anchor2);
			else {
				drawBackground(g);
				if (bgImage == null) {
					g.setColor(0);
					g.fillRect(0, 0, 176, 221);
				}
			}
			drawTextBox(g, randomFactTexts);
			// requestResult 1 means success and any other positive value means failure; it is
			// reset to 0 so the outcome is applied only once.
			if (requestResult > 0) {
				if (requestResult == 1) {
					if (menuCommand == 1) {
						unlockList[selectedRole] = 1;
						setState(11);
					} else if (menuCommand == 2) {
						// A successful message adds two tries, which are saved at once.
						dataGetCount += 2;
						writeTryTimes(dataGetCount);
						setState(10);
					}
				} else if (requestResult > 0) {
					if (menuCommand == 1) {
						randomFactTexts = (new String[] {
	                        "\u8d2d\u4e70\u5931\u8d25\uff0c\u6309",
	                        "\u5de6\u952e\u8fd4\u56de\u4eba\u7269",
	                        "\u9009\u62e9\u754c\u9762\u3002" });
					} else if (menuCommand == 2) {
						randomFactTexts = (new String[] {
	                        "\u8d2d\u4e70\u5931\u8d25\uff0c\u6309",
	                        "\u5de6\u952e\u8fd4\u56de\u6a21\u5f0f",
	                        "\u9009\u62e9\u754c\u9762\u3002" });
					}
				}
				requestResult = 0;
			}
			drawSoftKeys(g, null, "\u8fd4\u56de");
			return;
		}
		if (iState == 107) {
			drawGame(g);
			drawTextBox(g, randomFactTexts);
			drawSoftKeys(g, null, "\u8fd4\u56de");
			return;
		}
		if (iState == 6) {
			drawScrollText(g, helpTexts, -500);
			drawSoftKeys(g, null, "\u8fd4\u56de");
			return;
		}
		if (iState == 7) {
			showTopScores(g);
			drawSoftKeys(g, null, "\u8fd4\u56de");
			return;
		}
		if (iState == 8) {
			drawSettings(g);
			drawSoftKeys(g, "\u53d8\u66f4", "\u8fd4\u56de");
			return;
		}
		if (iState == 9) {
			drawScrollText(g, textList, -260);
			drawSoftKeys(g, null, "\u8fd4\u56de");
			return;
		}
		if (iState == 10) {
			drawModeSelect(g);
			drawModeInfo(g);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (iState == 11) {
			drawRoleSelect(g);
			drawRoleInfo(g);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (iState == 12) {
			drawStageScreen(g);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (iState == 16) {
			menuFromGame = true;
			drawGameMenu(g);
			drawSoftKeys(g, "\u9009\u62e9", "\u8fd4\u56de");
			return;
		}
		if (iState == 3) {
			fillBackground(g, 0xffffff);
			drawImageCentered(g, logoImage);
			drawLoadingBar(g);
			return;
		}
		if (iState == 4) {
			// The splash images are dropped before the title images load, to make room for them in
			// memory.
			if (introImage != null)
				introImage = null;
			if (logoImage != null)
				logoImage = null;
			System.gc();
			// Title images are loaded only when missing, so repeated title frames don't reload
			// them.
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
			g.drawImage(images[2], 0, 0, anchor);
			g.drawImage(images[52], screenWidth / 2 - translateX, 30 - translateY, anchor2);
			g.setColor(0xffffff);
			g.drawImage(images[29], screenWidth / 2 - translateX, (screenHeight - 25) - images[29]
					.getHeight()
					- translateY, anchor2);
			// blink the prompt every third frame
			if (blinkCounter % 3 == 0)
				blinkVisible = !blinkVisible;
			if (blinkVisible)
				g.drawString(pressKeyText, screenWidth / 2 - translateX, (screenHeight - 60) - 10 - translateY,
						anchor2);
			blinkCounter++;
			return;
		}
		if (iState == 15) {
			fillBackground(g, 0x8cdafc);
			drawRetryScreen(g);
			drawSoftKeys(g, "\u5173\u95ed", "\u91cd\u8bd5");
			return;
		}
		if (iState == 1 || iState == 2)
			return;
		if (iState == 0) {
			try {
				if (logoImage == null)
					logoImage = Image.createImage("/image/sammy.png");
			}
			catch(Exception exception2) { }
			splashOffset += screenWidth;
			g.setClip(0, 0, screenWidth, screenHeight);
			return;
		}
		if (iState == 18) {
			drawConfirmDialog(g);
			return;
		}
		if (iState == 20) {
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			drawLoadingBar(g);
			stageGenerated();
		}
	}

	private void currentTime() {
		System.currentTimeMillis();
	}

	/**
	 * Keys 5, 2, 8, 6 and 4 are mapped straight to the Canvas FIRE, UP, DOWN, RIGHT and LEFT
	 * actions; soft keys pass through unchanged so callers can compare them with leftSoftKey and
	 * rightSoftKey.
	 */
	private int translateKey(int keyCode) {
	if (keyCode == 53)
		return 8;
	if (keyCode == 50)
		return 1;
	if (keyCode == 56)
		return 6;
	if (keyCode == 54)
		return 5;
	if (keyCode == 52)
		return 2;
	if (keyCode == rightSoftKey || keyCode == leftSoftKey)
		return keyCode;
	else {
		int action = getGameAction(keyCode);
		return action;
	}
	}

	private void fillBackground(Graphics g, int color) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(color);
		g.fillRect(0, 0, screenWidth, screenHeight);
	}

	/**
	 * The clip is set to the destination box and the image is moved back by (srcX, srcY): with x
	 * 10 and srcX 64, the image is drawn at -54, so its column 64 appears at 10.
	 */
	private void drawImageRegion(Graphics g, int x, int y, Image image, int srcX, int srcY, int width,
			int height) {
		g.setClip(x - translateX, y - translateY, width, height);
		try {
			g.drawImage(image, x - srcX - translateX, y - srcY - translateY, anchor);
		}
		catch(Exception exception) { }
		// The clip goes back to the full screen, so the next draw is not cut to this box.
		g.setClip(0, 0, screenWidth, screenHeight);
	}

	private void drawImageCentered(Graphics g, Image image) {
		if (image != null)
			drawImageOffset(g, image, 0, -40);
	}

	/**
	 * The image is centred vertically and then moved by dy: a 100-pixel image on a 221-pixel
	 * screen with dy -40 is drawn at y 20.
	 */
	private void drawImageOffset(Graphics g, Image image, int dx, int dy) {
		if (image != null)
			g.drawImage(image, screenWidth / 2 + dx - translateX, (screenHeight - image.getHeight()) / 2 + dy
					- translateY, anchor2);
	}

	// draws the text line by line, lines being separated by '&'
	private void drawMultiline(Graphics g, String s, int x, int y, int textAnchor, int lineHeight) {
		// Lines that fall outside the screen are skipped but still move y down; "ab&c" at y 10
		// with a 12-pixel line height puts "ab" at 10 and "c" at 22.
		int start = 0;
		int index;
		do {
			index = s.indexOf("&", start);
			if (y >= 0 && y < screenHeight)
				g.drawSubstring(s, start, index != -1 ? index - start : s.length() - start, x,
						y, textAnchor);
			start = index + 1;
			y += lineHeight;
		} while (index != -1);
	}

	/**
	 * The shadow is offset by 4, the border by 2 and the fill by 3, all 10 pixels lower; with
	 * bottom 100 and height 50 they start at y 64, 62 and 63.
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

	private void drawTitledPanel(Graphics g, int bottom, int height, String s, int unusedColor,
			int shadowColor, int borderColor, int fillColor, int textColor) {
		drawBevelFrame(g, bottom, height, shadowColor, borderColor, fillColor);
		g.setColor(textColor);
		g.setFont(fontMedium);
		drawMultiline(g, s, 10, (bottom - height) + 7 + 10, anchor, fontMedium.getHeight());
	}

	/**
	 * The labels sit at fixed coordinates with TOP|RIGHT and TOP|LEFT anchors; a null label is not
	 * drawn.
	 */
	private void drawSoftKeys(Graphics g, String rightLabel, String leftLabel) {
		g.setClip(0, 0, screenWidth, screenHeight + 1);
		g.setColor(0xff0000);
		g.setFont(fontSmall);
		if (rightLabel != null)
			try {
				g.drawString(rightLabel, 126, (160 - fontSmall.getHeight() - 1) - 10,
						16 | 8);
			}
			catch(Exception exception) { }
		if (leftLabel != null)
			try {
				g.drawString(leftLabel, 2, (160 - fontSmall.getHeight() - 1) - 10,
						16 | 4);
			}
			catch(Exception exception1) { }
	}

	private boolean updateLoading(int progress) {
		try {
			// Below 56 every step drops the buffers and large images again; steps 56 to 59 only
			// advance; 60 or more ends loading without a further increment.
			if (progress < 56) {
				if (bufferImageA != null)
					bufferImageA = null;
				if (bufferImageB != null)
					bufferImageB = null;
				releaseLargeImages();
			} else
			if (progress >= 60)
				return true;
		}
		catch(Exception exception) { }
		// Progress advances even when releasing images throws, so loading always reaches its end.
		loadProgress++;
		return false;
	}

	public final void playerUpdate(Player player, String event, Object eventData) {
		// At the end of media the player is closed, so tracks play once and do not loop.
		if (event.equals("endOfMedia"))
			stopMusic();
	}

	private void playMusic(int music) {
		// Sound plays only when soundSetting is 0; a negative track number is ignored.
		if (soundSetting == 0 && music >= 0) {
			try {
				// The same track restarts the existing player instead of creating a new one.
				if (currentMusic != music) {
					stopMusic();
					mPlayer = Manager
							.createPlayer(getClass().getResourceAsStream(
									(new StringBuffer("/sound/")).append(music)
											.append(".mid").toString()),
									"audio/midi");
					currentMusic = music;
				}
				mPlayer.start();
			}
			catch(Exception exception) { }
			return;
		} else {
			return;
		}
	}

	private void stopMusic() {
		try {
			if (mPlayer == null)
				return;
			// currentMusic is reset so the next playMusic call builds a fresh player, even for the
			// same track.
			currentMusic = -1;
			mPlayer.stop();
			mPlayer.close();
			mPlayer = null;
			return;
		}
		catch(Exception exception) {
			return;
		}
	}

	private void drawLoadingBar(Graphics g) {
		if (iState != 3) {
			drawImageCentered(g, images[0]);
			g.setColor(0xffffff);
		} else {
			g.setColor(0);
		}
		g.setFont(fontMedium);
		g.drawRect((screenWidth - 87) / 2 + 1 - translateX, (109 - 12) - translateY, 87, 6);
		g.drawString("\u8f7d\u5165\u4e2d", screenWidth / 2 - translateX, (122 - 12) - translateY,
				buttonAnchor);
		g.setColor(0xff0000);
		// Each step widens the bar by 2 pixels inside the 87-pixel frame: step 30 fills 60 pixels,
		// and from step 43 the fill stays at 86.
		int barWidth = loadProgress * 2 + 1;
		if (barWidth <= 87)
			g.fillRect((screenWidth - 87) / 2 + 2 - translateX, (110 - 12) - translateY, barWidth - 1, 5);
		else
			g.fillRect((screenWidth - 87) / 2 + 2 - translateX, (110 - 12) - translateY, 86, 5);
	}

}
