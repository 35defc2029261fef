/*
 * Drives a four-seat, two-deck card game on a MIDP Canvas and also runs its menu. The constructor
 * starts a thread that calls repaint about every 120 ms, and paint picks the splash, the
 * scene-coded menu in drawScreen or the table in drawGame from screenState; drawGame stores the
 * frame's Graphics in graphics for every helper and chooses its overlay by phase. Keys go through
 * keyPressed: menu keys are translated and routed by scene, while game keys go to the last seat's
 * PlayerHand. A game is prepared by resetGame or startGame, which size the deck through setupGame;
 * initGame then loads images, builds and lays out the seats and shuffles, and playTurn plays
 * tricks seat by seat, recursing on each trick's winner, then settles points, ranks and the next
 * dealer when seat 0 runs out. players, scene and the menu cursors are static, so they are shared
 * by every instance.
 */
package Solmevex;

import app.GameConfig;
import app.MainCanvas;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * run is the body of the repaint thread the constructor starts, paint is reached through that
 * thread's repaint calls, and keyPressed and keyRepeated are the Canvas input callbacks that feed
 * both the menu and the game.
 */
public class GameState extends Canvas implements Runnable, Callback {
    /**
     * Card points won this hand by the side that does not hold dealerSeat; resetRound sets it to 0
     * and the end of playTurn compares it with 80 to decide which side's rank goes up.
     */
    public int score;

    /**
     * A 14 by 9 grid that resetRound fills with zeros at the start of each round.
     */
    public int[][] playedCards;
    private static final byte[] packedData = new byte[]{2, 74, 58, 64, 4, 1, -1, 22, -94, -80, 33, 2, -75, 33, 2, -80, 33, 2, -87, 34, -60, -100, 97, 6,
            28, 97, 86, -112, -127, 80, 22, 33, 8, 17, -119, 22, 19, 97, 84, 16, -95, -122, 21, 97, 6, 21, -119, 86,
            16, 65, 84, -107, 97, 6, 26, 65, -60, 16, 97, -122, -112, -127, -122, 16, 65, 18, 21, 97, -122, 26, 66,
            -118, -96, -101, 8, -92, -126, 8, 49, 38, 24, 85, -124, 16, 85, -124, 16, -125, 73, 32, -61, 72, 32,
            -124, -111, 65, 6, 17, -119, 10, 17, 97, 54, 16, 65, -122, -112, -127, -122, 21, 97, 6, 21, -119, 86,
            16, 65, 84, -107, 97, -122, 26, 65, -60, 21, 97, -124, 16, -127, 100, 40, -117, 18, 113, -124, 40, 66,
            -122, -112, -94, 44, 73, -58, 28, 65, -92, -102, 97, -58, 40, -117, 72, 64, -118, 18, 105, -118, 38, 84,
            -100, 65, 10, 16, -94, -118, -64, -124, 10, -64, -124, 10, -92, -101, 8, -80, -125, 8, -79, 39, 24, 65,
            4, 24, 85, -92, 32, 84, 36, 16, -94, 44, 73, -128, 28, 97, 6, 28, 97, 4, 16, 97, 84, 16, 97, 8, 16, -95,
            -90, 28, 97, -58, 40, -117, 9, -91, 39, 24, 65, -121, 24, -94, 105, 38, -62, 20, 42, -126, 113, 33, 66,
            41, 32, -124, -107, 105, 8, 21, 97, 88, 16, -127, 80, 16, 97, 100, -112, -95, 88, 16, -127, 86, 19, 97,
            54, 22, 65, 50, -112, 33, 6, 21, -127, 8, 21, -127, 8, 21, -119, 100, 19, 41, 6, 17, 97, 84, 16, -95,
            -122, 21, 97, 6, 21, -119, 86, 16, 65, 84, -107, 97, 6, 26, 65, -60, 16, 97, -122, -112, -127, -122, 16,
            65, 18, 21, 97, -122, 26, 66, -118, -96, -101, 8, -92, -126, 8, 49, 38, 24, 85, -124, 16, 85, -124, 16,
            -125, 73, 32, -61, 72, 32, -124, -111, 65, 6, 17, -119, 10, 17, 97, 54, 16, 65, -122, -112, -127, -122,
            21, 97, 6, 21, -119, 86, 16, 65, 84, -107, 97, -122, 26, 65, -60, 21, 97, -124, 16, -127, 100, 0, 0};
    /**
     * Call-card icons loaded once by loadImages into static fields. drawCallCards uses 1 to 5 for
     * bid level 0 and 6 to 10 for level 1, while drawTopBar reuses 6 to 10 as the trump icon.
     */
    public static Image callCard1;
    public static Image callCard10;
    public static Image callCard2;
    public static Image callCard3;
    public static Image callCard4;
    public static Image callCard5;
    public static Image callCard6;
    public static Image callCard7;
    public static Image callCard8;
    public static Image callCard9;
    /**
     * Set to 6 by setupGame in both of its configured branches.
     */
    protected int gameType;
    public int trickCount;
    int[] handCounts;
    /**
     * Number of card codes in deck: 108 in both setupGame modes, so codes 0 to 107; every other
     * mode leaves it 0.
     */
    protected int deckSize;
    /**
     * 2 in both configured modes, matching the two 54-code halves that drawCardAt and the
     * bottom-card scoring fold together with % 54.
     */
    protected int deckCount;
    /**
     * The eight cards drawTable lays out and whose points the end of playTurn may add to score.
     */
    public int[] bottomCards;
    /**
     * Card codes in deal order; shuffleDeck fills it with 0 to deckSize - 1 and permutes them, and
     * the deal methods read it from the front.
     */
    protected int[] deck;
    public int lastTrickWinner;
    /**
     * Cards each seat gets from the dealing loops, 25 in both modes. With 4 players 25 x 4 = 100
     * cards are dealt, so dealToPlayer is left with 108 - 100 = 8.
     */
    protected int cardsPerRound;
    /**
     * Next deck position for dealRounds and takeNextCard; dealRounds resets it to 0 and leaves it
     * at cardsPerRound x playerCount.
     */
    protected int dealIndex;
    public Font font;
    /**
     * Chooses paint's branch: STATE_INTRO for the splash, STATE_MENU for the scene menu,
     * STATE_GAME for the table.
     */
    public int screenState;
    public static final int STATE_GAME = 2;
    public static final int STATE_MENU = 1;
    public static final int STATE_INTRO = 0;
    protected int gameMode;
    public final int lineHeight = 12;
    /**
     * Card sprite sheet, loaded by drawCardFace on first use and kept afterwards.
     */
    Image cardsImage;
    public boolean loaded;
    private Image logoImage;
    public static Image frameImage;
    /**
     * Ten entries per seat, set to 1 for every active seat by resetRound.
     */
    public int[][] seatMarks;
    public static Image trumpImage;
    /**
     * Level played by the side of seats 1 and 3, in cardName's 0 to 11 range. The end of playTurn
     * raises it when that side reaches 80 against a dealer on seat 2 or 4, or when it holds the
     * deal and keeps the opponents below 80.
     */
    public int rankA;
    /**
     * Level of the side of seats 2 and 4, updated by the mirror image of rankA's rules.
     */
    public int rankB;
    /**
     * The rank the top bar prints, copied from whichever of rankA or rankB changed last.
     */
    public int rankShown;
    /**
     * Active seats, 4 in both setupGame modes. The key handlers send input to index playerCount -
     * 1.
     */
    public int playerCount;
    /**
     * Target of every draw helper. drawGame stores the current frame's Graphics here before
     * calling them, so the helpers rely on drawGame having run first.
     */
    public volatile Graphics graphics;
    private String cacheKey;
    public static Image startImage;
    /**
     * Selects drawGame's overlay: shuffleAndStart sets 4, endTurn 0 and the end of a hand 3;
     * drawGame also handles 11, 12 and 15.
     */
    public int phase;
    /**
     * Set to 0 by resetRound, 8 by endTurn and 9 by beginNextTrick.
     */
    public int pendingAction;
    /**
     * Two-pass flag for scene 2300: the first paint only sets it, so the loading box is drawn once
     * before the second paint calls startNewGame and clears it.
     */
    public static boolean loadRequested;
    /**
     * playTurn reads it as the number of cards already in the current trick: 0 clears the trick
     * record in state and 4 ends the trick.
     */
    public int trickIndex;
    public static Image waitOffImage;
    public static Image waitOnImage;
    /**
     * One entry per seat, allocated and zeroed by setupGame outside the offset 6 path.
     */
    public int[] seatScores;
    protected int cardRounds;
    /**
     * Seat number endTurn adopts as dealer while dealerSeat still holds 5.
     */
    public int bidder;
    /**
     * 1-based dealer seat, 1 to 4, with 5 meaning no dealer yet; code that indexes players with it
     * subtracts 1.
     */
    public int dealerSeat;
    /**
     * Read by drawTopBar as 0 to 4; resetRound sets 4.
     */
    public int trumpSuit;
    /**
     * Eight entries, allocated by the constructor.
     */
    public int[] kitty;
    public boolean dealStarted;
    /**
     * paused and waitDisabled both start true, so updateBlink and updateWaitIcon do nothing until
     * startCountdown clears them.
     */
    boolean paused = true;
    /**
     * Which wait icon updateWaitIcon shows; updateBlink flips it after each second.
     */
    boolean waitToggle;
    boolean waitDisabled = true;
    public static Image backgroundImage;
    int cardLeft;
    int cardTop;
    private volatile int frameCounter = 0;
    Font boldFont;
    /**
     * Main menu cursor, 1 to 6 with wrap, read by onConfirm in scene 2200.
     */
    public static int sceneSelection = 0;
    /**
     * Entry open in scenes 2600 and 2700, with 0 meaning the list itself.
     */
    public static int menuSelection = 0;
    /**
     * Menu state code read by drawScreen and the key handlers: 2100 builds the cached background,
     * 2200 is the main menu, 2300 loads a game, 2400 resumes one, 2500 to 2700 are sub-screens and
     * 2800 exits.
     */
    public static int scene = 0;
    /**
     * Highlighted list entry, 1 to 4 with wrap.
     */
    public static int menuIndex = 0;
    /**
     * True while scene 2600 shows its list; onConfirm clears it when an entry opens.
     */
    public static boolean listShown = false;
    /**
     * drawScores treats 0 and 2 as sitting on the side whose rank is rankB, and any other value as
     * the rankA side.
     */
    public int seatOffset;
    int timerTicks;
    int waitPlayer;
    int pendingCount;
    int pendingLeft;
    int stepIndex;
    private static Image cacheImage = null;
    public boolean isOver = false;
    public boolean isAbort = false;
    /**
     * Volatile because the render thread reads it while stopRendering writes it from another
     * thread.
     */
    private volatile boolean repaintEnabled = true;
    public GameState2 state;
    /**
     * Static and indexed by seat number minus 1; createPlayers replaces the whole array.
     */
    public static PlayerHand[] players;
    public String[][] scoreStrings;
    public static Image pointImage;
    /**
     * Set by every key press during a game. It lets the main menu's entry 2 go to scene 2400 and
     * makes onCancel return to the game; scene 2400 clears it.
     */
    public static boolean resumeGame = false;
    private static Graphics offscreen = null;
    /**
     * Played on each game frame and stopped on each menu frame by paint.
     */
    MusicPlayer music;
    private long startTime;
    /**
     * Grows by 8 on each intro frame and is passed to drawSplash.
     */
    private int cardScroll;
    /**
     * Time of the last blink flip, set by startCountdown and updateBlink.
     */
    long lastBlinkTime;
    private static MenuPainter intro = null;
    private Thread thread;
    public TickTask tickTask;
    /**
     * startTimer creates a new Timer and TickTask on each call; endTurn cancels only the task.
     */
    public Timer timer;
    public TractorMIDlet midlet;
    /**
     * 1 or 0, flipped by either left or right in scene 2500.
     */
    public static int soundOn = 1;
    /**
     * Vertical scroll of the open list entry; 6 is the top and DOWN moves it in steps of 100.
     */
    public static int menuOffset = 0;
    public static Image zhuangImage;
    public static Image mailImage;
    /**
     * Cleared to 0 by resetRound.
     */
    public int bidLevel;

    /**
     * Buffers, the menu painter and the starting scene are set before the repaint thread starts,
     * since its first repaint can reach drawScreen, which uses cacheImage, offscreen and intro.
     * Scene 2100 makes that first menu paint build the cached page.
     */
    public GameState(TractorMIDlet midlet) {
        kitty = new int[8];
        font = Font.getFont(0, 0, 0);
        cardsImage = null;
        playedCards = new int[14][9];
        bottomCards = new int[8];
        seatMarks = new int[4][10];
        this.midlet = midlet;
        this.music = new MusicPlayer();
        // The buffer size matches the 176 by 204 screen that initLayoutConstants describes.
        cacheImage = Image.createImage(176, 204);
        offscreen = cacheImage.getGraphics();
        scene = 2100;
        sceneSelection = 1;
        menuIndex = 1;
        menuOffset = 6;
        intro = new MenuPainter(this);
        this.thread = new Thread(this);
        this.thread.start();
    }

    public void setPaused() {
        this.paused = true;
    }

    /**
     * player is 1-based. Hands the cards left after the dealing loops to that seat and returns
     * them as a new array. Example: 108 - 25 x 4 = 8, so deck[100] to deck[107] go to the seat,
     * which is then rebuilt.
     */
    public int[] dealToPlayer(int player) {
        int count = this.deckSize - this.cardsPerRound * this.playerCount;
        int[] hand = new int[count];
        int index = 0;
        for (int i = this.deckSize - count; i < this.deckSize; ++i) {
            players[player - 1].addCard(deck[i]);
            hand[index] = deck[i];
            ++index;
        }
        players[player - 1].rebuild();
        return hand;
    }

    /**
     * Only a four-seat game gets names: each seat's turnSeat is its index, with a display title
     * and a Latin label; other counts leave the seats as created.
     */
    public void initPlayerNames() {
        if (this.playerCount == 4) {
            int seat = 0;
            players[seat].turnSeat = seat;
            players[seat].title = "王大伟";
            players[seat].label = "Wangdw";
            ++seat;
            players[seat].turnSeat = seat;
            players[seat].setTitle("李明华");
            players[seat].setLabel("Limh");
            ++seat;
            players[seat].turnSeat = seat;
            players[seat].title = "赵子平";
            players[seat].label = "Zhaozp";
            ++seat;
            players[seat].turnSeat = seat;
            players[seat].title = "孙立杰";
            players[seat].label = "Sunlj";
        }
    }

    /**
     * player is a 0-based index into players, as updateWaitIcon uses it. Synchronized with tick so
     * the icon state is not read half-updated; lastBlinkTime restarts the one-second blink.
     */
    public synchronized void startCountdown(int player) {
        this.waitPlayer = player;
        this.waitToggle = true;
        this.paused = false;
        this.waitDisabled = false;
        this.lastBlinkTime = System.currentTimeMillis();
    }

    /**
     * Refreshes every active seat, then clears state.winnerSeat; state must exist first, which
     * resetRound ensures inside shuffleAndStart.
     */
    public void refreshHands() {
        for (int i = 0; i < this.playerCount; ++i) {
            players[i].refresh();
        }
        this.state.winnerSeat = 0;
    }

    /**
     * Run by playTurn after each finished trick so every seat commits its pending change.
     */
    public void tickPlayers() {
        for (int i = 0; i < this.playerCount; ++i) {
            players[i].commitPending();
        }
    }

    /**
     * Chooses which rank is ours from seatOffset, then prints the opponents' line first and ours
     * second. Example: seatOffset 0, rankA 3 and rankB 0 make ours cardName(0) = 2 and theirs
     * cardName(3) = 5.
     */
    public void drawScores(String[][] scoresArray) {
        int ourRank;
        int theirRank;
        String strA = "我们打";
        String strB = "对方打";

        if (seatOffset != 0 && seatOffset != 2) {
            ourRank = this.rankA;
            theirRank = this.rankB;
        } else {
            theirRank = this.rankA;
            ourRank = this.rankB;
        }

        String msgA = strA + cardName(ourRank);
        String msgB = strB + cardName(theirRank);
        graphics.setColor(0);
        drawMessage(msgB, msgA);
    }

    public void enterGame() {
        screenState = STATE_GAME;
    }

    /**
     * The clip limits the full background draw to the given rectangle, so only that area is
     * restored; the clip is then reset to the whole screen so later drawing is not cut off.
     */
    public void repaintRegion(int x, int y, int w, int h) {
        graphics.setClip(x, y, w, h);
        graphics.setColor(0);
        graphics.drawImage(backgroundImage, 0, 0, 0);
        graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    /**
     * Draws five bid buttons for seat index 3. x starts at callCardsX + 31 = 33 with the layout
     * constants and moves by callCardWidth + callCardGap = 21, giving 33, 54, 75, 96 and 117. A
     * canBid result that selects no case leaves that slot blank but still advances x.
     */
    public void drawCallCards() {
        int x = GameConfig.callCardsX + 31;
        int y = GameConfig.callCardsY;
        graphics.setColor(0);
        for (int count = 1; count <= 5; count++) {
            // Level 0 shows cards 1..5, level 1 shows cards 6..10
            switch (count + players[3].canBid(count - 1) * 5) {
                case 1:
                    graphics.drawImage(callCard1, x, y, 0);
                    break;
                case 2:
                    graphics.drawImage(callCard2, x, y, 0);
                    break;
                case 3:
                    graphics.drawImage(callCard3, x, y, 0);
                    break;
                case 4:
                    graphics.drawImage(callCard4, x, y, 0);
                    break;
                case 5:
                    graphics.drawImage(callCard5, x, y, 0);
                    break;
                case 6:
                    graphics.drawImage(callCard6, x, y, 0);
                    break;
                case 7:
                    graphics.drawImage(callCard7, x, y, 0);
                    break;
                case 8:
                    graphics.drawImage(callCard8, x, y, 0);
                    break;
                case 9:
                    graphics.drawImage(callCard9, x, y, 0);
                    break;
                case 10:
                    graphics.drawImage(callCard10, x, y, 0);
                    break;
                default:
                    break;
            }
            x = x + GameConfig.callCardWidth + GameConfig.callCardGap;
        }
    }

    /**
     * -1 becomes 54, the code drawCardFace draws as its own tile; other codes fold with % 54 so
     * both halves of the 108-card deck share faces, e.g. 60 draws like 6. Style 1 is passed, and
     * the clip is restored because drawCardFace leaves it narrowed.
     */
    private void drawCardAt(int variant, int x, int y) {
        int card = variant == -1 ? 54 : (variant % 54);
        drawCardFace(false, card, 1, x, y);
        graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    }

    /**
     * The image is reloaded on every call.
     */
    public void drawShowImage() {
        Image showImage = null;
        try {
            showImage = Image.createImage("/Solmevex/images/showmaipai.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        graphics.drawImage(showImage, GameConfig.showImageX, GameConfig.showImageY, 0);
    }

    /**
     * Clears to white and centres the logo; loadLogo must have loaded logoImage, and drawIntro
     * stops calling this before it drops the image.
     */
    public void drawSplash(Graphics g, int x) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        g.drawImage(logoImage, (GameConfig.screenWidth - logoImage.getWidth()) / 2, (GameConfig.screenHeight - logoImage.getHeight()) / 2, 0);
    }

    /**
     * The full background is redrawn before the null checks, so the table clears even with no
     * seats. Each seat's headIndex is set to its array index before its head is drawn.
     */
    public void layoutPlayers() {
        int i = 0;
        repaintRegion(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        if (players == null)
            return;
        if (players[0] == null)
            return;
        while (i < this.playerCount) {
            players[i].headIndex = i;
            players[i].drawHead();
            ++i;
        }

    }

    /**
     * trumpSuit 0 to 4 selects callCard6 to callCard10. The dealer marker sits beside
     * dealerSeat (1 to 4), and the unset value 5 draws none.
     */
    public void drawTopBar() {
        // rankShown is printed through cardName at x 13, with a leading space separating it from
        // the trump icon drawn at x 3.
        String message = cardName(rankShown);
        String displayText = " " + message;
        int x = 3;
        int y = 2;
        switch (trumpSuit) {
            case 0:
                graphics.drawImage(callCard6, x, y, 0);
                break;
            case 1:
                graphics.drawImage(callCard7, x, y, 0);
                break;
            case 2:
                graphics.drawImage(callCard8, x, y, 0);
                break;
            case 3:
                graphics.drawImage(callCard9, x, y, 0);
                break;
            case 4:
                graphics.drawImage(callCard10, x, y, 0);
                break;
            default:
                break;
        }
        graphics.drawString(displayText, 13, 0, 0);
        // Loaded here as well in case loadImages has not run; being static, it is loaded only
        // once.
        if (zhuangImage == null) {
            try {
                zhuangImage = Image.createImage("/images/zhuang.png");
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Marker offsets follow each seat's anchor: 12 pixels above seat 1, 12 to the left of
        // seats 2 and 3 with seat 3 also 3 lower, and a fixed point for seat 4.
        switch (dealerSeat) {
            case 1:
                graphics.drawImage(zhuangImage, players[0].anchorX, players[0].anchorY - 12, 0);
                break;
            case 2:
                graphics.drawImage(zhuangImage, players[1].anchorX - 12, players[1].anchorY, 0);
                break;
            case 3:
                graphics.drawImage(zhuangImage, players[2].anchorX - 12, players[2].anchorY + 3, 0);
                break;
            case 4:
                graphics.drawImage(zhuangImage, 12, 134, 0);
                break;
            default:
                break;
        }

    }

    /**
     * Right-aligned: x is the screen width minus the text width, so the text ends at the right
     * edge however many digits score has.
     */
    public void drawScore() {
        graphics.setColor(255, 255, 255);
        String scoreText = "得分(" + Integer.toString(score) + ")";
        graphics.drawString(scoreText, GameConfig.screenWidth - font.stringWidth(scoreText), 0, 0);

    }

    /**
     * Overrides the icon geometry from initLayoutConstants, taking the height from the current
     * font. The static images load only while null; a collection is requested after the loads.
     */
    public void loadWaitIcons() {
        GameConfig.waitIconH = font.getHeight();
        GameConfig.waitIconX = 18;
        GameConfig.waitIconY = 17;
        try {
            if (waitOnImage == null)
                waitOnImage = Image.createImage("/images/WaitOn.png");
            if (waitOffImage == null)
                waitOffImage = Image.createImage("/images/WaitOff.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.gc();
    }

    /**
     * Reuses state and clears its trick fields, or creates it on first use, then resets ranks and
     * dealer and sizes the deck. mode 1 calls setupGame with 1, which matches neither configured
     * branch, so counts and deck come out at 0; every other mode uses the offset 2 configuration.
     */
    public void resetGame(int mode) {
        if (state != null) {
            state.leadShape = 0;
            state.moveCount = 0;
            state.leadSuit = 0;
            state.points = 0;
            for (int i = 0; i < state.slots.length; i++) {
                state.slots[i] = 0;
            }
            state.leadCount = 0;
            state.winnerSuit = 0;
            state.winnerSeat = 0;
        } else {
            state = new GameState2();
        }

        resetRoundState();
        // backgroundImage is static, so it is loaded once and shared with repaintRegion and
        // drawBackgroundOffset.
        if (backgroundImage == null) {
            try {
                backgroundImage = Image.createImage("/images/background.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mode == 1) {
            startGame(1);
        } else {
            startGame(2);
        }
    }

    public int cardAt(int index) {
        return deck[index];
    }

    public void setBusyFlag() {
        GameConfig.busyFlag = true;
    }

    /**
     * Nulls the old entries before the array is replaced, then builds playerCount seats through
     * PlayerHand.createAll; playerCount must already be set by setupGame.
     */
    public void createPlayers() {
        if (players != null) {
            int i = 0;
            while (i < players.length) {
                players[i] = null;
                i++;
            }
        }
        players = PlayerHand.createAll(this, this.playerCount);
    }

    /**
     * Dispatch after translation: 1 up, 2 left, 5 right, 6 down, 8, 9 and 11 confirm, 10 cancel;
     * 1, 2, 5, 6 and 8 match Canvas UP, LEFT, RIGHT, DOWN and FIRE. Codes translateKey does not
     * map pass through unchanged, so a raw 8 confirms too.
     */
    public void handleKey(int i) {
        System.out.println(scene + "  and  " + sceneSelection);
        i = translateKey(i);
        switch (i) {
            case 1:
                onMoveUp();
                break;
            case 2:
                onMenuLeft();
                break;
            case 5:
                onMenuRight();
                break;
            case 6:
                onMoveDown();
                break;
            case 8:
            case 9:
            case 11:
                System.out.println("now to keyEnter();");
                onConfirm();
                break;
            case 10:
                onCancel();
                break;
            default:
                break;
        }
        System.out.println(scene + "  and  " + sceneSelection);

    }

    /**
     * The order matters: seats must exist before names and layouts are applied. resetRoundState
     * sets dealerSeat to 5 before the deal starts.
     */
    public void initGame(int i) {

        loadImages();
        // Set once the images are loaded and before any seat exists.
        loaded = true;
        this.createPlayers();
        this.initPlayerNames();
        this.dealSetup();
        this.resetRoundState();
        this.shuffleAndStart();
    }

    /**
     * Per-hand reset: the human seat's cursor goes to 0, seatMarks to 1 for each active seat,
     * playedCards, counters and score to 0, trumpSuit to 4, and the shared trick record is cleared
     * or created. players must exist, since the cursor is set first.
     */
    public void resetRound() {
        this.pendingAction = 0;
        this.isOver = false;
        this.isAbort = false;
        players[this.playerCount - 1].cursor = 0;
        GameConfig.newRound = true;
        int i;
        for (i = 0; i < this.playerCount; ++i) {
            for (int j = 0; j < 10; ++j) {
                this.seatMarks[i][j] = 1;
            }
        }

        for (i = 0; i < 14; ++i) {
            for (int j = 0; j < 9; ++j) {
                this.playedCards[i][j] = 0;
            }
        }
        this.score = 0;
        this.bidder = 0;
        this.bidLevel = 0;
        this.trickCount = 0;
        this.trickIndex = 0;
        this.trumpSuit = 4;
        if (state != null) {
            state.leadShape = 0;
            state.moveCount = 0;
            state.leadSuit = 0;
            state.points = 0;
            for (int j = 0; j < state.slots.length; j++) {
                state.slots[j] = 0;
            }
            state.leadCount = 0;
            state.winnerSuit = 0;
            state.winnerSeat = 0;
        } else {
            state = new GameState2();
        }
    }

    public void drawCardSlot(int card, int xPos, int yPos) {
        drawCardAt(card, xPos, yPos);
    }

    /**
     * firstSeat is 1-based. Each of cardsPerRound rounds gives one card to every seat, starting at
     * index firstSeat - 1 and wrapping. Example: firstSeat 3 with 4 seats gives indexes 2, 3, 0,
     * 1. setCard stores the card at position i, and dealIndex ends at 100 after 25 rounds.
     */
    public void dealRounds(int firstSeat) {
        dealIndex = 0;
        for (int i = 0; i < cardsPerRound; i++) {
            for (int j = 0; j < playerCount; j++) {
                int playerIdx = (j + firstSeat - 1) % playerCount;
                players[playerIdx].addCard(deck[dealIndex]);
                players[playerIdx].setCard(i, deck[dealIndex]);
                dealIndex++;
            }
        }
    }

    /**
     * Deals the same first cardsPerRound x playerCount cards in plain seat order from index 0,
     * using a local counter so dealIndex is untouched. The index of the seat receiving code 0 goes
     * into GameConfig.firstCardHolder; if code 0 lies beyond the cards dealt, the previous value
     * stays.
     */
    public void assignDealer() {
        int deckIndex = 0;
        for (int i = 0; i < this.cardsPerRound; i++) {
            for (int j = 0; j < this.playerCount; j++) {
                players[j].addCard(this.deck[deckIndex]);
                if (this.deck[deckIndex] == 0) {
                    GameConfig.firstCardHolder = j;
                }
                deckIndex++;
            }
        }
    }

    /**
     * Runs TickTask every 50 ms, starting at once, on a new Timer; timerTicks restarts at 0.
     */
    public void startTimer() {
        timerTicks = 0;
        this.tickTask = new TickTask(this);
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(this.tickTask, 0L, 50L);

    }

    /**
     * Precondition: startTimer has run since the last endTurn, because tickTask is cancelled and
     * cleared here. dealerSeat 5 is the "no dealer yet" value set by resetRoundState, so it
     * falls back to bidder before the remaining cards are handed over.
     */
    public void endTurn() {
        this.pendingAction = 8;
        tickTask.cancel();
        tickTask = null;
        this.phase = 0;
        if (this.dealerSeat == 5) {
            this.dealerSeat = this.bidder;
        }
        // The dealer takes the eight cards left after the deal, every hand is rebuilt and the
        // dealer buries; dealerSeat is 1-based here, hence the - 1 when indexing.
        dealToPlayer(this.dealerSeat);
        rebuildHands();
        trickIndex = 0;
        players[this.dealerSeat - 1].bury();
    }

    /**
     * Gives deck[dealIndex] to the 0-based seat and returns that card after dealIndex has moved
     * past it.
     */
    public int takeNextCard(int playerIndex) {
        players[playerIndex].addCard(deck[dealIndex]);
        dealIndex++;
        return deck[dealIndex - 1];
    }

    public void resetDealIndex() {
        this.dealIndex = 0;
    }

    /**
     * Draw order decides overlap, since later drawing covers earlier drawing: three seats go 0, 2,
     * 1 and four go 0, 3, 2, 1. Other counts draw nothing.
     */
    public void drawSeats() {
        if (players == null) {
            return;
        }
        if (playerCount == 3) {
            players[0].drawAll();
            players[2].drawAll();
            players[1].drawAll();
        }
        if (playerCount == 4) {
            players[0].drawAll();
            players[3].drawAll();
            players[2].drawAll();
            players[1].drawAll();
        }
    }

    /**
     * index is 1-based, so index 2 redraws every seat except array index 1.
     */
    public void actOthers(int index) {
        for (int seat = 0; seat < playerCount; seat++) {
            if (seat != index - 1) {
                players[seat].drawAll();
            }
        }
    }

    /**
     * Static layout for a 176 by 204 screen. screenRowsLimit is derived last from the values
     * above: 176 / 8 = 22.
     */
    public static void initLayoutConstants() {
        GameConfig.AI_ERROR_MESSAGE = 0;
        GameConfig.screenWidth = 176;
        GameConfig.screenHeight = 204;
        GameConfig.rowSpacing = 8;
        GameConfig.waitIconX = 20;
        GameConfig.waitIconY = 24;
        GameConfig.waitIconH = 18;
        GameConfig.leftMargin = 8;
        GameConfig.bottomCardsX = 45;
        GameConfig.bottomCardsY = 2;
        GameConfig.callCardsX = 2;
        GameConfig.callCardsY = 110;
        GameConfig.squareLeft = 40;
        GameConfig.squareTop = 17;
        GameConfig.cardWidth = 26;
        GameConfig.cardHeight = 35;
        GameConfig.cornerWidth = 7;
        GameConfig.cornerHeight = 9;
        GameConfig.cardSpacing = 18;
        GameConfig.callCardWidth = 18;
        GameConfig.startButtonX = 70;
        GameConfig.startButtonY = 115;
        GameConfig.buttonWidth = 50;
        GameConfig.buttonHeight = 25;
        GameConfig.iconWidth = 28;
        GameConfig.iconHeight = 28;
        GameConfig.callCardGap = 3;
        GameConfig.cardSpecialHeight = 30;
        GameConfig.cardSpecialWidth = 34;
        GameConfig.titleImageX = 65;
        GameConfig.panelWidth = 26;
        GameConfig.panelHeight = 35;
        GameConfig.cardGap = 28;
        GameConfig.rowHeight = 12;
        GameConfig.visibleCount = 9;
        GameConfig.rightMargin = 2;
        GameConfig.bottomGap = 5;
        GameConfig.bottomOffset = 25;
        GameConfig.showImageX = 40;
        GameConfig.showImageY = 82;
        GameConfig.screenRowsLimit = GameConfig.screenWidth / GameConfig.rowSpacing;
    }

    public void rebuildHands() {
        for (int index = 0; index < playerCount; index++) {
            players[index].rebuild();
        }
    }

    /**
     * Both sides go back to rank 0, which cardName prints as 2, and the dealer to the unset value
     * 5 that endTurn replaces with bidder.
     */
    public void resetRoundState() {
        rankA = 0;
        rankB = 0;
        dealerSeat = 5;
        rankShown = 0;
    }

    /**
     * Locals shadow the fields, so only the this.-qualified assignments store the configuration.
     * Entries 0 to 2 of seatEnabled are enabled before any mode is applied.
     */
    public void setupGame(int offset) {
        int playerCount = 0;
        int deckSize = 0;
        int cardsPerRound = 0;
        int cardRounds = 0;
        int deckCount = 0;
        int seatIndex = 0;

        for (seatIndex = 0; seatIndex < 3; seatIndex++) {
            GameConfig.seatEnabled[seatIndex] = true;
        }
        // offset 6 returns early, so cardRounds and seatScores keep whatever they held before.
        if (offset == 6) {
            this.gameType = 6;
            this.playerCount = 4;
            this.gameMode = offset;
            this.deckSize = 108;
            this.deckCount = 2;
            this.cardsPerRound = 25;
            if (this.deck != null)
                this.deck = null;
            this.deck = new int[this.deckSize];
            return;

        }
        // offset 2 is the same four-seat, two-deck layout with seat index 1 disabled and
        // cardRounds 6; any other offset leaves every local at 0, giving an empty deck and
        // seatScores.
        if (offset == 2) {
            GameConfig.seatEnabled[1] = false;
            playerCount = 4;
            deckSize = 108;
            cardsPerRound = 25;
            cardRounds = 6;
            deckCount = 2;
            this.gameType = 6;
        }
        this.playerCount = playerCount;
        this.gameMode = offset;
        this.deckSize = deckSize;
        this.deckCount = deckCount;
        this.cardRounds = cardRounds;

        this.cardsPerRound = cardsPerRound;
        if (this.deck != null)
            this.deck = null;
        this.deck = new int[this.deckSize];

        if (this.seatScores != null)
            this.seatScores = null;
        this.seatScores = new int[this.playerCount];
        for (seatIndex = 0; seatIndex < this.playerCount; seatIndex++)
            this.seatScores[seatIndex] = 0;
    }

    /**
     * The argument goes to setupGame as its mode; the seatOffset field is not changed.
     */
    public void startGame(int seatOffset) {

        setupGame(seatOffset);
    }

    /**
     * Must run after createPlayers. The last seat, which takes the keys, is laid out at the bottom
     * and gets initBuffers(1) with three seats or initBuffers(2) with four.
     */
    public void dealSetup() {
        int seatIndex = 0;
        if (this.playerCount == 3) {
            players[seatIndex++].layoutCentered(false);
            players[seatIndex++].layoutPortrait(false);
            players[seatIndex].layoutBottom();
            players[seatIndex].initBuffers(1);
        } else {
            players[seatIndex++].layoutCentered(false);
            players[seatIndex++].layoutLandscape();
            players[seatIndex++].layoutPortrait(false);
            players[seatIndex].layoutBottom();
            players[seatIndex].initBuffers(2);
        }
    }

    public void setSeatScore(int index, int scoreValue) {
        this.seatScores[index] = scoreValue;
    }

    /**
     * The eight cards overlap in a row: x = 45 + i x 8 - 4 and y = 2 + 110 = 112, so index 0 sits
     * at x 41 and index 7 at x 97, each 26 wide.
     */
    public void drawTable() {
        for (int i = 0; i < bottomCards.length; i++) {
            this.drawCardSlot(bottomCards[i], GameConfig.bottomCardsX + i * GameConfig.rowSpacing - 4, GameConfig.bottomCardsY + 110);
        }
    }

    /**
     * Order matters: resetRound ensures state exists before refreshHands clears its winner, then
     * the deck is reshuffled. Phase 4 makes drawGame call updatePlayers.
     */
    public void shuffleAndStart() {
        this.resetRound();
        this.refreshHands();
        this.shuffleDeck();
        this.phase = 4;
        dealStarted = false;
    }

    /**
     * seatIndex is 0-based. Any exception from the countdown or drawOk is printed and not passed
     * to the caller.
     */
    public void beginPlayerTurn(int seatIndex) {

        try {
            this.startCountdown(seatIndex);
            players[seatIndex].drawOk();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("error is: " + e.toString());
        }
    }

    /**
     * Blocks the calling thread; an interrupt ends the wait early with no other effect.
     */
    public void sleepSeconds(int seconds) {
        try {
            Thread.sleep(seconds * 1000);
        } catch (InterruptedException interruptedException) {
        }
    }

    public void pauseGame() {
        this.setPaused();
    }

    /**
     * Starts a fresh RenderThread for the seat on each call, so the caller does not block.
     */
    public void startAsyncPlay(int playerSeat) {
        RenderThread renderThread = new RenderThread(this, playerSeat);
        renderThread.start();
    }

    /**
     * playerIndex is the 0-based seat to start from. Seats play in rising index order with a
     * one-second pause after each card; when trickIndex reaches 4 the trick's points are scored
     * and the winner leads the next trick through recursion, one level per trick, until seat 0 has
     * no cards and the hand is settled.
     */
    public void playTurn(int playerIndex) {
        if (playerIndex >= playerCount) {
            return;
        }
        int turn = playerIndex;
        int rc = 0;
        // turn rises without wrapping, so the loop also ends after the last index even while
        // trickIndex is below 4.
        while (turn < this.playerCount && this.trickIndex < 4) {
            int cursor = this.trickIndex;
            if (this.trickIndex == 0) {
                state.slots[0] = 0;
                state.slots[1] = 0;
                state.slots[2] = 0;
                state.leadCount = 0;
                state.points = 0;
            }
            // rc 99, isOver or isAbort stop the trick; rc 99 also skips all the scoring below.
            rc = players[turn].playSelected(this.trickIndex);
            sleepSeconds(1);
            if (rc == 99 || isOver || isAbort) {
                break;
            }
            turn++;

        }

        if (rc == 99) {
            return;
        }
        if (this.trickIndex == 4) {
            // Seat numbers that share parity are partners. The trick's points count only when the
            // winnerSeat is not on the dealer's side (dealerSeat).
            if (state.winnerSeat % 2 != this.dealerSeat % 2) {
                // Example: winnerSeat 2 gives parity 0 and dealerSeat 1 gives 1, so the trick's
                // points count.
                score += state.points;
            }

            state.points = 0;
            sleepSeconds(1);
            tickPlayers();
            // winnerSeat is the 1-based seat that leads next, so the recursive call passes it
            // minus one. Example: winnerSeat 3 restarts the loop at index 2.
            turn = state.winnerSeat;
            // Seat 0's card count tells whether the hand goes on; recursion depth grows by one for
            // each trick played.
            if (players[0].cardCount != 0) {
                this.trickIndex = 0;
                this.playTurn(turn - 1);
                return;
            } else {
                sleepSeconds(1);
                // Multiplier for the points among the eight bottom cards
                int times = 0;
                // A leadShape other than 1 to 4 leaves times at 0, so the bottom cards then add
                // nothing.
                if (state.leadShape == 1) {
                    times = 2;
                } else if (state.leadShape == 2) {
                    times = 4;
                } else if (state.leadShape == 3) {
                    // Example: leadCount 6 gives 16; any count other than 4, 6, 8 and 10 gives
                    // 128.
                    if (state.leadCount == 4) {
                        times = 8;
                    } else if (state.leadCount == 6) {
                        times = 16;
                    } else if (state.leadCount == 8) {
                        times = 32;
                    } else if (state.leadCount == 10) {
                        times = 64;
                    } else {
                        times = 128;
                    }
                } else if (state.leadShape == 4) {
                    // The same ladder keyed on slots[2]; when slots[2] is 0, slots[1] above 0
                    // gives 4, else 2.
                    if (state.slots[2] > 0) {
                        if (state.slots[2] == 4) {
                            times = 8;
                        } else if (state.slots[2] == 6) {
                            times = 16;
                        } else if (state.slots[2] == 8) {
                            times = 32;
                        } else if (state.slots[2] == 10) {
                            times = 64;
                        } else {
                            times = 128;
                        }
                    } else if (state.slots[1] > 0) {
                        times = 4;
                    } else {
                        times = 2;
                    }
                }
                if (state.winnerSeat % 2 != dealerSeat % 2) {

                    for (int i = 0; i < 8; i++) {
                        // card % 54 / 4 groups codes in fours across both decks. Group 3 is worth
                        // 5 and groups 8 and 11 are worth 10, each multiplied by times. Example:
                        // code 68 gives 14 / 4 = 3, so with times 2 it adds 10.
                        if (bottomCards[i] % 54 / 4 == 3) {
                            score += 5 * times;
                        }
                        if (bottomCards[i] % 54 / 4 == 8 || bottomCards[i] % 54 / 4 == 11) {
                            score += 10 * times;
                        }
                    }
                }

                sleepSeconds(1);
                // 80 points is the dividing line. At or above it, the side not holding
                // dealerSeat advances. Below it, the dealer side advances.
                if (score >= 80) {
                    if (dealerSeat == 4 || dealerSeat == 2) {
                        // Each full 41 points above 80 is one more level. Example: score 165 gives
                        // 85 / 41 = 2, while 80 to 120 gives 0. Past 11 the rank wraps by 12, so
                        // 11 + 2 becomes 1.
                        rankA += (score - 80) / 41;
                        if (rankA > 11) {
                            rankA %= 12;
                        }
                        rankShown = rankA;
                    } else {
                        rankB += (score - 80) / 41;
                        if (rankB > 11) {
                            rankB %= 12;
                        }
                        rankShown = rankB;
                    }

                    // The deal passes to the next seat, 4 wrapping to 1.
                    if (dealerSeat == 4) {
                        dealerSeat = 1;
                    } else {
                        dealerSeat = dealerSeat + 1;
                    }
                } else {
                    if (dealerSeat == 4 || dealerSeat == 2) {
                        // The advance is 1 plus one per full 40 under 80. Example: score 45 gives
                        // 35 / 40 + 1 = 1, and score 0 gives 2 + 1 = 3.
                        rankB += (80 - score) / 40 + 1;
                        if (rankB > 11) {
                            rankB %= 12;
                        }
                        rankShown = rankB;
                    } else {
                        rankA += (80 - score) / 40 + 1;
                        if (rankA > 11) {
                            rankA %= 12;
                        }
                        rankShown = rankA;
                    }
                    // The deal moves two seats on, to the dealer's partner: 1 to 3, 2 to 4, 3 to
                    // 1, 4 to 2.
                    if (dealerSeat == 4) {
                        dealerSeat = 2;
                    } else if (dealerSeat == 3) {
                        dealerSeat = 1;
                    } else {
                        dealerSeat += 2;
                    }
                }

                // Phase 3 makes drawGame show the bottom cards and rank lines; every seat's flag
                // is cleared before updatePlayers reads the flags again.
                this.phase = 3;
                for (int j = 0; j < this.playerCount; ++j) {
                    players[j].setFlagged(false);
                }

            }
        }
    }


    /**
     * Rebuilds hands, then starts play on a new thread with the dealer leading; dealerSeat is
     * 1-based, hence the - 1.
     */
    public void beginNextTrick() {
        rebuildHands();
        startAsyncPlay(this.dealerSeat - 1);
        this.pendingAction = 9;
    }

    /**
     * Fills codes 0 to deckSize - 1, then swaps 1000 random pairs; a pair may pick the same index
     * twice, which leaves that entry in place.
     */
    public void shuffleDeck() {
        Random random = new Random();
        if (this.deck == null)
            this.deck = new int[this.deckSize];
        for (int i = 0; i < this.deckSize; i++) {
            this.deck[i] = i;
        }
        for (int i = 0; i < 1000; i++) {
            int i1 = Math.abs(random.nextInt()) % this.deckSize;
            int i2 = Math.abs(random.nextInt()) % this.deckSize;
            int t = this.deck[i1];
            this.deck[i1] = this.deck[i2];
            this.deck[i2] = t;
        }
    }

    /**
     * Ranks 0 to 7 map to the digit characters 2 to 9 through rank + 50, e.g. 0 gives 2 and 7
     * gives 9; 8 to 11 give 10, J, Q and K, and anything above gives A.
     */
    public String cardName(int rank) {
        String card = "";
        if (rank <= 7) {
            card = card + (char) (rank + 48 + 2);
        } else if (rank == 8) {
            card += "10";
        } else if (rank == 9) {
            card += "J";
        } else if (rank == 10) {
            card += "Q";
        } else if (rank == 11) {
            card += "K";
        } else {
            card += "A";
        }
        return card;
    }

    public void showMenu() {
        screenState = STATE_MENU;
    }

    /**
     * Decodes card as rank card / 4 + 1 and suit card % 4 + 1, e.g. 6 gives rank 2 and suit 3.
     * Every face starts from a blank tile, then code 54 and rank 14 (codes 52 and 53) draw their
     * own tile while others get rank and suit corners. The clip is left narrowed, so callers reset
     * it.
     */
    public void drawCardFace(boolean flag, int card, int style, int x, int y) {
        int cardW = 0;
        int cardH = 0;
        int cornerW = 0;
        int cornerH = 0;
        int imageH = 0;
        try {
            if (cardsImage == null) {
                cardsImage = Image.createImage("/cards/cards.png");
            }
            imageH = cardsImage.getHeight();
            cardW = GameConfig.cardWidth;
            cardH = GameConfig.cardHeight;
            cornerW = GameConfig.cornerWidth;
            cornerH = GameConfig.cornerHeight;
        } catch (Exception e) {
        }
        int rank = card / 4 + 1;
        int suit = card % 4 + 1;
        try {
            // Blank card face first, then the rank and suit corners are clipped out of the sheet
            graphics.setClip(x, y, cardW, cardH);
            // The sheet is moved left three card widths and up so its bottom row lines up with the
            // card, putting the fourth tile of that row in the clip.
            graphics.drawImage(cardsImage, -3 * cardW + x, cardH - imageH + y, 0);
            // Code 54 uses the first tile of that row; rank 14 uses the second tile for suit 1
            // (code 52) and the third for code 53.
            if (card == 54) {
                graphics.drawImage(cardsImage, 0 + x, cardH - imageH + y, 0);
            } else if (rank == 14) {
                if (suit == 1) {
                    graphics.drawImage(cardsImage, -(cardW - 1) + x, cardH - imageH + y, 0);
                } else {
                    graphics.drawImage(cardsImage, -2 * cardW + 1 + x, cardH - imageH + y, 0);
                }
            } else {
                // Style 1 shifts each rank down one and maps codes 0 to 3 to rank 13, so code 6
                // draws as rank 1.
                if (style == 1 && card < 4) {
                    rank = 13;
                } else if (style == 1) {
                    rank--;
                }
                // Each suit draws four corner pieces: the rank glyph at the top left and bottom
                // right, then the suit glyph below the top one and above the bottom one. Rank
                // glyphs sit 2 x cornerW apart in the sheet, hence -2 * cornerW * (rank - 1).
                switch (suit) {
                    case 1:
                        graphics.setClip(2 + x, 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, -2 * cornerW * (rank - 1) - cornerW + 2 + x, 2 + y, 0);
                        graphics.setClip(cardW - cornerW - 2 + x, cardH - cornerH - 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, -2 * cornerW * (rank - 1) - cornerW + cardW - cornerW - 2 + x, -cornerH + cardH - cornerH - 2 + y, 0);
                        graphics.setClip(2 + x, cornerH + 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, 2 - cornerW + x, cornerH + 2 - 2 * cornerH + y, 0);
                        graphics.setClip(cardW - cornerW - 1 + x, cardH - 2 * cornerH - 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, cardW - cornerW - 1 - cornerW + x, cardH - 2 * cornerH - 2 - 3 * cornerH + y, 0);
                        break;
                    case 2:
                        graphics.setClip(2 + x, 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, -2 * cornerW * (rank - 1) + 2 + x, 2 + y, 0);
                        graphics.setClip(cardW - cornerW - 2 + x, cardH - cornerH - 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, -2 * cornerW * (rank - 1) + cardW - cornerW - 2 + x, cardH - cornerH - 2 - cornerH + y, 0);
                        graphics.setClip(2 + x, cornerH + 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, 2 + x, cornerH + 2 - 2 * cornerH + y, 0);
                        graphics.setClip(cardW - cornerW - 1 + x, cardH - 2 * cornerH - 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, cardW - cornerW - 1 + x, cardH - 2 * cornerH - 2 - 3 * cornerH + y, 0);
                        break;
                    case 3:
                        graphics.setClip(2 + x, 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, 2 - 2 * cornerW * (rank - 1) - cornerW + x, 2 + y, 0);
                        graphics.setClip(cardW - cornerW - 2 + x, cardH - cornerH - 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, cardW - cornerW - 2 - 2 * cornerW * (rank - 1) - cornerW + x, cardH - cornerH - 2 - cornerH + y, 0);
                        graphics.setClip(2 + x, cornerH + 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, 2 - 2 * cornerW + x, cornerH + 2 - 2 * cornerH + y, 0);
                        graphics.setClip(cardW - cornerW - 1 + x, cardH - 2 * cornerH - 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, cardW - cornerW - 1 - 2 * cornerW + x, cardH - 2 * cornerH - 2 - 3 * cornerH + y, 0);
                        break;
                    case 4:
                        graphics.setClip(2 + x, 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, 2 - 2 * cornerW * (rank - 1) + x, 2 + y, 0);
                        graphics.setClip(cardW - cornerW - 2 + x, cardH - cornerH - 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, cardW - cornerW - 2 - 2 * cornerW * (rank - 1) + x, cardH - cornerH - 2 - cornerH + y, 0);
                        graphics.setClip(2 + x, cornerH + 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, 2 - 3 * cornerW + x, cornerH + 2 - 2 * cornerH + y, 0);
                        graphics.setClip(cardW - cornerW - 1 + x, cardH - 2 * cornerH - 2 + y, cornerW, cornerH);
                        graphics.drawImage(cardsImage, cardW - cornerW - 1 - 3 * cornerW + x, cardH - 2 * cornerH - 2 - 3 * cornerH + y, 0);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static images are loaded only while still null. They share one try, so an IOException stops
     * the rest of the list; a later call retries the ones still missing.
     */
    public void loadImages() {

        loadWaitIcons();
        try {
            if (startImage == null)
                startImage = Image.createImage("/images/Start1.png");
            if (callCard1 == null)
                callCard1 = Image.createImage("/Solmevex/images/showcallFS1.png");
            if (callCard2 == null)
                callCard2 = Image.createImage("/Solmevex/images/showcallFS2.png");
            if (callCard3 == null)
                callCard3 = Image.createImage("/Solmevex/images/showcallFS3.png");
            if (callCard4 == null)
                callCard4 = Image.createImage("/Solmevex/images/showcallFS4.png");
            if (callCard5 == null)
                callCard5 = Image.createImage("/Solmevex/images/showcallFS5.png");
            if (callCard6 == null)
                callCard6 = Image.createImage("/Solmevex/images/showcallFS6.png");
            if (callCard7 == null)
                callCard7 = Image.createImage("/Solmevex/images/showcallFS7.png");
            if (callCard8 == null)
                callCard8 = Image.createImage("/Solmevex/images/showcallFS8.png");
            if (callCard9 == null)
                callCard9 = Image.createImage("/Solmevex/images/showcallFS9.png");
            if (callCard10 == null)
                callCard10 = Image.createImage("/Solmevex/images/showcallFS10.png");
            if (pointImage == null)
                pointImage = Image.createImage("/images/point.png");
            if (zhuangImage == null)
                zhuangImage = Image.createImage("/images/zhuang.png");
            if (trumpImage == null)
                trumpImage = Image.createImage("/images/ok.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void drawScreen(Graphics g) {
        switch (scene) {

            case 2100:
                Image copyright = Painter.loadImage("copyright");
                offscreen.setGrayScale(60);
                offscreen.fillRect(0, 0, 176, 204);
                Painter.drawImageSafe(offscreen, copyright, 88, 102, Graphics.VCENTER | Graphics.HCENTER);
                scene = 2200;
                break;
            case 2200:
                g.drawImage(cacheImage, 0, 0, 0);
                intro.drawMainMenu(g);
                break;
            // The game starts on the second frame, after the message has been drawn once; scene
            // returns to 2100 so the menu is rebuilt next time.
            case 2300:
                Painter.drawMessageBox(g, "正在进入游戏...", 6, 0, 1);
                System.out.println("正在进入游戏...");
                if (loadRequested) {
                    midlet.startNewGame(6);
                    loadRequested = false;
                    scene = 2100;
                } else if (!loadRequested) {
                    loadRequested = true;
                }
                break;
            // Acts only when resumeGame is set: midlet.game switches to the game screen and the
            // menu goes back to 2100.
            case 2400:
                if (resumeGame) {
                    midlet.game.enterGame();
                    scene = 2100;
                    resumeGame = false;
                }
                System.out.println("after MENU_LOAD resumeGame is " + resumeGame);
                break;
            case 2500:
                g.drawImage(cacheImage, 0, 0, 0);
                intro.drawMainMenu(g);
                break;
            case 2600:
                g.drawImage(cacheImage, 0, 0, 0);
                intro.drawMainMenu(g);
                break;
            case 2700:
                g.drawImage(cacheImage, 0, 0, 0);
                intro.drawMainMenu(g);
                break;
            // Ends the application through the MIDlet.
            case 2800:
                midlet.destroyApp(false);
                midlet.notifyDestroyed();
                break;
            default:
                break;
        }
    }

    public void drawStartButton() {
        graphics.drawImage(startImage, GameConfig.startButtonX, GameConfig.startButtonY, 0);
    }

    /**
     * Lets each seat update its turn, then draws a mail icon on each flagged seat.
     */
    public void updatePlayers() {
        int j = 0;
        while (j < this.playerCount) {
            players[j].updateTurn();
            j++;
        }

        int i = 0;
        while (i < this.playerCount) {
            if (players[i].isFlagged()) {
                players[i].drawMail(true);
            }
            ++i;
        }

        // The start button shows only while the human seat is not flagged and
        // TractorMIDlet.reconnecting is false.
        if (!players[this.playerCount - 1].isFlagged() && !TractorMIDlet.reconnecting) {
            drawStartButton();

        }

    }

    /**
     * Shows the On or Off icon on the waiting seat according to waitToggle. With busyFlag set the
     * seat's highlight follows the icon; waitReset clears the highlight once and is consumed.
     */
    public void updateWaitIcon() {
        if (this.paused) {
            return;
        }
        if (this.waitDisabled) {
            return;
        }
        try {
            if (this.waitToggle) {
                players[this.waitPlayer].drawCardImage("/images/WaitOn.png");
                if (GameConfig.busyFlag) {
                    players[this.waitPlayer].setHighlight(true);
                }
            } else {
                players[this.waitPlayer].drawCardImage("/images/WaitOff.png");
                if (GameConfig.busyFlag) {
                    players[this.waitPlayer].setHighlight(false);
                }
                if (GameConfig.waitReset) {
                    players[this.waitPlayer].setHighlight(false);
                    GameConfig.waitReset = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized with startCountdown so the waiting seat and toggle are read together.
     */
    public synchronized void tick() {
        this.updateWaitIcon();
    }

    /**
     * seat is 0-based. Returns 1 if any of the other indexes among a fixed four reports
     * hasFollowOn 1, else 0; all are checked rather than stopping at the first.
     */
    public int canOthersBeat(int suit, int rank, int seat) {
        int canPay = 0;
        for (int index = 0; index < 4; index++) {
            if (seat != index) {
                if (players[index].hasFollowOn(suit, rank) == 1) {
                    canPay = 1;
                }
            }

        }
        return canPay;
    }

    /**
     * The same scan, using hasRun with the run length.
     */
    public int canOthersBeatRun(int suit, int rank, int length, int seat) {
        int canPlay = 0;
        for (int index = 0; index < 4; index++) {
            if (seat != index) {
                if (players[index].hasRun(suit, rank, length) == 1) {
                    canPlay = 1;
                }
            }

        }
        return canPlay;
    }

    /**
     * Shifts the background so its point (x, y) lands on g's origin.
     */
    public void drawBackgroundOffset(Graphics g, int x, int y, int w, int h) {

        g.drawImage(backgroundImage, -x, -y, 0);
    }

    /**
     * Stops blinking and icon updates; paused is left as it is, so startCountdown is what turns
     * them back on.
     */
    public void pauseUpdates() {
        disableWait();
    }

    public void disableWait() {
        waitDisabled = true;
    }

    boolean isReady() {
        return true;
    }

    boolean canContinue() {
        return true;
    }


    /**
     * Backs out of a sub-screen: with resumeGame it returns to the game and resets the menu to
     * 2100, otherwise it goes to the main menu 2200. In 2600 and 2700 an open entry first closes
     * back to its list.
     */
    public void onCancel() {
        switch (scene) {
            case 2500:
                if (resumeGame) {
                    screenState = STATE_GAME;
                    scene = 2100;
                } else {
                    scene = 2200;
                }
                break;
            case 2600:
                if (menuSelection != 0) {
                    menuSelection = 0;
                    listShown = true;
                } else {
                    if (resumeGame) {
                        screenState = STATE_GAME;
                        scene = 2100;
                    } else {
                        scene = 2200;
                    }
                }
                // The list cursor restarts at entry 1 after any cancel here.
                menuIndex = 1;
                break;
            case 2700:
                menuIndex = 1;
                if (menuSelection != 0) {
                    menuSelection = 0;
                } else {
                    if (resumeGame) {
                        screenState = STATE_GAME;
                        scene = 2100;
                    } else {
                        scene = 2200;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * In scene 2600, listShown is set while the list shows: up and down cycle menuIndex through 1 to
     * 4 and wrap. Once an entry is open, DOWN scrolls its page 100 pixels at a time until the
     * offset passes that entry's limit. Example: entry 3 goes 6, -94, -194, -294, -394.
     */
    public void onMoveDown() {

        switch (scene) {
            case 2600:
                if (listShown) {
                    if (menuIndex == 4) {
                        menuIndex = 1;
                        listShown = true;
                    } else {
                        menuIndex = menuIndex + 1;
                        listShown = true;
                    }
                }
                // Example: entry 1 stops after 6, -94, -194, and entry 4 likewise, since -194 is
                // past both limits.
                if (menuSelection == 1) {
                    if (menuOffset > -150)
                        menuOffset -= 100;
                }
                if (menuSelection == 3) {
                    if (menuOffset > -320)
                        menuOffset -= 100;
                }
                if (menuSelection == 4) {
                    if (menuOffset > -180)
                        menuOffset -= 100;
                }
                break;
            case 2700:
                if (menuIndex == 4) {
                    menuIndex = 1;
                } else {
                    menuIndex = menuIndex + 1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * In the main menu sceneSelection picks the scene: 1 loads a game, 2 resumes only if
     * resumeGame is set, 3 to 5 open sub-screens with no entry selected, 6 exits.
     */
    public void onConfirm() {

        switch (scene) {
            case 2200:
                switch (sceneSelection) {
                    case 1:
                        scene = 2300;
                        break;
                    case 2:
                        if (resumeGame) {
                            scene = 2400;
                        }
                        break;
                    case 3:
                        scene = 2500;
                        menuSelection = 0;
                        break;
                    case 4:
                        scene = 2600;
                        menuSelection = 0;
                        listShown = true;
                        break;
                    case 5:
                        scene = 2700;
                        menuSelection = 0;
                        break;
                    case 6:
                        scene = 2800;
                        break;
                    default:
                        break;
                }
                break;
            // Opens the highlighted entry at the top of its page.
            case 2600:
                menuSelection = menuIndex;
                listShown = false;
                menuOffset = 6;
                break;
            case 2700:
                menuSelection = menuIndex;
                break;
            default:
                break;
        }

    }

    /**
     * Moves the main menu cursor left, wrapping 1 to 6; in scene 2500 both left and right flip
     * soundOn.
     */
    public void onMenuLeft() {

        switch (scene) {
            case 2200:
                if (sceneSelection == 1) {
                    sceneSelection = 6;
                } else {
                    sceneSelection--;
                }
                break;
            case 2500:
                if (soundOn == 1) {
                    soundOn = 0;
                } else {
                    soundOn = 1;
                }
                break;
            default:
                break;
        }
    }

    // Maps raw key codes onto the menu's direction, confirm and back codes
    private static int translateKey(int key) {
        System.out.println("the key code is:" + key);
        // Each pair maps a code and a MIDP number-key code to one result: 50, 52, 54 and 56 (keys
        // 2, 4, 6, 8) act as directions, 53 and 49 (keys 5 and 1) confirm, and 21 or 31 cancel.
        switch (key) {
            case 1:
            case 50:
                key = 1;
                break;
            case 2:
            case 52:
                key = 2;
                break;
            case 5:
            case 54:
                key = 5;
                break;
            case 6:
            case 56:
                key = 6;
                break;
            case 20:
            case 53:
                key = 9;
                break;
            case 21:
            case 31:
                key = 10;
                break;
            case 22:
            case 49:
                key = 11;
                break;
            default:
                break;
        }
        System.out.println("translated code is:" + key);
        return key;
    }

    /**
     * In a game, code 21 opens the menu; other codes go to the human seat, and 22 also opens the
     * menu afterwards.
     */
    public void keyPressed(int keyCode) {
        switch (screenState) {
            case STATE_MENU:
                handleKey(keyCode);
                break;
            case STATE_GAME:
                if (keyCode == 21) {
                    screenState = STATE_MENU;
                    System.out.println("GameState = GameStateMenu ;");
                } else {

                    forwardKey(keyCode);
                    if (keyCode == 22) {
                        showMenu();
                    }
                }
                // Run for every key in a game, 21 included: the game becomes resumable and the
                // main menu cursor lands on entry 2.
                resumeGame = true;
                sceneSelection = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Needs at least four seats. Code 55 also logs free memory and opens the log form before the
     * key is forwarded. -7 reaches onAction as it is; other codes go through getGameAction first.
     */
    public void forwardKey(int keyCode) {
        if (players == null) {
            return;
        }
        if (players[3] == null) {
            return;
        }
        if (keyCode == 55) {
            MainCanvas.getInstance(midlet).logMessage("F=" + Runtime.getRuntime().freeMemory());
            MainCanvas.getInstance(midlet).showLogForm(this);
        }
        try {
            if (keyCode != -7) {
                players[this.playerCount - 1].onAction(this.getGameAction(keyCode), true);
            } else {
                players[this.playerCount - 1].onAction(-7, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void keyReleased(int keyCode) {

    }

    /**
     * Only LEFT and RIGHT auto-repeat, only in a game, and they go to the human seat, which is
     * always the last index.
     */
    public void keyRepeated(int keyCode) {
        if (screenState != STATE_GAME) {
            return;
        }
        switch (this.getGameAction(keyCode)) {
            case LEFT:
                players[this.playerCount - 1].onAction(LEFT, true);
                break;
            case RIGHT:
                players[this.playerCount - 1].onAction(RIGHT, true);
                break;
            default:
                break;
        }
    }

    /**
     * Mirror of onMenuLeft, wrapping 6 to 1.
     */
    public void onMenuRight() {

        switch (scene) {
            case 2200:
                if (sceneSelection == 6) {
                    sceneSelection = 1;
                } else {
                    sceneSelection++;
                }
                break;
            case 2500:
                if (soundOn == 1) {
                    soundOn = 0;
                } else {
                    soundOn = 1;
                }
                break;
            default:
                break;
        }
    }

    public void onMoveUp() {

        switch (scene) {
            case 2600:
                if (listShown) {
                    if (menuIndex == 1) {
                        menuIndex = 4;

                    } else {
                        menuIndex = menuIndex - 1;
                    }
                }
                // Each open entry scrolls back up by 100 while below 6; since DOWN moves in steps
                // of 100 from 6, this lands exactly on 6 again, e.g. -194 returns in two presses.
                if (menuSelection == 1) {
                    if (menuOffset < 6)
                        menuOffset += 100;
                }
                if (menuSelection == 2) {
                    if (menuOffset < 6)
                        menuOffset += 100;
                }
                if (menuSelection == 3) {
                    if (menuOffset < 6)
                        menuOffset += 100;
                }
                if (menuSelection == 4) {
                    if (menuOffset < 6)
                        menuOffset += 100;
                }

                break;
            case 2700:
                if (menuIndex == 1) {
                    menuIndex = 4;
                } else {
                    menuIndex = menuIndex - 1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * notify needs this object's monitor, hence the synchronized block; it wakes one thread
     * waiting on this canvas.
     */
    public void wakeRender() {
        synchronized (this) {
            try {
                notify();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached through the repaint loop; music is stopped on every menu frame and played on every
     * game frame.
     */
    public void paint(Graphics g) {
        switch (screenState) {
            case STATE_INTRO:
                drawIntro(g);
                break;
            case STATE_MENU:
                music.stop();
                drawScreen(g);
                break;
            case STATE_GAME:
                this.music.play();
                drawGame(g);
                break;
            default:
                break;
        }
    }

    /**
     * Needs four seats. Storing g in graphics comes first, since every helper draws through it.
     * Layers go background and heads, top bar, score, human hand, seats, phase overlay, then the
     * reconnect box.
     */
    public void drawGame(Graphics g) {
        if (players == null) {
            return;
        }
        if (players[3] == null) {
            return;
        }
        this.graphics = g;
        try {
            layoutPlayers();
        } catch (Exception e) {
            e.printStackTrace();
            // One retry after an exception; a second failure propagates out of paint.
            layoutPlayers();
        }
        drawTopBar();
        drawScore();
        if (players[playerCount - 1].cardCount > 0) {
            players[playerCount - 1].drawHand();
        }
        drawSeats();
        switch (this.phase) {
            case 3:
                drawTable();
                drawScores(this.scoreStrings);
                break;
            case 4:
                updatePlayers();
                break;
            case 11:
                // The prompt waits until seat index 3 holds more than 26 cards; for example 25
                // dealt plus the 8 from dealToPlayer make 33.
                if (players[3].cardCount > 26 && !TractorMIDlet.reconnecting) {
                    drawShowImage();
                    updateBlink();
                    tick();
                }
                break;
            case 12:
                if (!TractorMIDlet.reconnecting) {
                    drawMessage("叫主请用1到5", "的快捷键");
                    drawCallCards();
                }
                break;
            case 15:
                // Seat 4 is the human seat in a four-seat game, so the waiting message shows only
                // while another seat buries.
                if (this.dealerSeat != 4) {
                    drawMessage("请稍等,", "庄家埋牌中...");
                }
                break;
            default:
                updateBlink();
                tick();
                break;
        }
        // This overlay is drawn last, so while TractorMIDlet.reconnecting is true it covers any phase
        // prompt.
        if (TractorMIDlet.reconnecting) {
            drawMessage("恢复连接中，", "请稍等...");
        }
        // A collection is requested after every game frame.
        System.gc();
    }

    /**
     * Shows the splash for 1500 ms after loadLogo set startTime, then drops the logo and moves to
     * the menu. If loadLogo never ran, startTime is 0 and the first frame goes straight to the
     * menu.
     */
    public void drawIntro(Graphics g) {
        this.cardScroll += 8;
        long time = System.currentTimeMillis() - startTime;
        if (time < 1500L) {
            drawSplash(g, cardScroll);
        } else {
            logoImage = null;
            System.gc();
            screenState = STATE_MENU;
        }
    }

    public static void logMemory() {
        System.out.println("Runtime.getRuntime().totalMemory():" + Runtime.getRuntime().totalMemory());
        System.out.println("Runtime.getRuntime().freeMemory():" + Runtime.getRuntime().freeMemory());
    }

    /**
     * The render loop keeps sleeping but stops asking for repaints.
     */
    public void stopRendering() {
        setRepaintEnabled(false);
    }

    /**
     * Render loop at roughly 8 frames a second until stopRendering. Any exception is logged and
     * the outer loop keeps going, so this thread never ends.
     */
    public void run() {

        while (true) {
            try {
                while (true) {
                    if (repaintEnabled)
                        repaint();
                    Thread.sleep(120L);
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e + "error in " + " display Thread");
            }
        }
    }

    /**
     * Flips waitToggle once more than a second has passed since the last flip; at about 120 ms per
     * frame that is every ninth frame, since eight frames make only 960 ms.
     */
    public void updateBlink() {
        if (!waitDisabled) {
            if (paused)
                return;
            if (System.currentTimeMillis() - lastBlinkTime > 1000L) {
                if (waitToggle) {
                    waitToggle = false;
                } else {
                    waitToggle = true;
                }
                lastBlinkTime = System.currentTimeMillis();
            }
        }
    }

    private void setRepaintEnabled(boolean enabled) {
        repaintEnabled = enabled;
    }

    /**
     * Shows message as an alert for 3000 ms, returning to this canvas.
     */
    public void showToast(String message) {
        MainCanvas.getInstance(midlet).showAlert(message, this, 3000);
    }

    /**
     * Box at (40, 60) the size of rect.png, loaded on each call: the area is filled white, the
     * frame is drawn over it and the two lines go 19 pixels apart at y 65 and 84, then the clip is
     * restored.
     */
    public void drawMessage(String firstLine, String secondLine) {
        Image imgCommonRect = null;
        try {
            imgCommonRect = Image.createImage("/images/rect.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        graphics.setColor(255, 255, 255);
        graphics.setClip(40, 60, imgCommonRect.getWidth(), imgCommonRect.getHeight());
        graphics.fillRect(40, 60, imgCommonRect.getWidth(), imgCommonRect.getHeight());

        graphics.setColor(0);
        graphics.drawImage(imgCommonRect, 40, 60, 0);
        graphics.drawString(firstLine, 43, 65, 0);
        graphics.drawString(secondLine, 43, 84, 0);
        graphics.setColor(0);
        graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

    }


    /**
     * Must run before the intro is shown: the startTime set here starts drawIntro's 1500 ms.
     */
    public void loadLogo() {
        boldFont = Font.getFont(0, 1, 0);
        try {
            System.out.println("will create logoA.png");
            logoImage = Image.createImage("/images/logoA.png");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("create Image logoA.png failure!");
        }

        startTime = System.currentTimeMillis();
    }

    /**
     * Adds 7 pixels for each character after the first whose code is above 255, such as CJK text.
     * Example: three such characters add 14, since index 0 is not counted. On an exception the
     * length in characters is returned.
     */
    public int measureWidth(String text) {
        try {
            if (font == null) {
                font = Font.getFont(0, 0, 0);
            }
            int textWidth = font.stringWidth(text);
            int oversize = 0;
            for (int index = 1; index < text.length(); index++) {
                if ((text.charAt(index) & 0xFF00) != 0) {
                    oversize++;
                }
            }
            return textWidth + (7 * oversize);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return text.length();
    }

}
