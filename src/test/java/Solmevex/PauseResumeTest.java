/*
 * Pauses the MIDlet on its menu, puts a different form on the display, clears the paid flag and
 * calls startApp directly. Passing means startApp kept the same MIDlet current and restored the
 * game canvas in its menu state.
 */
package Solmevex;

import static org.junit.Assert.*;

import com.sincetimes.billing.midp.TrialOnLaunches;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseResumeTest {
    /** pauseApp keeps the screen; startApp restores it without asking the launch check again. */
    @Test
    public void resumeAfterPauseRestoresScreenWithoutLaunchCheck() throws Exception {
        final GameState game = Harness.startToMenu();
        TractorMIDlet midlet = TractorMIDlet.instance;
        midlet.pauseApp();
        final Form meanwhile = new Form("meanwhile");
        Display.getDisplay(midlet).setCurrent(meanwhile);
        Harness.waitForScreen(meanwhile);
        // Cleared so that a repeated launch check would end the MIDlet and fail the checks below.
        TrialOnLaunches.setPaid(false);
        midlet.startApp();
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        Harness.waitForScreen(game);
        assertEquals(GameState.STATE_MENU, game.screenState);
    }
}
