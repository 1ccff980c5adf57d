/*
 * Choosing exit from the main menu ('5' on the title, '2' wrapping the cursor to the last item,
 * then '5') keeps the MIDlet current below 5000 points and destroys it at 5000.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit from the main menu; it destroys the MIDlet, so it has a JVM of its own.
 */
public class ExitTest
{
    @Test
    public void exitShowsThePromotionUnder5000PointsAndDestroysTheMidletFrom5000() throws Exception
    {
        GameScreen screen = Emulator.newScreen();
        Emulator.title(screen);
        Emulator.key(screen, '5');
        Emulator.key(screen, '2');
        Emulator.key(screen, '5');
        assertEquals(101, Emulator.num(screen, "currentState"));
        assertSame(Bowling.instance, MIDletBridge.getCurrentMIDlet());

        screen = Emulator.newScreen();
        // The points are committed after newScreen, because newScreen deletes every store, this
        // one included.
        ScoreAccount.setScore(5000);
        ScoreAccount.commitScore();
        Emulator.title(screen);
        Emulator.key(screen, '5');
        Emulator.key(screen, '2');
        Emulator.key(screen, '5');
        assertNotSame(Bowling.instance, MIDletBridge.getCurrentMIDlet());
    }
}
