/*
 * Shows the network error, then invokes its private retry and exit commands through
 * MainCanvasTest.command. It checks first for the resend form, then that the emulator's current
 * MIDlet has changed.
 */
package Solmevex;

import app.MainCanvas;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class NetworkErrorTest {
    /** The network error's 重试 shows the resend form and 退出 ends the MIDlet. */
    @Test
    public void networkErrorRetriesOrExits() throws Exception {
        Harness.startToMenu();
        final TractorMIDlet midlet = TractorMIDlet.instance;
        MainCanvas canvas = MainCanvas.getInstance(midlet);
        canvas.showNetworkError();
        // A null displayable is passed, so the command alone must decide the action taken.
        canvas.commandAction(MainCanvasTest.command("retryCommand"), null);
        Harness.waitForForm("正在重发..请稍等...");
        canvas.commandAction(MainCanvasTest.command("exitCommand"), null);
        Harness.waitUntil(new Harness.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        }, 3000);
    }
}
