package Solmevex;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    static GameState game;

    @BeforeClass
    public static void startMidlet() throws Exception {
        game = Harness.startToMenu();
    }

    @Before
    public void onMainMenu() {
        GameState.scene = 2200;
        GameState.sceneSelection = 1;
        GameState.resumeGame = false;
        game.screenState = GameState.STATE_MENU;
    }

    /** 4/6 cycle the six entries and wrap; 继续游戏 does nothing without a game to resume. */
    @Test
    public void leftAndRightCycleSixEntriesAndWrap() {
        Harness.key(52);
        assertEquals(6, GameState.sceneSelection);
        Harness.key(54);
        assertEquals(1, GameState.sceneSelection);
        for (int i = 0; i < 6; i++) {
            Harness.key(54);
        }
        assertEquals(1, GameState.sceneSelection);
        Harness.key(54);
        Harness.key(49);
        assertEquals(2200, GameState.scene);
        game.keyRepeated(game.getKeyCode(Canvas.LEFT));
        assertEquals("a held arrow moves nothing in the menu, before any game", 2, GameState.sceneSelection);
        Harness.key(54);
        Harness.key(53);
        assertEquals("keypad 5 confirms too", 2500, GameState.scene);
    }

    /** The settings panel switches the game music and 21 returns to the menu. */
    @Test
    public void settingsSwitchMusicAndBackReturns() {
        GameState.sceneSelection = 3;
        Harness.key(49);
        assertEquals(2500, GameState.scene);
        GameState.soundOn = 1;
        Harness.key(54);
        assertEquals(0, GameState.soundOn);
        Harness.key(52);
        assertEquals(1, GameState.soundOn);
        Harness.key(21);
        assertEquals(2200, GameState.scene);
    }

    /** The rules list moves with 2/8 and wraps, a topic opens with 1 and scrolls, 21 goes back twice. */
    @Test
    public void rulesOpenScrollAndGoBack() {
        GameState.sceneSelection = 4;
        Harness.key(49);
        assertEquals(2600, GameState.scene);
        assertEquals(0, GameState.menuSelection);
        Harness.key(56);
        assertEquals(2, GameState.menuIndex);
        Harness.key(50);
        Harness.key(50);
        assertEquals("up from the first topic wraps to the last", 4, GameState.menuIndex);
        Harness.key(50);
        Harness.key(49);
        assertEquals(3, GameState.menuSelection);
        assertEquals(6, GameState.menuOffset);
        Harness.key(56);
        Harness.key(56);
        assertEquals(-194, GameState.menuOffset);
        Harness.key(50);
        assertEquals(-94, GameState.menuOffset);
        Harness.key(21);
        assertEquals(0, GameState.menuSelection);
        assertEquals(2600, GameState.scene);
        Harness.key(21);
        assertEquals(2200, GameState.scene);
    }

    /** The about list opens a topic with 1; 21 goes back to the list, then to the menu. */
    @Test
    public void aboutOpensTopicAndGoesBack() {
        GameState.sceneSelection = 5;
        Harness.key(49);
        assertEquals(2700, GameState.scene);
        Harness.key(56);
        Harness.key(49);
        assertEquals(2, GameState.menuSelection);
        Harness.key(21);
        assertEquals(0, GameState.menuSelection);
        assertEquals(2700, GameState.scene);
        Harness.key(21);
        assertEquals(2200, GameState.scene);
    }

    /** Menu back path: with a game to resume, 21 from a panel returns to the game, not the menu. */
    @Test
    public void backFromPanelResumesGameWhenOneIsRunning() {
        GameState.resumeGame = true;
        GameState.sceneSelection = 3;
        Harness.key(49);
        Harness.key(21);
        assertEquals(GameState.STATE_GAME, game.screenState);
        assertEquals(2100, GameState.scene);
    }
}
