/*
 * Exercises app.MainCanvas inside the running MIDlet: the toast alert and log form, paged text and
 * its scroll hint, and the sound settings form. The tests share one canvas, fetched after the menu
 * is up. They reach private Command fields by reflection to call commandAction as if a command
 * were chosen, and they read scrollHint only after painting to an off-screen 176 by 204 image.
 */
package Solmevex;

import static org.junit.Assert.*;

import app.MainCanvas;
import java.lang.reflect.Field;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;
import org.junit.BeforeClass;
import org.junit.Test;

/** app.MainCanvas's screens, through its public calls. */
public class MainCanvasTest {
    static GameState game;
    static MainCanvas canvas;

    @BeforeClass
    public static void startMidlet() throws Exception {
        game = Harness.startToMenu();
        canvas = MainCanvas.getInstance(TractorMIDlet.instance);
    }

    /**
     * Reads a private static Command by field name; get(null) works only because the field is
     * static.
     */
    static Command command(String name) throws Exception {
        Field f = MainCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return (Command) f.get(null);
    }

    /**
     * Sends the device key for a game action, then paints so the returned hint matches the page
     * now shown.
     */
    static String hintAfter(int gameAction) {
        canvas.keyPressed(canvas.getKeyCode(gameAction));
        canvas.paint(Image.createImage(176, 204).getGraphics());
        return canvas.scrollHint;
    }

    /** showAlert shows a toast; showLogForm lists logMessage entries, and clearLog leaves the free memory alone. */
    @Test
    public void alertAndLogForm() throws Exception {
        canvas.showAlert("toast", game, 3000);
        Harness.waitForAlert("toast");
        canvas.logMessage("hello");
        canvas.showLogForm(game);
        Form log = MainCanvas.logForm;
        assertTrue(((StringItem) log.get(log.size() - 1)).getText().endsWith(":hello"));
        // clearLog leaves exactly one entry, the free-memory line checked next.
        canvas.clearLog();
        assertEquals(1, log.size());
        assertTrue(((StringItem) log.get(0)).getText().startsWith("FreeMemory="));
    }

    /** showTextPage: eight lines a page, DOWN pages on while a page follows, UP pages back. */
    @Test
    public void textPagesScroll() {
        // The true text holds 18 lines. At eight a page that gives pages of 8, 8 and 2, so only
        // the first page shows the down-only hint.
        canvas.showTextPage(null, true, game);
        canvas.paint(Image.createImage(176, 204).getGraphics());
        assertEquals("(向下翻)", canvas.scrollHint);
        assertEquals("(上下翻)", hintAfter(Canvas.DOWN));
        assertEquals("(向上翻)", hintAfter(Canvas.DOWN));
        // A DOWN on the last page stays there, so the up-only hint repeats.
        assertEquals("the 18 about lines end on the third page", "(向上翻)", hintAfter(Canvas.DOWN));
        assertEquals("(上下翻)", hintAfter(Canvas.UP));
        canvas.showTextPage(null, false, game);
        canvas.paint(Image.createImage(176, 204).getGraphics());
        assertEquals("(向下翻)", canvas.scrollHint);
        assertEquals("(上下翻)", hintAfter(Canvas.DOWN));
    }

    /** showSoundSettings: 开 switches the music on and 关 off (stopping it), each returning to the screen before. */
    @Test
    public void soundSettingsSwitchMusic() throws Exception {
        canvas.showSoundSettings(game);
        Harness.waitForForm("声音设置：关");
        // The sound form now shown is passed as the displayable, as the device would pass it when
        // a command is picked.
        canvas.commandAction(command("openCommand"), Harness.current());
        assertTrue(canvas.musicOn);
        Harness.waitForScreen(game);
        canvas.resumeMusic();
        assertEquals(Player.STARTED, canvas.bgPlayer.getState());
        canvas.showSoundSettings(game);
        Harness.waitForForm("声音设置：开");
        canvas.commandAction(command("closeCommand"), Harness.current());
        assertFalse(canvas.musicOn);
        assertTrue(canvas.bgPlayer.getState() != Player.STARTED);
        Harness.waitForScreen(game);
    }
}
