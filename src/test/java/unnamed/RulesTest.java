/*
 * Works on a fresh screen each time, calling its private methods through Emulator and checking its
 * fields and the "Bowling" and "TryTimes" records. A second GameScreen built over the same stores
 * shows what was saved.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules under the screens: the high-score table, the records, the string and key helpers and
 * the state history.
 */
public class RulesTest
{
    private GameScreen screen;

    @Before
    public void firstRun() throws Exception
    {
        screen = Emulator.newScreen();
    }

    private boolean add(int score, int name) throws Exception
    {
        return ((Boolean)Emulator.call(screen, "addHighScore", Integer.valueOf(score), Byte.valueOf((byte)name))).booleanValue();
    }

    @Test
    public void highScoreTableKeepsFiveInOrderWithTiesBelowAndDropsAScoreThatBeatsNone() throws Exception
    {
        Emulator.call(screen, "loadRecords");
        add(100, 0);
        add(300, 1);
        add(200, 2);
        add(200, 3);
        // Worked order: 100 goes in, 300 goes above it, 200 (name 2) goes between them, the second
        // 200 (name 3) goes under the first, then 400 goes on top and fills the five slots.
        add(400, 0);
        // A full table whose lowest entry is 100 refuses 50, and addHighScore returns false.
        assertFalse(add(50, 1));
        assertArrayEquals(new int[] { 400, 300, 200, 200, 100 }, (int[])Emulator.get(screen, "highScores"));
        assertArrayEquals(new byte[] { 0, 1, 2, 3, 0 }, (byte[])Emulator.get(screen, "highScoreNames"));
        // A new screen reading the records gets the same table, so each insert was saved.
        GameScreen again = new GameScreen(Bowling.instance);
        Emulator.call(again, "loadRecords");
        assertArrayEquals(new int[] { 400, 300, 200, 200, 100 }, (int[])Emulator.get(again, "highScores"));
    }

    @Test
    public void firstRunCreatesTheRecordsAndTheyAreReadBack() throws Exception
    {
        // The fresh screen holds one play, and the deleted points read as 0.
        assertEquals("one play on first run", 1, Emulator.num(screen, "coins"));
        assertEquals(0, ScoreAccount.getScore());
        Emulator.call(screen, "loadRecords");
        RecordStore store = RecordStore.openRecordStore("Bowling", false);
        // On a first run, loadRecords creates all six records of "Bowling", with every name slot
        // at -1.
        assertEquals(6, store.getNumRecords());
        store.closeRecordStore();
        assertArrayEquals(new byte[] { -1, -1, -1, -1, -1 }, (byte[])Emulator.get(screen, "highScoreNames"));

        Emulator.set(screen, "soundSetting", Byte.valueOf((byte)1));
        Emulator.call(screen, "saveSoundSetting");
        Emulator.call(screen, "writeTryTimes", Integer.valueOf(4));
        // The sound flag and a play count of 4 are written, then read back by a new screen.
        GameScreen again = new GameScreen(Bowling.instance);
        Emulator.call(again, "loadRecords");
        assertEquals(4, Emulator.num(again, "coins"));
        assertEquals(1, Emulator.num(again, "soundSetting"));
    }

    @Test
    public void replaceInStringsChangesOnlyEntriesHoldingTheWholeText() throws Exception
    {
        String lines[] = { "第%隐藏人物", "*倍积分", "a%b%x" };
        // The method is static and returns the same array, changed in place; every '%' in an entry
        // holding "%" is replaced, twice in the third entry.
        assertSame(lines, Emulator.call(null, "replaceInStrings", lines, "%", Character.valueOf('二')));
        assertArrayEquals(new String[] { "第二隐藏人物", "*倍积分", "a二b二x" }, lines);
        // The third entry no longer holds "%x", so it is left as it was.
        Emulator.call(null, "replaceInStrings", lines, "%x", Character.valueOf('-'));
        assertEquals("a二b二x", lines[2]);
        // A null array comes back null.
        assertNull(Emulator.call(null, "replaceInStrings", null, "%", Character.valueOf('二')));
    }

    private int translate(int keyCode) throws Exception
    {
        return ((Integer)Emulator.call(screen, "translateKey", Integer.valueOf(keyCode))).intValue();
    }

    @Test
    public void translateKeyMapsTheNumberKeysAndPassesTheSoftKeys() throws Exception
    {
        // Keys '5', '2', '8', '6' and '4' become 8, 1, 6, 5 and 2; the soft keys -21 and -22 pass
        // unchanged, and the fire key code becomes Canvas.FIRE.
        assertArrayEquals(new int[] { 8, 1, 6, 5, 2, -21, -22, Canvas.FIRE },
            new int[] { translate('5'), translate('2'), translate('8'), translate('6'), translate('4'),
                translate(-21), translate(-22), translate(screen.getKeyCode(Canvas.FIRE)) });
    }

    private int state(int n) throws Exception
    {
        Emulator.call(screen, "setState", Integer.valueOf(n));
        return Emulator.num(screen, "currentState");
    }

    @Test
    public void backGoesOneStepAndStageLoadingKeepsTheTitleAsTheStepBack() throws Exception
    {
        state(4);
        state(5);
        state(7);
        // Going back (17) retraces the path, from 7 to 5 and then from 5 to 4, so more than one
        // step is kept.
        assertEquals(5, state(17));
        assertEquals(4, state(17));
        state(12);
        state(20);
        // Entering stage loading (20) after 12 leaves 4 as the previous state, so back from
        // loading returns to the title.
        assertEquals(4, Emulator.num(screen, "previousState"));
        assertEquals(4, state(17));
    }
}
