/*
 * Starts the game through Emulator, checks that Bowling's GameScreen is the current display, waits
 * with no input for currentState to reach 4, then expects key '5' to move it to 5.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest
{
    @Test
    public void startReachesTitleByItselfAndAKeyOpensTheMainMenu() throws Exception
    {
        Emulator.start();
        GameScreen screen = Emulator.started();
        assertSame("Bowling makes its GameScreen current", screen, Display.getDisplay(Bowling.instance).getCurrent());
        // Polls every 50 ms for up to 20 seconds and stops early at state 4; on timeout, the
        // assert below reports the state actually reached.
        long end = System.currentTimeMillis() + 20000;
        while(Emulator.num(screen, "currentState") != 4 && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertEquals(4, Emulator.num(screen, "currentState"));
        Emulator.key(screen, '5');
        assertEquals(5, Emulator.num(screen, "currentState"));
    }
}
