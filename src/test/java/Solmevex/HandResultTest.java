package Solmevex;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The end of a hand, set up at its last trick: a whole hand would take minutes. */
public class HandResultTest {
    /** Bottom cards of suit 1: a five, a king and a ten (25 points), and five cards worth nothing. */
    static final int[] BOTTOM = {13, 45, 33, 1, 5, 9, 17, 21};
    static GameState game;

    @BeforeClass
    public static void startMidlet() throws Exception {
        game = Harness.startToTable();
    }

    @Before
    public void emptyHandsAndFreshRanks() {
        game.trumpSuit = 3;
        game.rankShown = 0;
        game.rankA = 0;
        game.rankB = 0;
        for (int i = 0; i < 4; i++) {
            GameState.players[i].reset();
        }
        System.arraycopy(BOTTOM, 0, game.bottomCards, 0, 8);
    }

    static void hand(PlayerHand seat, int card) {
        seat.addCard(card);
        seat.rebuild();
    }

    /** The last trick is over: winner took it, worth points, after a lead of the given shape. */
    static void settleLastTrick(int dealer, int winner, int score, int points, int shape, int led, int slot1, int slot2) {
        game.dealerSeat = dealer;
        game.score = score;
        game.trickIndex = 4;
        game.state.winnerSeat = winner;
        game.state.points = points;
        game.state.leadShape = shape;
        game.state.leadCount = led;
        game.state.slots[1] = slot1;
        game.state.slots[2] = slot2;
        game.playTurn(0);
    }

    /** The human takes the last trick; the bottom counts double, the ranks and the deal move, FIRE starts the next hand. */
    @Test
    public void lastTrickSettlesHandAndFireStartsNext() throws Exception {
        game.dealerSeat = 1;
        game.score = 70;
        game.trickIndex = 0;
        hand(GameState.players[0], 12);
        hand(GameState.players[1], 16);
        hand(GameState.players[2], 20);
        hand(GameState.players[3], 53);
        game.startAsyncPlay(3);
        Harness.waitForPhase(1, 3000);
        Harness.action(Canvas.UP);
        Harness.action(Canvas.FIRE);
        Harness.waitForPhase(3, 10000);
        assertEquals(70 + 5 + 25 * 2, game.score);
        assertEquals(1, game.rankB);
        assertEquals(1, game.rankShown);
        assertEquals(2, game.dealerSeat);
        game.paint(Image.createImage(176, 204).getGraphics());
        Harness.action(Canvas.FIRE);
        assertEquals(4, game.phase);
        assertEquals(0, GameState.players[3].cardCount);
        assertEquals(0, game.score);
    }

    /** playTurn: the bottom's multiplier follows the lead's shape (single, pair, run by length, mixed by its pairs). */
    @Test
    public void bottomMultiplierFollowsLeadShape() {
        int[][] shapes = {{1, 1, 0, 0, 2}, {2, 2, 0, 0, 4}, {3, 6, 0, 0, 16}, {4, 5, 0, 4, 8}, {4, 3, 2, 0, 4}};
        for (int[] s : shapes) {
            settleLastTrick(1, 2, 0, 0, s[0], s[1], s[2], s[3]);
            assertEquals("shape " + s[0] + " of " + s[1], 25 * s[4], game.score);
        }
    }

    /** playTurn: attackers at 80 or more rise one rank per full 41 over 80 and the deal passes to the next seat. */
    @Test
    public void attackersAtEightyRiseAndDealPassesOn() {
        settleLastTrick(2, 1, 100, 0, 1, 1, 0, 0);
        assertEquals(150, game.score);
        assertEquals(1, game.rankA);
        assertEquals(0, game.rankB);
        assertEquals(3, game.dealerSeat);
        assertEquals(3, game.phase);
    }

    /** playTurn: below 80 the dealer's side rises (80 - score) / 40 + 1 and deals to the partner; its tricks and the bottom do not score. */
    @Test
    public void defendersBelowEightyRiseAndPartnerDeals() {
        settleLastTrick(4, 4, 30, 20, 1, 1, 0, 0);
        assertEquals(30, game.score);
        assertEquals(2, game.rankB);
        assertEquals(2, game.rankShown);
        assertEquals(2, game.dealerSeat);
    }
}
