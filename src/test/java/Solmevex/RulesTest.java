package Solmevex;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on, on a table set up directly: trump suit 3, rank 2 (rankShown 0).
 * Codes: rank = code % 54 / 4 (0 is "2", 3 "5", 8 "10", 11 "K", 12 "A", 13 the jokers), suit =
 * code % 4; code + 54 is the same card of the second deck.
 */
public class RulesTest {
    static GameState game;

    @BeforeClass
    public static void startMidlet() throws Exception {
        game = Harness.startToTable();
    }

    @Before
    public void emptyTable() {
        game.trumpSuit = 3;
        game.rankShown = 0;
        game.trickIndex = 0;
        game.bidLevel = 0;
        game.bidder = 0;
        game.state.points = 0;
        for (int i = 0; i < 4; i++) {
            GameState.players[i].reset();
        }
    }

    static PlayerHand human() {
        return GameState.players[3];
    }

    static PlayerHand hand(PlayerHand seat, int... cards) {
        seat.reset();
        for (int i = 0; i < cards.length; i++) {
            seat.addCard(cards[i]);
        }
        seat.rebuild();
        return seat;
    }

    static int check(int... played) {
        return human().checkPlay(played)[0];
    }

    static void follow(int shape, int led, int suit, int rank) {
        game.trickIndex = 1;
        game.state.leadShape = shape;
        game.state.leadCount = led;
        game.state.leadSuit = suit;
        game.state.moveCount = rank;
        game.state.winnerSuit = suit;
        game.state.winnerSeat = 1;
    }

    /** checkPlay, leading: a single (its king's 10 points counted), a pair of both decks, a run of pairs; two unlike cards are refused. */
    @Test
    public void leadShapes() {
        hand(human(), 44, 20, 74, 25);
        assertEquals(1, check(44));
        assertEquals(1, game.state.leadShape);
        assertEquals(4, game.state.winnerSeat);
        assertEquals(10, game.state.points);
        assertEquals(3, human().cardCount);
        assertEquals(0, check(20, 25));
        assertEquals(1, check(20, 74));
        assertEquals(2, game.state.leadShape);
        hand(human(), 20, 74, 24, 78);
        assertEquals(1, check(20, 74, 24, 78));
        assertEquals(3, game.state.leadShape);
        assertEquals(4, game.state.leadCount);
    }

    /** checkPlay, leading a throw: refused while another seat could beat a part of it, taken as a mixed lead otherwise. */
    @Test
    public void throwRefusedWhenAnotherSeatCanBeatIt() {
        hand(human(), 20, 36);
        hand(GameState.players[0], 48);
        assertEquals(0, check(20, 36));
        assertEquals(2, human().cardCount);
        hand(GameState.players[0], 49);
        assertEquals(1, check(20, 36));
        assertEquals(4, game.state.leadShape);
        assertEquals(2, game.state.slots[0]);
    }

    /** checkPlay, following: the led suit must be followed while held, and a higher card takes the trick. */
    @Test
    public void followMustFollowSuit() {
        hand(human(), 24, 25);
        follow(1, 1, 0, 5);
        assertEquals(0, check(25));
        assertEquals(1, check(24));
        assertEquals(4, game.state.winnerSeat);
    }

    /** checkPlay, following a pair: a held pair of the suit must be played, and another count gives 2. */
    @Test
    public void pairsMustFollowPairsAndCountMustMatch() {
        hand(human(), 28, 82, 32);
        follow(2, 2, 0, 5);
        assertEquals(2, check(32));
        assertEquals(0, check(28, 32));
        assertEquals(1, check(28, 82));
        assertEquals(4, game.state.winnerSeat);
    }

    /** checkPlay, following a trump run of pairs: a matching run of trump pairs is taken and wins. */
    @Test
    public void trumpRunFollowedByTrumpRun() {
        hand(human(), 23, 77, 27, 81, 31);
        follow(3, 4, 3, 4);
        assertEquals(1, check(23, 77, 27, 81));
        assertEquals(4, game.state.winnerSeat);
    }

    /** pickFirstEight: with fewer than eight plain cards to spare, trumps make up the eight, each card once. */
    @Test
    public void computerBottomTakesEightDifferentCards() {
        PlayerHand seat = hand(GameState.players[0], 4, 9, 3, 7, 11, 15, 19, 23);
        boolean[] flags = seat.pickFirstEight();
        int[] bottom = game.bottomCards.clone();
        java.util.Arrays.sort(bottom);
        assertArrayEquals(new int[] {3, 4, 7, 9, 11, 15, 19, 23}, bottom);
        for (int i = 0; i < 8; i++) {
            assertTrue(flags[i]);
        }
    }

    /** rebuild on a one-deck hand (mode 1): the hand grows to 33 slots and keeps its cards. */
    @Test
    public void oneDeckHandRebuilds() {
        PlayerHand seat = GameState.players[0];
        game.deckCount = 1;
        seat.allocate(1);
        seat.addCard(9);
        seat.addCard(4);
        try {
            seat.rebuild();
            assertEquals(33, seat.cards.length);
            assertEquals(4, seat.cards[0]);
        } finally {
            game.deckCount = 2;
            seat.allocate(2);
        }
    }

    /** RenderThread.setStage: a play thread's stage changes before it runs. */
    @Test
    public void playThreadTakesANewStage() {
        RenderThread thread = new RenderThread(game, 1);
        thread.setStage(2);
        assertEquals(2, thread.stage);
    }

    /** canBid and the bid keys: one rank card over no bid, a pair over one, the jokers' pair at any level, never over oneself. */
    @Test
    public void trumpBidRules() {
        PlayerHand me = hand(human(), 0, 1, 55, 52, 106);
        assertEquals(1, me.canBid(0));
        game.bidLevel = 1;
        assertEquals(0, me.canBid(0));
        assertEquals(1, me.canBid(1));
        game.bidLevel = 2;
        assertEquals(0, me.canBid(1));
        assertEquals(1, me.canBid(4));
        game.bidder = 4;
        assertEquals(0, me.canBid(4));

        game.bidder = 0;
        game.bidLevel = 0;
        game.phase = 12;
        Harness.key(49);
        assertEquals(4, game.bidder);
        assertEquals(0, game.trumpSuit);
        assertEquals(1, game.bidLevel);
        game.phase = 4;
    }

    /** rebuild and sortCards: plain suits in order without trumps, then trumps, off-trump rank cards, trump rank cards, jokers. */
    @Test
    public void handOrder() {
        PlayerHand me = hand(human(), 53, 0, 3, 15, 58, 4, 9);
        int[] shown = new int[7];
        System.arraycopy(me.cards, 0, shown, 0, 7);
        assertArrayEquals(new int[] {4, 58, 9, 15, 0, 3, 53}, shown);
        assertEquals(255, me.cards[7]);
        int[] loose = new int[33];
        java.util.Arrays.fill(loose, 255);
        int[] input = {53, 9, 58, 3, 4, 15, 0};
        System.arraycopy(input, 0, loose, 0, input.length);
        me.sortCards(loose);
        System.arraycopy(loose, 0, shown, 0, 7);
        assertArrayEquals(new int[] {58, 4, 9, 15, 0, 3, 53}, shown);
    }

    /** cardName: ranks 0 to 7 are the digits 2 to 9, then 10, J, Q, K and A. */
    @Test
    public void cardNames() {
        String[] names = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A"};
        for (int rank = 0; rank < names.length; rank++) {
            assertEquals(names[rank], game.cardName(rank));
        }
    }
}
