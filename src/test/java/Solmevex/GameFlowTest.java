package Solmevex;

import static org.junit.Assert.*;

import app.MainCanvas;
import java.lang.reflect.Field;
import java.util.Arrays;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameFlowTest {
    static final String BURY_EIGHT_FIRST = "\u8bf7\u5148\u62638\u5f20\u5e95\u724c";
    static GameState game;

    @BeforeClass
    public static void startMidlet() throws Exception {
        game = Harness.startToMenu();
    }

    /** Every test starts a new game from the main menu. */
    @Before
    public void newGame() throws Exception {
        if (game.screenState == GameState.STATE_GAME) {
            Harness.key(21);
        }
        Harness.waitForMenu(3000);
        Harness.enterGame();
    }

    static PlayerHand human() {
        return GameState.players[3];
    }

    /** FIRE after the filter's 500 ms since the last accepted press. */
    static void fire() throws InterruptedException {
        Thread.sleep(550);
        Harness.action(Canvas.FIRE);
    }

    static void selectNext(int count) {
        for (int i = 0; i < count; i++) {
            Harness.action(Canvas.UP);
            Harness.action(Canvas.RIGHT);
        }
    }

    /** The human deals (as after a hand that passes the deal to seat 4): FIRE deals, the bottom comes to seat 4. */
    static void dealToHumanDealer() throws InterruptedException {
        game.dealerSeat = 4;
        Harness.action(Canvas.FIRE);
        Harness.waitForPhase(11, 10000);
    }

    /** Waits for the human's turn, with the play threads idle, and returns the trick's position. */
    static int waitForHumanTurn() throws InterruptedException {
        Harness.waitForPhase(1, 10000);
        return game.trickIndex;
    }

    /** 开始游戏 shows the table with four named seats and the start button. */
    @Test
    public void newGameShowsTableWithNamedSeats() {
        assertEquals(4, GameState.players.length);
        assertEquals("王大伟", GameState.players[0].title);
        assertEquals("孙立杰", human().title);
        assertEquals(1, human().handMode);
        assertFalse(human().isFlagged());
        game.paint(Image.createImage(176, 204).getGraphics());
    }

    /** FIRE deals 100 cards while the seats bid; the dealer, a bidder, takes the 8 bottom cards. */
    @Test
    public void fireDealsWhileSeatsBidAndDealerTakesBottom() throws Exception {
        Harness.action(Canvas.FIRE);
        assertEquals(12, game.phase);
        Harness.waitForPhase(1, 20000);
        assertTrue(game.bidLevel > 0);
        assertEquals(game.bidder, game.dealerSeat);
        int held = 0;
        for (int i = 0; i < 4; i++) {
            held += GameState.players[i].cardCount;
        }
        int played = 0;
        for (int r = 0; r < 14; r++) {
            for (int c = 0; c < 9; c++) {
                played += game.playedCards[r][c];
            }
        }
        assertEquals(108, held + played + game.bottomCards.length);
        assertEquals(25, human().cardCount);
    }

    /** A human dealer's 7 selected cards are refused, 8 are buried and the play begins. */
    @Test
    public void humanDealerBuriesExactlyEight() throws Exception {
        dealToHumanDealer();
        assertEquals(33, human().cardCount);
        selectNext(7);
        fire();
        Harness.waitForAlert(BURY_EIGHT_FIRST);
        assertEquals(11, game.phase);
        selectNext(1);
        int[] chosen = human().selectedCards();
        fire();
        Harness.waitForPhase(1, 5000);
        assertEquals(25, human().cardCount);
        int[] bottom = game.bottomCards.clone();
        Arrays.sort(bottom);
        Arrays.sort(chosen);
        assertArrayEquals(chosen, bottom);
    }

    /** A wrong lead is refused, a legal one is taken and the others play on; FIRE while waiting says 请等待. */
    @Test
    public void humanPlaysSelectedCards() throws Exception {
        dealToHumanDealer();
        selectNext(8);
        fire();
        Harness.waitForPhase(1, 5000);
        PlayerHand me = human();
        int other = 1;
        while (me.suitOf(me.cards[other]) == me.suitOf(me.cards[0])) {
            other++;
        }
        me.cursor = 0;
        Harness.action(Canvas.UP);
        me.cursor = other;
        Harness.action(Canvas.UP);
        fire();
        Harness.waitForAlert("出的牌不对！");
        Harness.action(Canvas.DOWN);
        fire();
        assertEquals(6, game.phase);
        assertEquals(24, me.cardCount);
        fire();
        Harness.waitForAlert("请等待");
        Harness.waitUntil(new Harness.Condition() {
            public boolean holds() {
                return GameState.players[2].cardCount == 24;
            }
        }, 5000);
        for (int trick = 0; trick < 10 && waitForHumanTurn() == 0; trick++) {
            me.cursor = 0;
            Harness.action(Canvas.UP);
            fire();
        }
        assertTrue(game.trickIndex > 0);
        me.cursor = 0;
        selectNext(game.state.leadCount + 1);
        fire();
        Harness.waitForAlert("必须出更大的牌");
    }

    /** 21 leaves the game for the menu, which offers 继续游戏; confirming it resumes the same hand. */
    @Test
    public void leaveAndContinueResumesTheSameHand() throws Exception {
        Harness.action(Canvas.FIRE);
        waitForHumanTurn();
        int[] cards = human().cards.clone();
        Harness.key(21);
        assertEquals(GameState.STATE_MENU, game.screenState);
        assertEquals(2, GameState.sceneSelection);
        Harness.waitForMenu(3000);
        Harness.key(49);
        Harness.waitUntil(new Harness.Condition() {
            public boolean holds() {
                return game.screenState == GameState.STATE_GAME;
            }
        }, 3000);
        assertEquals(1, game.phase);
        assertArrayEquals(cards, human().cards);
    }

    /** Key 7 opens the log form with the free memory; its back command returns to the game. */
    @Test
    public void key7OpensMemoryLogAndBackReturns() throws Exception {
        Harness.key(55);
        Harness.waitForScreen(MainCanvas.logForm);
        String last = ((StringItem) MainCanvas.logForm.get(MainCanvas.logForm.size() - 1)).getText();
        assertTrue(last, last.matches("\\d+:F=\\d+"));
        Field back = MainCanvas.class.getDeclaredField("backCommand");
        back.setAccessible(true);
        MainCanvas.instance.commandAction((Command) back.get(null), MainCanvas.logForm);
        Harness.waitForScreen(game);
    }

    /** With music on, the game screen plays /Music/2.mid and the menu stops it. */
    @Test
    public void gameScreenPlaysMusicAndMenuStopsIt() throws Exception {
        GameState.soundOn = 1;
        Harness.waitUntil(new Harness.Condition() {
            public boolean holds() {
                return game.music.player.getState() == Player.STARTED;
            }
        }, 2000);
        Harness.key(21);
        Harness.waitUntil(new Harness.Condition() {
            public boolean holds() {
                return game.music.player.getState() != Player.STARTED;
            }
        }, 2000);
    }
}
