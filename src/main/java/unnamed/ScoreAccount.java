/*
 * Keeps the player's points in a record store through one static GameHost. setScore only stages a
 * value, commitScore writes it and reads it back, and getScore opens, reads and closes the store
 * on each call.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The player's points account. The points are kept as text in store "GameBean", record 1, the
 * record that GameScreen.clearPoints resets to "0" after an upload.
 */
public final class ScoreAccount
{
    private static final GameHost store = new GameHost();
    private static int pending;

    /**
     * The account is opened for the running MIDlet; its points live in the record store alone.
     */
    public ScoreAccount(MIDlet midlet)
    {
    }

    /**
     * Creates the record as "0" on first run. The game and channel ids name this game to the
     * points platform; the account kept here does not need them.
     */
    public static void init(int game, int channel)
    {
        // Reading and then writing back keeps a stored value and writes "0" only where there is
        // none.
        pending = getScore();
        commitScore();
    }

    /**
     * The committed points; a missing record or a store failure reads as 0.
     */
    public static int getScore()
    {
        try
        {
            store.openStore("GameBean");
            String s = store.hasRecord(1) ? store.getRecord(1) : "0";
            store.closeStore();
            // An empty or non-numeric record throws here and, like any store error, reads as 0.
            return Integer.parseInt(s);
        }
        catch(Exception _ex)
        {
            return 0;
        }
    }

    /**
     * Sets the points that the next commitScore stores.
     */
    public static void setScore(int score)
    {
        pending = score;
    }

    /**
     * Stores the points set last and returns the total that is now kept.
     */
    public static int commitScore()
    {
        try
        {
            store.openStore("GameBean");
            store.setRecord(1, String.valueOf(pending));
            store.closeStore();
        }
        catch(Exception _ex) { }
        // Because the value is read back, a failed write returns the points still stored, not the
        // pending value.
        return getScore();
    }
}
