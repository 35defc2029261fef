/*
 * Checks that confirming the sixth main-menu entry ends the MIDlet, seen when the emulator stops
 * reporting it as current.
 */
package Solmevex;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    /** Confirming 退出 ends the MIDlet. */
    @Test
    public void exitEntryEndsTheMidlet() throws Exception {
        Harness.startToMenu();
        final TractorMIDlet midlet = TractorMIDlet.instance;
        // Keypad 4 from entry 1 wraps left to entry 6, and keypad 1 confirms it.
        Harness.key(52);
        assertEquals(6, GameState.sceneSelection);
        Harness.key(49);
        Harness.waitUntil(new Harness.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        }, 3000);
    }
}
