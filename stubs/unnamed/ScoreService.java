package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the points platform's upload service, a server that can't be reached here. It
 * uploads nothing: refresh() prints the points it would upload, read from the account, and leaves
 * the game screen current.
 */
public final class ScoreService
{
    private static ScoreService current;
    private final MIDlet midlet;
    private final GameScreen screen;

    public ScoreService(MIDlet midlet, ScoreAccount account, GameScreen screen)
    {
        this.midlet = midlet;
        this.screen = screen;
        current = this;
    }

    public static void refresh()
    {
        System.out.println("ScoreService stand-in: would upload " + ScoreAccount.getScore() + " points");
        if(current != null)
            Display.getDisplay(current.midlet).setCurrent(current.screen);
    }

    public static void release()
    {
        current = null;
    }
}
