import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SoundEngine implements PlayerListener
{
	/**
	 * An index here is the sound id given to play, and the clip loads from "/" + name + ".mid".
	 * restart always plays index 4.
	 */
	public static final String[] clipNames =
	{
		"AMP_BASHMENT",
		"AMP_FAILURE",
		"AMP_GAINSTATUS",
		"AMP_EVENT",
		"AMP_SPLASH",
		"AMP_LOSESTATUS",
		"AMP_SELECT",
		"AMP_MOVEMENT",
		"AMP_OVERCOOL",
		"AMP_SUCCESS",
		"AMP_TWINSTATUS"
	};
	
	private Player player;
	
	// The priority of the last clip played
	private int lastPriority;
	
	// If the sound needs to be looped
	private boolean pendingRestart;
	
	// Whether the game is in a muted state
	private boolean muted;
	
	public SoundEngine()
	{
		
	}
	
	public final void stop()
	{
		if(player == null)
			return;
		
		// A player that is already closed is left in place rather than cleared.
		// If the clip has already been closed prior to this,
		// don't try to close it again
		if(player.getState() != Player.CLOSED)
		{
			try
			{
				player.stop();
				player.close();
				// The player is cleared only after a successful stop and close.
				player = null;
				pendingRestart = false;
			}
			catch(MediaException mE)
			{
				System.out.println("stop(): MediaException");
			}
			catch(IllegalStateException iSE)
			{
				// The clip ended and closed itself on the player's own thread after getState
				// was read
				System.out.println("stop(): IllegalStateException");
			}
		}
	}

	public final void setMuted(boolean mode)
	{
		muted = mode;
		if(muted)
			stop();
	}
	
	public final boolean isMuted()
	{
		return muted;
	}
	
	public final void play(byte sound, int priority)
	{
		if(muted)
			return;

		if(player != null)
		{
			// If the last sound is running and has > current priority, don't disturb it
			if(priority < lastPriority)
			{
				return;
			}
			else
				stop();
		}
		lastPriority = priority;
		
		startPlayer(sound);
	}
	
	public final void restart()
	{
		stop();
		
		if(muted)
			return;

		// The lowest priority lets any play call interrupt this clip.
		lastPriority = Integer.MIN_VALUE;
		// This is set after stop, which clears it.
		pendingRestart = true;
		
		startPlayer((byte)4);
	}
	
	public final void playerUpdate(Player player, String event, Object eventData)
	{
		// The midi file has been played all the way through - restart if needed
		if(event.equals("endOfMedia"))
		{
			// Looping happens here: each end of media starts the clip again while pendingRestart
			// is set.
			if(pendingRestart)
			{
				stop();
				restart();
			}
			else
				stop();
		}
		System.out.println(event);
	}
	private void startPlayer(byte sound)
	{
		String n = "/" + SoundEngine.clipNames[sound] + ".mid";

		// A missing resource gives null, which createPlayer rejects with IllegalArgumentException.
		InputStream is = getClass().getResourceAsStream(n);
		
	    try
		{
	        player = Manager.createPlayer(is, "audio/midi");
	        
	        player.realize();
		    player.prefetch();
		    // The clip plays once; repeats come from playerUpdate.
		    player.setLoopCount(1);
		    // The listener is registered before start so the endOfMedia event cannot be missed.
		    player.addPlayerListener(this);
				
	        player.start();
		}
	    catch(IllegalArgumentException iaE)
		{
			System.out.println("play(): IllegalArgumentException");
			System.out.println(n);
		}
	 	catch(MediaException mE)
		{
			System.out.println("play(): MediaException");
		}
		catch(IOException iE)
		{
			System.out.println("play(): IOException");
		}
		catch(SecurityException sE)
		{
			// The midi file cannot be accessed
			System.out.println("play(): SecurityException");
		}
		catch(IllegalStateException iSE)
		{
			System.out.println("play(): IllegalStateException");
		}
	}
	// Writes the mute setting over the saved record, or as the first record of a new store
	public final void saveOptions()
	{
		RecordStore rstore = null;
		
		try
		{
			rstore = RecordStore.openRecordStore("SOUND_OPTIONS", true);
			
			byte buffer = muted ? (byte)1 : (byte)0;
			
			byte[] bytes = new byte[]{buffer};
			
			// The store keeps a single record, the first (id 1). It is written over in place, so a
			// save that fails keeps the setting saved before.
			if (rstore.getNumRecords() > 0)
				rstore.setRecord(1, bytes, 0, bytes.length);
			else
				rstore.addRecord(bytes, 0, bytes.length);
		}
		catch (RecordStoreFullException e)
		{
			System.out.println("SoundEngine.save()\n" + e.toString());
			
			return;
		}
		catch (RecordStoreNotFoundException e)
		{
			System.out.println("SoundEngine.save()\n" + e.toString());
			
			return;
		}
		catch (RecordStoreNotOpenException e)
		{
			System.out.println("SoundEngine.save()\n" + e.toString());
			
			return;
		}
		catch (RecordStoreException e)
		{
			System.out.println("SoundEngine.save()\n" + e.toString());
			
			return;
		}
		finally
		{
			if (rstore != null)
			{
				try
				{
					rstore.closeRecordStore();
				}
				catch (RecordStoreNotOpenException e)
				{
					
				}
				catch (RecordStoreException e)
				{	
					System.out.println("SoundEngine.save(): finally\n" + e.toString());
				}
			}
		}
	}
	
	public final void loadOptions()
	{
		RecordStore rstore = null;
		RecordEnumeration enumeration = null;
		
		try
		{
			rstore = RecordStore.openRecordStore("SOUND_OPTIONS", false);
			enumeration = rstore.enumerateRecords(null, null, false);
			
			// A missing or empty store leaves muted unchanged.
			if(enumeration.hasNextElement())
			{
				byte[] bytes = enumeration.nextRecord();
				
				// Any nonzero byte counts as muted.
				muted = bytes[0] != 0;
			}
		}
		catch (RecordStoreNotFoundException e)
		{
			
		}
		catch (RecordStoreException e)
		{
			System.out.println("SoundEngine.load()\n" + e.toString());
		}
		finally
		{
			if (enumeration != null)
				enumeration.destroy();
			if (rstore != null)
			{
				try
				{
					rstore.closeRecordStore();
				}
				catch (RecordStoreException e)
				{
					System.out.println("SoundEngine.load(): finally\n" + e.toString());
				}
			}
		}
	}
}
