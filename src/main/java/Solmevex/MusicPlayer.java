package Solmevex;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class MusicPlayer {
    
    public Player player = null;
    /**
     * Opened at field initialisation, before the constructor body; a missing resource leaves
     * player null.
     */
    public InputStream midiStream = getClass().getResourceAsStream("/Music/2.mid");
    public MusicPlayer(){
	    try{
            player = Manager.createPlayer(midiStream, "audio/midi");
            System.out.println("getClass music is ok;");
			// -1 loops the track forever.
			player.setLoopCount(-1);
	    } catch (Exception e) {
            System.out.println("getClass music is erroe;");
            
            e.printStackTrace();
        } 
    }

    public void play()
    {
        try{
            // Sound plays only when soundOn is 1; exceptions, including a null player, are
            // swallowed so there is just silence.
            if(GameState.soundOn==1)
            	player.start();
        }catch(Exception e)
        {
        }
	}
     public void stop()
   {
   	try
     {
   		player.stop();
    }catch(Exception e){}
   }
}
