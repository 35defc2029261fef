package com.sincetimes.billing.midp;

import javax.microedition.midlet.MIDlet;

/**
 * STAND-IN for the outside billing SDK's launch check, which is not served anywhere this project
 * can reach. It is compiled into the MIDlet JAR as the SDK would be. It answers unpaid, so
 * TractorMIDlet.startApp ends the MIDlet; only a test's own call to setPaid changes the answer.
 */
public class TrialOnLaunches
{
    private static boolean paid = false;

    public static boolean checkOnLaunchesBilling(MIDlet midlet)
    {
        return paid;
    }

    /** For tests only: nothing in the program calls it. */
    public static void setPaid(boolean value)
    {
        paid = value;
    }
}
