package Solmevex;

import java.util.TimerTask;

class TickTask extends TimerTask {
    GameState game;
    TickTask(GameState g) {
        game = g;
    }
    public void run() {
        // Deals one card per tick in turn order: tick 5 goes to player 1, tick 6 to player 2.
        GameState.players[game.timerTicks % 4]
            .addCard(game.cardAt(game.timerTicks));
        game.rebuildHands();
        GameState.players[game.timerTicks % 4].tryAutoBid();
        game.timerTicks++;
        // Dealing stops with eight cards left; the timer is nulled after cancel so it is never
        // rescheduled.
        if (game.timerTicks == game.deck.length - 8) {
            game.timer.cancel();
            game.timer = null;
            game.phase = 0;
            game.endTurn();
        }
    }
}
