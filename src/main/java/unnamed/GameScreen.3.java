package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class GameScreen extends GameCanvas implements Runnable, PlayerListener
{
	public GameHost assets;
	private int pendingAction = 0;
	public String costText;
	private String[] messages = null;
	private String[] helpLines;
	public int coins = 0;
	public int blinkTimer = 0;
	public int currentLevel = 1;
	public int bestScore;
	public int bonusLevel = 0;
	public int level = 1;
	public int[] unlocked;
	public String statusText;
	public String contact;
	public String bonusLabel;
	public String caption;
	public boolean dirty;
	public int blinkCounter;
	public boolean blinkOn;
	public int frameCount;
	public int cursorX;
	public int level2;
	public static final String[] menuItems = new String[] { "开始", "积分上传", "排行", "帮助", "设定", "关于", "退出" };
	public static final String[] subMenuItems = new String[] { "排行", "帮助", "设定", "关于", "退出" };
	public static final String[] menuItemsMode = new String[] { "单人", "双人", "与电脑比赛" };
	public int screenWidth;
	public int screenHeight;
	public final int bottomLimit;
	public Font defaultFont;
	public int anchor;
	public int anchor2;
	public int selectKey;
	public int backKey;
	public int previousState;
	public int offsetX;
	public int offsetY;
	private Image[] images;
	public RecordStore recordStore;
	public int[] highScores;
	public byte[] highScoreNames;
	public int itemCount;
	private int menuCursor;
	private int listScroll;
	public int bottomY;
	public int pageCount;
	private int settingsCursor;
	private int ballCount;
	private int frameDelay;
	private int activeLevel;
	private int activeSide;
	private int currentPlayer;
	private boolean choosingPlayerOne;
	private int hitCount;
	private int currentSlot;
	private int frameCounter;
	private int laneCount;
	public byte keyCode;
	private int totalPoints;

	private boolean loadRecords() {
		highScores = new int[5];
		highScoreNames = new byte[5];
		if (openStore()) {
			try {
				for (int i = 0; i < 5; ++i) {
					final byte[] record = this.recordStore.getRecord(i + 1);
					// Scores are stored big-endian in the first four bytes. The low bytes never
					// overlap, so the + acts like |. For example, bytes 0,0,1,44 give 256 + 44 =
					// 300.
					this.highScores[i] = ((record[0] & 0xFF) << 24 | (record[1] & 0xFF) << 16 | ((record[2] & 0xFF) << 8) + (record[3] & 0xFF));
					this.highScoreNames[i] = record[4];
				}
				// Record 6 holds a single byte, the sound flag: 0 means on and 1 means off.
				this.keyCode = this.recordStore.getRecord(6)[0];
			}
			catch (Exception ex) {
				// If any record is missing or shorter than expected, the method returns false here
				// and the arrays may be only partly filled.
				return false;
			}
		}
		else {
			try {
				this.recordStore = RecordStore.openRecordStore("Bowling", false);
			}
			catch (RecordStoreNotFoundException ex) {
				try {
					// A new store numbers its records from 1. So the five score records below
					// become IDs 1 to 5 and the sound byte becomes ID 6, which matches the
					// getRecord calls above.
					this.recordStore = RecordStore.openRecordStore("Bowling", true);
					final byte[] record = new byte[5];
					record[0] = 0;
					record[1] = 0;
					record[2] = 0;
					record[3] = 0;
					// A name byte of -1 marks an empty slot. drawRankings maps it to no name.
					record[4] = -1;
					for (int i = 0; i < 5; ++i) {
						this.recordStore.addRecord(record, 0, record.length);
						this.highScoreNames[i] = -1;
					}
					record[0] = 0;
					this.keyCode = 0;
					// Only the first byte is written, so record 6 is one byte long.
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

	private boolean saveSoundSetting() {
		byte[] array = new byte[] { this.keyCode };
		if (openStore()) {
			try {
				this.recordStore.setRecord(6, array, 0, array.length);
			}
			catch (Exception ex) {
				return false;
			}
			closeStore(this.recordStore);
			return true;
		}
		return false;
	}

	private boolean addHighScore(final int score, final byte name) {
		boolean inserted = false;
		final byte[] data = new byte[5];
		int i = 0;
		while (i < 5) {
			// The strict < keeps the list in descending order and puts a tie below the existing
			// equal score. For example, inserting 150 into 300,200,100,0,0 gives
			// 300,200,150,100,0. A score that beats none of the five is dropped and nothing is
			// written.
			if (this.highScores[i] < score) {
				// Shift from the bottom up so the last entry falls off before any entry is
				// overwritten.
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
			// All five records are rewritten, not just the changed one, because the insert can
			// move every entry below it.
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
	 * This never creates the store. It only replaces recordStore when the open succeeds.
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

	private void trimMemory() {
		// Drop these images so they can be collected before state 5 loads its own.
		this.images[52] = null;
		this.images[29] = null;
		System.gc();
		System.gc();
		this.setState(5);
		this.stopMusic();
	}

	private void handleMainMenuKey(final int key) {
		if (this.translateKey(key) == 1) {
			if (this.menuCursor > 0) {
				--this.menuCursor;
			}
			else {
				// Wraps between 0 and 6, one position for each of the seven menuItems.
				this.menuCursor = 6;
			}
			this.repaint();
		}
		else if (this.translateKey(key) == 6) {
			if (this.menuCursor < 6) {
				++this.menuCursor;
			}
			else {
				this.menuCursor = 0;
			}
			this.repaint();
		}
		else if (key == this.backKey || this.translateKey(key) == 8) {
			this.enterState(this.menuCursor);
		}
		else if (key == this.selectKey) {
			this.setState(4);
		}
	}

	private void drawMainMenu(final Graphics graphics) {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
		graphics.drawImage(this.images[2], this.screenWidth / 2 - this.offsetX, 0, this.anchor2);
		// Seven items are drawn over six middle panel tiles. The rows argument controls the panel
		// height and count controls the number of text lines.
		this.drawMenuList(graphics, GameScreen.menuItems, this.screenWidth / 2, 20, 18, 7, this.menuCursor, 16777215, 4210752, 6);
	}

	private void drawMenuList(final Graphics graphics, final String[] items, final int x, int y, final int lineHeight, final int count, final int selected, final int selectedColor, final int normalColor, final int rows) {
		try {
			// Other handlers null these images to free memory, so they are reloaded on demand
			// before each draw. Any exception is swallowed and leaves the frame partly drawn.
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
			graphics.drawImage(this.images[53], x - this.offsetX, -this.offsetY + top, this.anchor2);
			int panelY = top + this.images[53].getHeight();
			for (int i = 0; i < rows; ++i) {
				graphics.drawImage(this.images[50], x - this.offsetX, -this.offsetY + panelY, this.anchor2);
				panelY += this.images[50].getHeight();
			}
			graphics.drawImage(this.images[54], x - this.offsetX, -this.offsetY + panelY, this.anchor2);
			for (int j = 0; j < count; ++j) {
				if (j == selected) {
					graphics.setColor(selectedColor);
					graphics.drawImage(this.images[51], x - this.offsetX, -this.offsetY + y + this.images[53].getHeight(), this.anchor2);
				}
				else {
					graphics.setColor(normalColor);
				}
				graphics.drawString(items[j], x - this.offsetX, -this.offsetY + y - 4 + this.images[53].getHeight(), this.anchor2);
				y += lineHeight;
			}
		}
		catch (Exception ex) {}
	}

	private void drawPanel(final Graphics graphics, final int x, int y, final int rows) {
		try {
			// The panel is drawn 6 pixels above the requested y.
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
			graphics.drawImage(this.images[53], x - this.offsetX, -this.offsetY + y, this.anchor2);
			int panelY = y + this.images[53].getHeight();
			for (int i = 0; i < rows; ++i) {
				graphics.drawImage(this.images[50], x - this.offsetX, -this.offsetY + panelY, this.anchor2);
				panelY += this.images[50].getHeight();
			}
			graphics.drawImage(this.images[54], x - this.offsetX, -this.offsetY + panelY, this.anchor2);
		}
		catch (Exception ex) {}
	}

	private void handleRankingKey(final int key) {
		// If itemCount is no larger than visibleLines, the down check never passes and the list
		// cannot scroll.
		final int visibleLines = (this.bottomLimit - 20) / this.defaultFont.getHeight();
		if (this.translateKey(key) == 1 && this.listScroll > 0) {
			--this.listScroll;
			this.repaint();
		}
		else if (this.translateKey(key) == 6 && this.listScroll < this.itemCount - visibleLines) {
			++this.listScroll;
			this.repaint();
		}
		else if (key == this.selectKey || this.translateKey(key) == 8) {
			this.setState(17);
		}
	}

	private void drawCredits(final Graphics graphics, final String[] lines, final int minY) {
		if (this.previousState == 5) {
			graphics.drawImage(this.images[2], this.screenWidth / 2 - this.offsetX, 0, this.anchor2);
		}
		else {
			this.drawBackground(graphics);
		}
		this.drawPanel(graphics, this.screenWidth / 2, 25, 6);
		graphics.setClip((this.screenWidth - this.images[53].getWidth()) / 2 - 10 - 5, 10, this.images[53].getWidth() - 20, 125);
		graphics.setColor(16777215);
		int lineY = this.bottomY;
		for (int i = 0; i < lines.length; ++i) {
			// Only lines inside the 30 to 170 band are drawn. Lines are 20 pixels apart, and the
			// whole block moves up 2 pixels per frame.
			if (lineY >= 30 && lineY <= 170) {
				graphics.drawString(lines[i], (this.screenWidth - this.images[53].getWidth()) / 2 + 14 - 5 - this.offsetX, -this.offsetY + lineY - 10, this.anchor);
			}
			lineY += 20;
		}
		// scroll the text upwards and restart at the bottom
		this.bottomY -= 2;
		if (this.bottomY <= minY) {
			// Once the text has scrolled past minY, it restarts near the bottom of the screen.
			this.bottomY = this.screenHeight - 20;
		}
	}

	private void handleHelpKey(final int key) {
		if (key == this.selectKey || this.translateKey(key) == 8) {
			// When bestScore is 107, leaving help goes to state 4. Any other value returns to
			// state 17. The value is reset to -1 afterwards, so the next exit takes the default
			// path.
			if (this.bestScore == 107) {
				this.clearImages();
				this.setState(4);
			}
			else {
				this.setState(17);
			}
			this.bestScore = -1;
		}
	}

	private void drawClearArchiveConfirm(final Graphics graphics) {
		if (!this.dirty) {
			graphics.drawImage(this.images[2], this.screenWidth / 2 - this.offsetX, 0, this.anchor2);
		}
		else {
			this.drawBackground(graphics);
		}
		graphics.setColor(16777215);
		graphics.drawString("是否要清空存档?", this.screenWidth / 2 - this.offsetX, -this.offsetY + this.screenHeight / 2, this.anchor2);
		this.drawSoftKeys(graphics, "是", "否");
	}

	private void drawRankings(final Graphics graphics) {
		if (this.previousState == 5) {
			graphics.drawImage(this.images[2], this.screenWidth / 2 - this.offsetX, 0, this.anchor2);
		}
		else {
			this.drawBackground(graphics);
		}
		graphics.setFont(this.defaultFont);
		int i = 20;
		this.drawPanel(graphics, this.screenWidth / 2, 35, 5);
		for (int j = 0; j < 5; ++j) {
			String s = "";
			// Only name bytes 0 to 3 have a name. Any other value, including -1, leaves s empty.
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
			// Only positive scores get a row, and i advances only for a drawn row, so the drawn
			// rows are packed together.
			if (this.highScores[j] > 0) {
				graphics.setColor(16777215);
				if (this.images[53] == null) {
					this.images[53] = loadImage("/image/53.png");
				}
				graphics.drawString(new StringBuffer(String.valueOf(j + 1)).append(" . ").toString(), 10, -this.offsetY + i + 2 + this.images[53].getHeight() + 10, this.anchor);
				// This reference comparison works because s is always either the "" literal or
				// another literal.
				if (s != "") {
					graphics.drawString(s, 25, -this.offsetY + i + 2 + this.images[53].getHeight() + 10, this.anchor);
					graphics.drawString(new StringBuffer(String.valueOf(this.highScores[j])).toString(), 90, -this.offsetY + i + 2 + this.images[53].getHeight() + 10, this.level2);
				}
				i += 20;
			}
		}
	}

	private void handleSoundKey(final int key) {
		if (this.translateKey(key) == 1 && this.pageCount > 0) {
			--this.pageCount;
			this.repaint();
		}
		else if (this.translateKey(key) == 6 && this.pageCount < 1) {
			++this.pageCount;
			this.repaint();
		}
		else if (key == this.backKey || this.translateKey(key) == 8) {
			if (this.pageCount == 0) {
				// A keyCode of 0 means sound on. Music is stopped before switching it off. Only
				// the field changes here; record 6 is written by saveSoundSetting.
				if (this.keyCode == 0) {
					this.stopMusic();
					this.keyCode = 1;
				}
				else {
					this.keyCode = 0;
				}
			}
			else if (this.pageCount == 1) {
				this.setState(18);
			}
			this.repaint();
		}
		else if (key == this.selectKey) {
			this.setState(17);
		}
	}

	private void drawSoundMenu(final Graphics graphics) {
		if (this.previousState == 5) {
			graphics.drawImage(this.images[2], this.screenWidth / 2 - this.offsetX, 0, this.anchor2);
		}
		else {
			this.drawBackground(graphics);
		}
		this.drawPanel(graphics, this.screenWidth / 2, 60, 2);
		if (this.pageCount == 0) {
			graphics.drawImage(this.images[51], this.screenWidth / 2 - this.offsetX, -this.offsetY + 56 + 20, this.anchor2);
		}
		else {
			graphics.drawImage(this.images[51], this.screenWidth / 2 - this.offsetX, -this.offsetY + 76 + 20, this.anchor2);
		}
		for (int i = 0; i < 2; ++i) {
			if (i == 0) {
				if (this.keyCode == 0) {
					graphics.drawString("声音  开", this.screenWidth / 2 - this.offsetX, -this.offsetY + 54 + 20, this.anchor2);
				}
				else {
					graphics.drawString("声音  关", this.screenWidth / 2 - this.offsetX, -this.offsetY + 54 + 20, this.anchor2);
				}
			}
			else {
				graphics.drawString("清空存档", this.screenWidth / 2 - this.offsetX, -this.offsetY + 74 + 20, this.anchor2);
			}
		}
	}

	private void handleAboutKey(final int key) {
		if (key == this.selectKey || this.translateKey(key) == 8) {
			this.setState(17);
		}
	}

	private void handleGameMenuKey(final int key) {
		if (this.translateKey(key) == 1) {
			if (this.settingsCursor > 0) {
				--this.settingsCursor;
			}
			else {
				this.settingsCursor = 4;
			}
			this.repaint();
		}
		else if (this.translateKey(key) == 6) {
			if (this.settingsCursor < 4) {
				++this.settingsCursor;
			}
			else {
				this.settingsCursor = 0;
			}
			this.repaint();
		}
		else if (key == this.backKey || this.translateKey(key) == 8) {
			// It is set before entering the state because the target screens draw the title image
			// only when previousState is 5.
			this.previousState = 13;
			// subMenuItems are menuItems 2 to 6, so adding 2 maps this cursor onto the main menu's
			// state numbers.
			this.enterState(this.settingsCursor + 2);
		}
		else if (key == this.selectKey) {
			this.setState(13);
			// These menu images are freed while playing. drawMenuList and drawPanel reload them
			// when they are next needed.
			this.images[50] = null;
			this.images[51] = null;
			this.images[52] = null;
			this.images[53] = null;
			this.images[54] = null;
			System.gc();
			System.gc();
		}
	}

	private void drawSettings(final Graphics graphics) {
		this.drawBackground(graphics);
		this.drawMenuList(graphics, subMenuItems, this.screenWidth / 2, 25, 20, 5, this.settingsCursor, 16777215, 4210752, 5);
	}

	private void handleConfirmKey(final int key) {
		if (key == this.backKey || this.translateKey(key) == 8) {
			this.clearImages();
			this.setState(4);
		}
		else if (key == this.selectKey) {
			this.setState(10);
		}
	}

	private void handleClearArchive(final int key) {
		if (key == this.backKey || this.translateKey(key) == 8) {
			// The in-memory scores are cleared before the store is opened, so they stay empty even
			// if the open fails.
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
				// Clearing the archive also turns sound back on.
				record[0] = 0;
				this.keyCode = 0;
				this.recordStore.setRecord(6, record, 0, 1);
				closeStore(this.recordStore);
			}
			catch (RecordStoreNotOpenException ex) {
				return;
			}
			catch (InvalidRecordIDException ex) {
				ex.printStackTrace();
				return;
			}
			catch (RecordStoreException ex) {
				return;
			}
			catch (SecurityException ex) {
				return;
			}
			catch (Exception ex) {
				return;
			}
			// This is reached only when every write succeeded. On any failure the screen stays on
			// the confirm prompt.
			this.setState(17);
		}
		else if (key == this.selectKey) {
			this.setState(17);
		}
	}

	private void drawScoreHeader(final Graphics graphics) {
		this.drawTitledPanel(graphics, this.bottomLimit, 50, new StringBuffer("高分榜: ").append(this.highScores[0]).append("&").append("您的积分").append(": ").append(this.totalPoints).toString(), 9231100, 12632256, 0, 16776960, 0);
	}

	private void handleModeKey(final int key) {
		if (this.translateKey(key) == 1) {
			// Cycles through 0 to 2, one value for each of the three menuItemsMode entries.
			this.frameDelay = ((this.frameDelay > 0) ? (this.frameDelay - 1) : 2);
			this.repaint();
		}
		else if (this.translateKey(key) == 6) {
			this.frameDelay = ((this.frameDelay < 2) ? (this.frameDelay + 1) : 0);
			this.repaint();
		}
		else if (key == this.backKey || this.translateKey(key) == 8) {
			// Starting needs at least one coin. blinkTimer is reset either way.
			if (this.coins > 0) {
				this.ballCount = this.frameDelay;
				this.blinkTimer = 0;
				this.setState(11);
			}
			else {
				this.blinkTimer = 0;
			}
		}
		else if (key == 42) {
			String[] messages;
			messages = new String[] { "按确认键可购", "买2次游戏机", new StringBuffer("会,本次收费").append(this.costText).toString(), "元不会产生", "其他费用。" };
			this.messages = messages;
			this.setState(105);
		}
		else if (key == this.selectKey) {
			this.setState(5);
		}
	}

	private void drawModeMenu(final Graphics graphics) {
		graphics.setColor(16777215);
		graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
		graphics.drawImage(this.images[2], this.screenWidth / 2 - this.offsetX, 0, this.anchor2);
		this.drawMenuList(graphics, GameScreen.menuItemsMode, this.screenWidth / 2, 25, 20, 3, this.frameDelay, 16777215, 4210752, 3);
	}

	private void handleSlotKey(final int key) {
		if (this.translateKey(key) == 2) {
			if (this.activeLevel > 0) {
				--this.activeLevel;
			}
			else {
				this.activeLevel = 3;
			}
			// skip the slot already taken by the first player
			if (this.frameCounter == this.activeLevel) {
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
		else if (this.translateKey(key) == 5) {
			if (this.activeLevel < 3) {
				++this.activeLevel;
				if (this.unlocked[this.activeLevel] == 0) {
					this.blinkTimer = 0;
				}
			}
			else {
				this.activeLevel = 0;
			}
			if (this.frameCounter == this.activeLevel) {
				if (this.activeLevel < 3) {
					++this.activeLevel;
				}
				else {
					this.activeLevel = 0;
				}
			}
			this.repaint();
		}
		else if (key == 42) {
			// Only a locked slot opens the unlock prompt. The placeholders in helpLines are filled
			// with the slot's numbers. Slot 0 leaves them unchanged.
			if (this.unlocked[this.activeLevel] == 0) {
				this.setState(104);
				this.pendingAction = 0;
				if (this.activeLevel == 1) {
					this.helpLines = replaceInStrings(this.helpLines, "%", '二');
					this.helpLines = replaceInStrings(this.helpLines, "*", '2');
				}
				else if (this.activeLevel == 2) {
					this.helpLines = replaceInStrings(this.helpLines, "%", '三');
					this.helpLines = replaceInStrings(this.helpLines, "*", '3');
				}
				else if (this.activeLevel == 3) {
					this.helpLines = replaceInStrings(this.helpLines, "%", '四');
					this.helpLines = replaceInStrings(this.helpLines, "*", '3');
				}
			}
		}
		else if (key == this.backKey || this.translateKey(key) == 8) {
			switch (this.frameDelay) {
				case 0: {
					if (this.unlocked[this.activeLevel] == 1) {
						this.activeSide = 0;
						this.currentPlayer = 0;
						// level is 1-based while activeLevel is 0-based.
						this.level = this.activeLevel + 1;
						this.bonusLevel = 0;
						this.setState(12);
						this.hitCount = this.activeLevel;
						this.currentSlot = this.activeLevel;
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
					// recursive call then runs with choosingPlayerOne false, so it takes the
					// branch below within the same key press.
					if (this.choosingPlayerOne) {
						this.activeSide = 0;
						this.currentPlayer = 0;
						this.choosingPlayerOne = false;
						this.hitCount = this.activeLevel;
						this.frameCounter = this.hitCount;
						this.setState(11);
						this.handleSlotKey(key);
						break;
					}
					this.frameCounter = 5;
					this.choosingPlayerOne = true;
					this.currentSlot = this.activeLevel;
					this.level = this.activeLevel + 1;
					this.bonusLevel = 0;
					this.setState(12);
					return;
				}
			}
		}
		else if (key == this.selectKey) {
			// Backing out resets the two-player pick so that the next entry starts again with
			// player one.
			this.frameCounter = 5;
			this.choosingPlayerOne = true;
			this.setState(10);
		}
	}

}
