package Solmevex;

import static org.junit.Assert.assertTrue;

import com.sincetimes.billing.midp.TrialOnLaunches;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import org.microemu.app.Headless;

/**
 * Test helper: starts TractorMIDlet as the emulator does (Headless, system class loader), with the
 * trial stand-in set paid by the test's own call, and drives it with key presses.
 */
final class Harness {
    interface Condition {
        boolean holds();
    }

    static GameState game;

    /** Starts the MIDlet paid; the logo is on screen when this returns. */
    static GameState start() throws Exception {
        TrialOnLaunches.setPaid(true);
        Headless.main(new String[] {"--appclassloader", "system", "Solmevex.TractorMIDlet"});
        game = TractorMIDlet.instance.game;
        return game;
    }

    /** Starts the MIDlet paid and waits for the main menu. */
    static GameState startToMenu() throws Exception {
        start();
        waitForMenu(5000);
        return game;
    }

    /** A raw key code, as the phone sends it. */
    static void key(int code) {
        game.keyPressed(code);
    }

    /** The key the emulator's default device sends for a game action (UP, FIRE, ...). */
    static void action(int gameAction) {
        key(game.getKeyCode(gameAction));
    }

    static void waitUntil(Condition condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Waits for the main menu, painted once (its first paint moves scene 2100 on to 2200). */
    static void waitForMenu(long millis) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return game.screenState == GameState.STATE_MENU && GameState.scene == 2200;
            }
        }, millis);
    }

    static void waitForPhase(final int phase, long millis) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return game.phase == phase;
            }
        }, millis);
    }

    /** Waits for this screen: the Display shows a screen through its event queue. */
    static void waitForScreen(final Displayable screen) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                return current() == screen;
            }
        }, 2000);
    }

    /** Waits for a Form whose first item shows this text. */
    static void waitForForm(final String text) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                Displayable d = current();
                return d instanceof Form && text.equals(((StringItem) ((Form) d).get(0)).getText());
            }
        }, 2000);
    }

    static Displayable current() {
        return Display.getDisplay(TractorMIDlet.instance).getCurrent();
    }

    /** Waits for an Alert with this text: the Display shows a screen through its event queue. */
    static void waitForAlert(final String text) throws InterruptedException {
        waitUntil(new Condition() {
            public boolean holds() {
                Displayable d = current();
                return d instanceof Alert && text.equals(((Alert) d).getString());
            }
        }, 2000);
    }

    /** Starts the MIDlet paid and opens a new game's table. */
    static GameState startToTable() throws Exception {
        startToMenu();
        enterGame();
        return game;
    }

    /** From the main menu: confirm 开始游戏 and wait for the table. */
    static void enterGame() throws InterruptedException {
        GameState.sceneSelection = 1;
        key(49);
        waitUntil(new Condition() {
            public boolean holds() {
                return game.screenState == GameState.STATE_GAME && game.phase == 4 && game.graphics != null;
            }
        }, 5000);
    }
}
