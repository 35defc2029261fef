package Solmevex;

/**
 * Fields are volatile so a write on one thread is seen by others; compound updates are still not
 * atomic.
 */
public class GameState2
{
    public volatile int leadSuit;
    public volatile int moveCount;
    public volatile int leadShape;
    public volatile int slots[];
    public volatile int points;
	public volatile int leadCount = 0;
    public volatile int winnerSeat;
    public volatile int winnerSuit;

    public GameState2()
    {
        leadSuit = 0;
        leadShape = 0;
        slots = new int[6];
        winnerSeat = 0;
        winnerSuit = 0;
        moveCount = 0;
        points = 0;
        for(int i = 0; i < 6; i++)
            slots[i] = 0;

    }
}
