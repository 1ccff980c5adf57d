/*
 * Both purchases start at mode select on a fresh screen. The unlock goes through character select
 * and '*', the plays through '*' at mode select, and both end in confirm, whose result depends on
 * SmsFeeApi.setPaid.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.cv.sms.SmsFeeApi;

/**
 * Buying a character or two more plays through the SMS billing stand-in.
 */
public class PurchaseTest
{
    private GameScreen screen;

    @Before
    public void toModeScreen() throws Exception
    {
        screen = Emulator.newScreen();
        Emulator.title(screen);
        Emulator.call(screen, "setState", Integer.valueOf(10));
    }

    @After
    public void unpaid()
    {
        // The paid flag is static, so it is reset after every test to keep the next one unpaid.
        SmsFeeApi.setPaid(false);
    }

    /** Confirms the prompt and draws the result screen once the fee request has answered. */
    private void confirm() throws Exception
    {
        Emulator.key(screen, '5');
        assertEquals(106, Emulator.num(screen, "currentState"));
        // The wait is at most 100 polls of 20 ms, about 2 seconds; if num2 is still -1 by then,
        // the frame is drawn anyway.
        for(int i = 0; i < 100 && Emulator.num(screen, "num2") == -1; i++)
            Thread.sleep(20);
        Emulator.frame(screen, 1);
    }

    private void unlockSecondCharacter() throws Exception
    {
        Emulator.set(screen, "coins", Integer.valueOf(1));
        Emulator.key(screen, '5');
        // '6' moves from character 0 to the locked character 1 before '*' asks to unlock it.
        Emulator.key(screen, '6');
        Emulator.key(screen, '*');
        assertEquals(104, Emulator.num(screen, "currentState"));
        confirm();
    }

    private void buyPlays() throws Exception
    {
        Emulator.call(screen, "setState", Integer.valueOf(10));
        Emulator.set(screen, "coins", Integer.valueOf(1));
        Emulator.key(screen, '*');
        assertEquals(105, Emulator.num(screen, "currentState"));
        confirm();
    }

    private String firstLine() throws Exception
    {
        return ((String[])Emulator.get(screen, "messages"))[0];
    }

    @Test
    public void unpaidPurchasesShowTheFailureText() throws Exception
    {
        unlockSecondCharacter();
        assertEquals("购买失败，按", firstLine());
        assertEquals(0, ((int[])Emulator.get(screen, "unlocked"))[1]);
        Emulator.key(screen, -21);
        assertEquals(11, Emulator.num(screen, "currentState"));
        buyPlays();
        assertEquals("购买失败，按", firstLine());
        // A failed purchase leaves the single play as it was.
        assertEquals(1, Emulator.num(screen, "coins"));
    }

    @Test
    public void paidPurchasesUnlockTheCharacterAndAddTwoPlays() throws Exception
    {
        SmsFeeApi.setPaid(true);
        unlockSecondCharacter();
        assertEquals(11, Emulator.num(screen, "currentState"));
        assertEquals(1, ((int[])Emulator.get(screen, "unlocked"))[1]);
        buyPlays();
        assertEquals(10, Emulator.num(screen, "currentState"));
        // Two bought plays on top of the one set before give 3, both in the field and in record 1
        // of "TryTimes".
        assertEquals(3, Emulator.num(screen, "coins"));
        RecordStore store = RecordStore.openRecordStore("TryTimes", false);
        assertEquals("3", new String(store.getRecord(1)));
        store.closeRecordStore();
    }
}
