/*
 * Sets a fresh screen's states from mode select through stage loading to reach the lane. Tests
 * then either play frames, pressing key 5 at the aim, swing and power moments, or set the
 * score-card fields directly and press key 5 to end a frame or a game. Fields ending in A and B
 * belong to the two sides, and activeSide picks the side that bowls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * A game on the lane: bowling, the score card, the turn change, the computer's turn, the end of
 * a game and the in-game menu.
 */
public class PlayTest
{
    private GameScreen screen;

    @Before
    public void onTheLane() throws Exception
    {
        screen = Emulator.newScreen();
        Emulator.title(screen);
        // Five plays are set so that stage loading, which spends one, finds enough.
        Emulator.set(screen, "coins", Integer.valueOf(5));
        Emulator.call(screen, "setState", Integer.valueOf(10));
        Emulator.call(screen, "setState", Integer.valueOf(11));
        Emulator.load(screen);
        assertEquals(13, Emulator.num(screen, "currentState"));
    }

    private int phase() throws Exception
    {
        return Emulator.num(screen, "phase");
    }

    /** Frames until the ball reaches the pins, with key 5 for aim, swing and power when asked. */
    private void bowlUntilPinsAreHit(boolean keys) throws Exception
    {
        // Up to 3000 frames are allowed; the loop stops as soon as rollsThrown moves from 0 to 1,
        // and the assertion reports a ball that never arrived.
        for(int i = 0; i < 3000 && Emulator.num(screen, "rollsThrown") == 0; i++)
        {
            // With keys false nothing is pressed, as the computer's turn needs.
            if(keys && phase() == 3)
            {
                int throwPhase = Emulator.num(screen, "throwPhase");
                int gauge = Emulator.num(screen, "gaugeShown");
                if(throwPhase == 0 && Emulator.num(screen, "bowlerPose") == 1 || throwPhase == 1 && gauge == 1 || throwPhase == 2 && gauge == 2)
                    Emulator.key(screen, '5');
            }
            Emulator.frame(screen, 1);
        }
        assertEquals("the ball reached the pins", 1, Emulator.num(screen, "rollsThrown"));
    }

    @Test
    public void aBallIsAimedSwungAndPoweredThenThePinsAreCounted() throws Exception
    {
        bowlUntilPinsAreHit(true);
        assertEquals(5, phase());
        Emulator.frame(screen, 6);
        int[] pins = (int[])Emulator.get(screen, "pinsDown");
        int down = 0;
        // Pins 1 to 10 count as down where pinsDown is above 0; index 0 is not counted.
        for(int i = 1; i <= 10; i++)
            if(pins[i] > 0)
                down++;
        assertEquals(down, ((int[])Emulator.get(screen, "firstBallA"))[0]);
        // All ten down leads to phase 15 and fewer to phase 11; for example, 7 pins down gives
        // firstBallA[0] = 7 and phase 11.
        assertEquals(down == 10 ? 15 : 11, phase());
    }

    /** Puts the game at the score card of the last frame, waiting for key 5. */
    private void lastScoreCard(int mode, int side) throws Exception
    {
        Emulator.set(screen, "gameMode", Integer.valueOf(mode));
        Emulator.set(screen, "activeSide", Integer.valueOf(side));
        // Frame indexes start at 0, so 9 is the tenth frame for both sides.
        Emulator.set(screen, "frameA", Integer.valueOf(9));
        Emulator.set(screen, "frameB", Integer.valueOf(9));
        Emulator.set(screen, "lastFrameRoll", Integer.valueOf(4));
        Emulator.set(screen, "phase", Integer.valueOf(9));
        Emulator.set(screen, "keyStep", Integer.valueOf(5));
    }

    @Test
    public void aFinishedSingleGameRewardsFilesTheScoreAndEndsAtTheTitle() throws Exception
    {
        int before = ScoreAccount.getScore();
        Emulator.set(screen, "pointsMultiplier", Integer.valueOf(2));
        Emulator.set(screen, "strikeCount", Integer.valueOf(0));
        int[] pins = (int[])Emulator.get(screen, "pinsDown");
        // Every pin gets a nonzero value, so all ten read as down.
        for(int i = 1; i <= 10; i++)
            pins[i] = i;
        ((int[])Emulator.get(screen, "frameTotalA"))[9] = 123;
        lastScoreCard(0, 0);
        Emulator.key(screen, '5');
        assertEquals(107, Emulator.num(screen, "currentState"));
        // The reward is added to the points held before the game, so the expected value is built
        // on before rather than 0.
        assertEquals("50 x multiplier 2 x (1 + one strike)", before + 200, ScoreAccount.getScore());
        // The tenth-frame total of 123 becomes the top score, filed under name byte 0.
        assertEquals(123, ((int[])Emulator.get(screen, "highScores"))[0]);
        assertEquals(0, ((byte[])Emulator.get(screen, "highScoreNames"))[0]);
        // From the result state (107), the left soft key opens the rankings (7), and key 5 there
        // leads to the title (4).
        Emulator.key(screen, -21);
        assertEquals(7, Emulator.num(screen, "currentState"));
        Emulator.key(screen, '5');
        assertEquals(4, Emulator.num(screen, "currentState"));
    }

    @Test
    public void aMatchWonByPlayerTwoIsFiledUnderPlayerTwosCharacter() throws Exception
    {
        Emulator.set(screen, "characterA", Integer.valueOf(0));
        Emulator.set(screen, "characterB", Integer.valueOf(2));
        ((int[])Emulator.get(screen, "frameTotalA"))[9] = 50;
        ((int[])Emulator.get(screen, "frameTotalB"))[9] = 80;
        lastScoreCard(1, 1);
        // Side B's 80 beats side A's 50, so the winner's total and character 2 are filed, not
        // player A's.
        Emulator.key(screen, '5');
        assertEquals(107, Emulator.num(screen, "currentState"));
        assertEquals(80, ((int[])Emulator.get(screen, "highScores"))[0]);
        assertEquals(2, ((byte[])Emulator.get(screen, "highScoreNames"))[0]);
    }

    @Test
    public void inATwoPlayerGameTheTurnPassesAfterEachFrame() throws Exception
    {
        Emulator.set(screen, "gameMode", Integer.valueOf(1));
        Emulator.set(screen, "phase", Integer.valueOf(9));
        Emulator.set(screen, "keyStep", Integer.valueOf(5));
        // In mode 1 the key at the score card ends A's frame: A's frame index moves to 1, the turn
        // passes to side 1 and phase becomes 100.
        Emulator.key(screen, '5');
        assertEquals(1, Emulator.num(screen, "activeSide"));
        assertEquals(1, Emulator.num(screen, "frameA"));
        assertEquals(100, phase());
        // keyStep is set back to 5 so that the score card takes key 5 again.
        Emulator.set(screen, "keyStep", Integer.valueOf(5));
        Emulator.key(screen, '5');
        assertEquals(0, Emulator.num(screen, "activeSide"));
        assertEquals(1, Emulator.num(screen, "frameB"));
    }

    @Test
    public void theComputerBowlsItsTurnWithoutKeys() throws Exception
    {
        Emulator.set(screen, "gameMode", Integer.valueOf(2));
        // Mode 2 with side 1 active is the computer's turn; its ball must reach the pins within
        // the loop's frames with no keys at all.
        Emulator.set(screen, "activeSide", Integer.valueOf(1));
        bowlUntilPinsAreHit(false);
    }

    @Test
    public void inGameMenuResumesOrQuitsToTheTitleAndPauseOpensIt() throws Exception
    {
        // -22 opens the in-game menu (16), and -21 resumes the game (13).
        Emulator.key(screen, -22);
        assertEquals(16, Emulator.num(screen, "currentState"));
        Emulator.key(screen, -21);
        assertEquals(13, Emulator.num(screen, "currentState"));
        Emulator.key(screen, -22);
        // '2' wraps the cursor from 0 to 4, and key 5 on item 4 quits to the title.
        Emulator.key(screen, '2');
        assertEquals("the cursor wraps to the last item", 4, Emulator.num(screen, "gameMenuCursor"));
        Emulator.key(screen, '5');
        assertEquals(4, Emulator.num(screen, "currentState"));

        // The second half uses the screen that Bowling started, since pauseApp reaches only that
        // one.
        GameScreen shown = Emulator.started();
        Emulator.call(shown, "setState", Integer.valueOf(13));
        Emulator.start().pauseApp();
        assertEquals(16, Emulator.num(shown, "currentState"));
        assertEquals(13, Emulator.num(shown, "previousState"));
        // The started screen is put back at the title, the state start waits for, so tests run
        // after this one find it as expected.
        Emulator.call(shown, "setState", Integer.valueOf(4));
    }
}
