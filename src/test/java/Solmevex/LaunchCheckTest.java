/*
 * Launches the MIDlet twice. First it starts directly, without setting it paid, and must end with
 * its canvas never shown. Then it starts through Harness as paid, and the intro state must outlast
 * a 700 ms wait before the menu appears.
 */
package Solmevex;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class LaunchCheckTest {
    /** Unpaid, the MIDlet ends before any screen; paid, the logo shows, then the menu. */
    @Test
    public void unpaidEndsBeforeAnyScreenAndPaidShowsLogoThenMenu() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "Solmevex.TractorMIDlet"});
        TractorMIDlet unpaid = TractorMIDlet.instance;
        assertNotSame(unpaid, MIDletBridge.getCurrentMIDlet());
        assertFalse(unpaid.game.isShown());
        assertEquals(0, unpaid.game.screenState);

        final GameState game = Harness.start();
        Harness.waitForScreen(game);
        assertEquals(GameState.STATE_INTRO, game.screenState);
        // 700 ms falls well inside the logo's 1.5 s.
        Thread.sleep(700);
        assertEquals("the logo stays for 1.5 s", GameState.STATE_INTRO, game.screenState);
        Harness.waitForMenu(3000);
    }
}
