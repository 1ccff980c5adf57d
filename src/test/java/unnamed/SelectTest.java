/*
 * Each test reaches mode select (state 10) by pressing '5' twice on a fresh title. It then steps
 * through character select (11), scene select (12) and stage loading (20) into the game (13),
 * checking the plays needed and spent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * From the main menu through the mode, character and scene screens into a game.
 */
public class SelectTest
{
    private GameScreen screen;

    @Before
    public void toModeScreen() throws Exception
    {
        screen = Emulator.newScreen();
        Emulator.title(screen);
        Emulator.key(screen, '5');
        Emulator.key(screen, '5');
        assertEquals(10, Emulator.num(screen, "currentState"));
    }

    @Test
    public void modeSelectNeedsAPlayLeft() throws Exception
    {
        // With no plays left, key 5 stays at mode select; one play is enough to go on.
        Emulator.set(screen, "coins", Integer.valueOf(0));
        Emulator.key(screen, '5');
        assertEquals(10, Emulator.num(screen, "currentState"));
        Emulator.set(screen, "coins", Integer.valueOf(1));
        Emulator.key(screen, '5');
        assertEquals(11, Emulator.num(screen, "currentState"));
    }

    @Test
    public void lockedCharacterIsRefusedAndStarOpensTheUnlockPrompt() throws Exception
    {
        Emulator.set(screen, "coins", Integer.valueOf(1));
        Emulator.key(screen, '5');
        // '6' moves to character 1, which is locked on a first run, so key 5 is refused and only
        // '*' leads on, to the unlock prompt.
        Emulator.key(screen, '6');
        assertEquals(1, Emulator.num(screen, "activeLevel"));
        Emulator.key(screen, '5');
        assertEquals(11, Emulator.num(screen, "currentState"));
        Emulator.key(screen, '*');
        assertEquals(104, Emulator.num(screen, "currentState"));
    }

    @Test
    public void secondPlayerPicksOnTheNextKeyPress() throws Exception
    {
        Emulator.set(screen, "coins", Integer.valueOf(1));
        // '8' picks the other mode, so character select takes one pick per player; the next '5'
        // fixes player one's character and stays at 11.
        Emulator.key(screen, '8');
        Emulator.key(screen, '5');
        ((int[])Emulator.get(screen, "unlocked"))[2] = 1;
        // Player one takes character 0 here; character 2, unlocked by hand just above, is then
        // reached with '6' twice for player two.
        Emulator.key(screen, '5');
        assertEquals(11, Emulator.num(screen, "currentState"));
        assertFalse((Boolean)Emulator.get(screen, "choosingPlayerOne"));
        Emulator.key(screen, '6');
        Emulator.key(screen, '6');
        Emulator.key(screen, '5');
        assertEquals(12, Emulator.num(screen, "currentState"));
        assertEquals(0, Emulator.num(screen, "characterA"));
        assertEquals(2, Emulator.num(screen, "characterB"));
    }

    @Test
    public void sceneConfirmLoadsTheStageWithOnePlayAndStartsTheGame() throws Exception
    {
        Emulator.set(screen, "coins", Integer.valueOf(3));
        Emulator.key(screen, '5');
        Emulator.key(screen, '5');
        assertEquals(12, Emulator.num(screen, "currentState"));
        Emulator.key(screen, '6');
        Emulator.key(screen, '5');
        assertEquals(20, Emulator.num(screen, "currentState"));
        // Sixty frames are enough to finish loading; the game starts with one of the three plays
        // spent and saved as "2".
        Emulator.frame(screen, 60);
        assertEquals(13, Emulator.num(screen, "currentState"));
        assertEquals(2, Emulator.num(screen, "coins"));
        RecordStore store = RecordStore.openRecordStore("TryTimes", false);
        assertEquals("2", new String(store.getRecord(1)));
        store.closeRecordStore();
    }
}
