package Solmevex;

class RenderThread extends Thread {
    GameState game;
    int stage;

    /**
     * The stage is fixed here; run reads it once, so setStage after start does not change that
     * turn.
     */
    RenderThread(GameState g, int s) {
        game = g;
        stage = s;
    }
    public synchronized void setStage(int s) {
        this.stage = s;
        notify();
    }
    public void run() {
        game.playTurn(stage);    
    }
}
