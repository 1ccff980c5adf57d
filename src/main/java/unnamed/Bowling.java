/*
 * startApp reuses the screen built on the first start, so a resume after pauseApp shows the same
 * game and restarts its loop; the constructor publishes the MIDlet in the static instance that
 * tests and other classes read.
 */
package unnamed;

import com.cv.sms.SmsFeeApi;

import javax.microedition.lcdui.Display;

/**
 * The MIDlet: it starts the game screen and hands it the pause.
 */
public class Bowling extends SmsFeeApi
{
    public static Bowling instance;
    public static ScoreAccount scoreAccount;
    private GameScreen screen;

    public Bowling()
    {
        instance = this;
    }

    protected void startApp()
    {
        if(screen == null)
            screen = new GameScreen(this);
        Display.getDisplay(this).setCurrent(screen);
        screen.startLoop();
    }

    protected void pauseApp()
    {
        if(screen != null)
            screen.pauseGame();
    }

    public void destroyApp(boolean unconditional)
    {
    }
}
