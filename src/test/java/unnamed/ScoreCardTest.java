/*
 * Fills one side's ball and strike/spare arrays frame by frame through reflection. After each
 * frame it calls that side's computeTotals and drawScoreCard, then compares the running totals in
 * frameTotalA or frameTotalB with hand-worked bowling scores.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * The running totals of both score cards, worked out frame by frame as the game does on each
 * score card: the totals are computed, then the card is painted.
 */
public class ScoreCardTest
{
    private GameScreen screen;

    @Before
    public void setUp() throws Exception
    {
        screen = Emulator.newScreen();
        Emulator.load(screen);
        // This is called again between plays of one test, because each play assumes a card in this
        // reset state.
        Emulator.call(screen, "resetState");
    }

    /** Plays the frames of one side; each frame is {first, second} or, the tenth, {a, b, c}. */
    private int[] play(boolean sideB, int[][] frames) throws Exception
    {
        String p = sideB ? "B" : "A";
        int[] first = (int[])Emulator.get(screen, "firstBall" + p);
        int[] second = (int[])Emulator.get(screen, "secondBall" + p);
        int[] third = (int[])Emulator.get(screen, "thirdBall" + p);
        int[] strike = (int[])Emulator.get(screen, "strike" + p);
        int[] spare = (int[])Emulator.get(screen, "spare" + p);
        for(int k = 0; k < frames.length; k++)
        {
            Emulator.set(screen, "frame" + p, Integer.valueOf(k));
            first[k] = frames[k][0];
            second[k] = frames[k][1];
            strike[k] = frames[k][0] == 10 ? 1 : 0;
            spare[k] = frames[k][0] < 10 && frames[k][0] + frames[k][1] == 10 ? 1 : 0;
            if(k == 9)
            {
                third[k] = frames[k][2];
                // The tenth frame's third ball goes with lastFrameRoll 4, the same value the
                // end-of-game tests use.
                Emulator.set(screen, "lastFrameRoll", Integer.valueOf(4));
            }
            Emulator.call(screen, "computeTotals" + p);
            Emulator.call(screen, "drawScoreCard" + p, Emulator.graphics());
        }
        int[] shown = (int[])Emulator.get(screen, "frameTotal" + p);
        int[] totals = new int[frames.length];
        // Only the played frames are returned; later entries of the shared array are left out.
        System.arraycopy(shown, 0, totals, 0, frames.length);
        return totals;
    }

    private static int[][] frames(int... balls)
    {
        // Balls are paired into frames, and an odd last ball is dropped by the integer division.
        int[][] f = new int[balls.length / 2][];
        for(int i = 0; i < f.length; i++)
            f[i] = new int[] { balls[2 * i], balls[2 * i + 1] };
        return f;
    }

    @Test
    public void playerAOpenFramesStrikesAndSpares() throws Exception
    {
        // Worked: 10 + 10 + 3 = 23, then 10 + 3 + 4 gives 40, then 3 + 4 gives 47. The second card
        // reads 7, then 7 + 15 = 22, then 22 + 12 = 34, then 34 + 3 = 37.
        assertArrayEquals(new int[] { 23, 40, 47 }, play(false, frames(10, 0, 10, 0, 3, 4)));
        assertArrayEquals(new int[] { 7, 22, 34, 37 }, play(false, frames(3, 4, 6, 4, 5, 5, 2, 1)));
    }

    @Test
    public void tenthFrameCountsItsThirdBallAndPaysTheStrikeBeforeIt() throws Exception
    {
        int[][] f = frames(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 10, 0, 0, 0);
        f[9] = new int[] { 7, 3, 5 };
        int[] totals = play(false, f);
        // Eight frames of 1 and 1 make 16; the ninth-frame strike adds 10 + 7 + 3 for 36, and the
        // tenth adds 7 + 3 + 5 for 51.
        assertArrayEquals(new int[] { 36, 51 }, new int[] { totals[8], totals[9] });
    }

    @Test
    public void playerBCardIgnoresPlayerASpareTwoFramesBack() throws Exception
    {
        // player A's first frame is 7/3
        play(false, frames(7, 3));
        // B's card reads 7, then a strike plus 6 and 4 for 27, then a spare plus 5 for 42, then 7
        // more for 49; A's 7/3 adds no bonus to B.
        assertArrayEquals(new int[] { 7, 27, 42, 49 }, play(true, frames(3, 4, 10, 0, 6, 4, 5, 2)));
        Emulator.call(screen, "resetState");
        play(false, frames(7, 3));
        assertArrayEquals(new int[] { 7, 22, 34, 37 }, play(true, frames(3, 4, 6, 4, 5, 5, 2, 1)));
    }

    @Test
    public void perfectGameIs300ForBothSides() throws Exception
    {
        int[][] perfect = new int[10][];
        for(int i = 0; i < 9; i++)
            perfect[i] = new int[] { 10, 0 };
        perfect[9] = new int[] { 10, 10, 10 };
        int[] a = play(false, perfect);
        int[] b = play(true, perfect);
        // Twelve strikes in a row (nine frames of 10, then a tenth of 10, 10, 10) give 300 on each
        // card.
        org.junit.Assert.assertEquals(300, a[9]);
        org.junit.Assert.assertEquals(300, b[9]);
    }
}
