/*
 * Each test starts from a fresh screen at the main menu (state 5). It moves the cursor with '2'
 * and '8', opens items with '5', and checks the states, fields and "Bowling" records that result.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * The main menu and the screens it opens.
 */
public class MenuTest
{
    private GameScreen screen;

    @Before
    public void toMainMenu() throws Exception
    {
        screen = Emulator.newScreen();
        Emulator.title(screen);
        Emulator.key(screen, '5');
        assertEquals(5, Emulator.num(screen, "currentState"));
    }

    private void choose(int item) throws Exception
    {
        // Moves down until the cursor matches; the cursor wraps, so any item from 0 to 6 is
        // reached.
        while(Emulator.num(screen, "menuCursor") != item)
            Emulator.key(screen, '8');
        Emulator.key(screen, '5');
    }

    @Test
    public void mainMenuWrapsOverItsSevenItemsAndLeftSoftKeyGoesBackToTheTitle() throws Exception
    {
        // From item 0, '2' wraps to 6, and '8' from 6 wraps back to 0; -21 is the left soft key.
        Emulator.key(screen, '2');
        assertEquals(6, Emulator.num(screen, "menuCursor"));
        Emulator.key(screen, '8');
        assertEquals(0, Emulator.num(screen, "menuCursor"));
        Emulator.key(screen, -21);
        assertEquals(4, Emulator.num(screen, "currentState"));
    }

    @Test
    public void rankingsHelpAndAboutOpenAndGoBackToTheMenu() throws Exception
    {
        int items[] = { 2, 3, 5 };
        // Items 2, 3 and 5 open states 7, 6 and 9, and each one returns to the menu on '5'.
        int states[] = { 7, 6, 9 };
        for(int i = 0; i < items.length; i++)
        {
            choose(items[i]);
            assertEquals(states[i], Emulator.num(screen, "currentState"));
            Emulator.frame(screen, 2);
            Emulator.key(screen, '5');
            assertEquals(5, Emulator.num(screen, "currentState"));
        }
    }

    private static byte[] record(int id) throws Exception
    {
        RecordStore store = RecordStore.openRecordStore("Bowling", false);
        byte data[] = store.getRecord(id);
        store.closeRecordStore();
        return data;
    }

    @Test
    public void settingsStoreTheSoundFlagAndClearArchiveEmptiesTheTable() throws Exception
    {
        // A 300 is filed first so that clearing the archive has a row to remove.
        Emulator.call(screen, "addHighScore", Integer.valueOf(300), Byte.valueOf((byte)1));
        choose(4);
        assertEquals(8, Emulator.num(screen, "currentState"));
        Emulator.key(screen, '5');
        assertEquals("sound off", 1, Emulator.num(screen, "soundSetting"));
        Emulator.key(screen, '8');
        // Record 6 of the "Bowling" store holds the sound flag byte.
        assertEquals(1, record(6)[0]);
        Emulator.key(screen, '5');
        assertEquals(18, Emulator.num(screen, "currentState"));
        Emulator.key(screen, '5');
        assertEquals(8, Emulator.num(screen, "currentState"));
        assertArrayEquals(new int[5], (int[])Emulator.get(screen, "highScores"));
        // Record 1 holds the cleared table in its stored form.
        assertArrayEquals(new byte[] { 0, 0, 0, 0, -1 }, record(1));
        assertEquals("sound back on", 0, record(6)[0]);
    }

    @Test
    public void pointsUploadReachesTheServiceWithTheAccountsPoints() throws Exception
    {
        ScoreAccount.setScore(1234);
        ScoreAccount.commitScore();
        // System.out is swapped to catch what the upload prints, and it is restored in finally so
        // a failure cannot leave it redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try
        {
            choose(1);
        }
        finally
        {
            System.setOut(out);
        }
        // The printed text must carry the committed 1234, and the screen's points field must hold
        // it too.
        assertTrue(printed.toString(), printed.toString().contains("1234"));
        assertEquals(1234, Emulator.num(screen, "points"));
    }
}
