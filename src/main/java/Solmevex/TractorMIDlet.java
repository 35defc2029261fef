package Solmevex;

import com.sincetimes.billing.midp.TrialOnLaunches;

import app.MainCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Entry point; the constructor builds the game canvas, so game is non-null before startApp runs.
 */
public class TractorMIDlet extends MIDlet
{
      public GameState game;
      public Canvas canvas;
      private static boolean trialStarted = false;

      public static String statusText = null;
      public String title;
      public boolean muted;
      public static boolean reconnecting = false;
      private static boolean paused;
      public static TractorMIDlet instance = null;
      private static Displayable savedDisplayable = null;
      public static int currentScreen;
      
      protected void startApp()
          throws MIDletStateChangeException
      {
          // startApp also runs on resume after pauseApp; the static flag keeps the launch check to
          // once per process.
          if (!trialStarted)
          {
              if (!TrialOnLaunches.checkOnLaunchesBilling(this))
              {
                  // A failed check ends the MIDlet before any screen is shown.
                  notifyDestroyed();  
                  return;
              }
              trialStarted = true;
          }
          startGameApp();
      }
      
      public void startGameApp()
      {
          // A first start shows the logo; a resume restores the screen saved by pauseApp.
          if (!paused)
          {
              game.screenState = GameState.STATE_INTRO;
              MainCanvas.getInstance(this);
              game.loadLogo();
              game.setFullScreenMode(true);
              Display.getDisplay(this).setCurrent(game);
          } else
          {
              try
              {
                  paused = false;
                  game.setFullScreenMode(true);
                  if (MainCanvas.instance.musicOn)
                  {
                      // The flag is cleared before enableMusic so the call runs with music marked
                      // off; music restarts only if it was on at pause.
                      MainCanvas.instance.musicOn = false;
                      MainCanvas.instance.enableMusic();
                  }
                  // May be null if no screen was current when pauseApp ran.
                  Display.getDisplay(this).setCurrent(savedDisplayable);
              }
              catch (Exception e)
              {
                  e.printStackTrace();
              }
          }
      }

      public void showMessage(String text, Displayable nextDisplayable)
      {
          MainCanvas.getInstance(this).showAlert(text, nextDisplayable, 3000);
      }
      
      public boolean isCurrent(Displayable disp)
      {
          if(Display.getDisplay(this).getCurrent() == disp)
               return true;
          return false;
      }
      
      public static void resetStatics()
      {
      }
      
      public void pauseApp()
      {
          paused = true;
          // Captured so startGameApp can restore the same screen on resume.
          savedDisplayable = Display.getDisplay(this).getCurrent();
      }
      
      public void startNewGame(int mode)
      {
        // resetGame and initGame get the same mode, and the order matters.
        game.resetGame(mode); 
        game.initGame(mode);
        game.enterGame();  
      }
      
      public void destroyApp(boolean flag) { }

      public void goToTitle()
      {
          startNewGame(6);
      }

      public TractorMIDlet()
      {
          game = new GameState(this);
          GameState.initLayoutConstants();
          instance = this;
          paused = false;
      }
 
}
