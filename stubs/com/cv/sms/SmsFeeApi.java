package com.cv.sms;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the SMS billing SDK, which is not available here. It has no pay code, so the game
 * shows its own fallback price, and it answers every fee request as unpaid: a() throws, and the
 * game records a failed purchase. Only a test's own call to setPaid(true) makes a() succeed.
 */
public abstract class SmsFeeApi extends MIDlet
{
    private static boolean paid;

    /**
     * The pay code for the given fee point; the stand-in has none.
     */
    public static String c(int feePoint)
    {
        return "";
    }

    /**
     * Sends the fee SMS for orderCode, n times. Unpaid, it throws.
     */
    public void a(String orderCode, int n) throws Exception
    {
        if(!paid)
            throw new Exception("SMS billing stand-in: order " + orderCode + " not paid");
        System.out.println("SMS billing stand-in: order " + orderCode + " paid x" + n);
    }

    /**
     * For tests only: no start, setting or run of the game calls this.
     */
    public static void setPaid(boolean isPaid)
    {
        paid = isPaid;
    }
}
