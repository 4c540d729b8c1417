/*
 * Holds one game session: a day counter plus one instance each of the player stats, the screens
 * and menus, the event manager and the inventory, all built on the same canvas. nextDay moves the
 * day forward and ticks several of these parts in a fixed order. save writes the day and then each
 * part's state into the single record of one record store. load reads them back through the
 * private stream constructor, so both orders must match.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class GameEngine
{
	private int day;
	private PlayerStats player;
	private PortScreen portScreen;
	private EventManager eventManager;
	private HireScreen hireScreen;
	private TradeScreen tradeScreen;
	private RumourMenu rumourMenu;
	private Inventory inventory;
	private SpiceMenu spiceMenu;
	
	private GameEngine()
	{
		
	}
	
	public GameEngine(GameCanvas site)
	{
		day = 0;
		player = new PlayerStats(site);
		portScreen = new PortScreen(site);
		hireScreen = new HireScreen(site);
		tradeScreen = new TradeScreen(site);
		rumourMenu = new RumourMenu(site);
		eventManager = new EventManager(site);
		inventory = new Inventory(site);
		spiceMenu = new SpiceMenu(site);
	}
	
	/**
	 * Becomes true from day 31, the first day on which daysLeft is negative.
	 */
	public final boolean isLate()
	{
		if(day > 30)
			return true;
		return false;
	}
	public final PortScreen getPortScreen()
	{
		return portScreen;
	}
	
	public final TradeScreen getTradeScreen()
	{
		return tradeScreen;
	}
	
	public final PlayerStats getPlayer()
	{
		return player;
	}
	
	public final HireScreen getHireScreen()
	{
		return hireScreen;
	}
	
	public final RumourMenu getRumourMenu()
	{
		return rumourMenu;
	}
	
	public final EventManager getEventManager()
	{
		return eventManager;
	}
	
	public final Inventory getInventory()
	{
		return inventory;
	}
	
	public final SpiceMenu getSpiceMenu()
	{
		return spiceMenu;
	}
	
	public final int getDay()
	{
		return day;
	}
	
	public final int daysLeft()
	{
		return 30 - day;
	}
	
	public final void nextDay()
	{
		// Advances the game by one day
		
		day++;
		
		// The trade screen gets the new day, so the first call passes 1, not 0.
		tradeScreen.tick(day);
		hireScreen.refreshSlots();
		rumourMenu.resetRumour();
		player.grow();
		spiceMenu.tick();
		
		// inventory.reset runs last so it reflects all the changes above.
		inventory.reset();
		
		// On days 5, 10, 15 and so on, it asks for garbage collection and pauses 50 ms. An
		// interrupt only ends the pause early.
		if(day % 5 == 0)
		{
			System.gc();
			
			try
			{
				Thread.sleep(50L);
			}
			catch(InterruptedException e)
			{
				
			}
		}
	}
	/**
	 * A missing store is not an error here. Other store errors are only printed.
	 */
	public static final void deleteSave()
	{
		try
		{
			RecordStore.deleteRecordStore("GAME_ENGINE_RECORD_STORE1");
		}
		catch (RecordStoreNotFoundException e)
		{
			
		}
		catch (RecordStoreException e)
		{
			System.out.println(e.toString());
		}
	}
	
	public final void save()
	{
		RecordStore rstore = null;
		try
		{
			// Passing true creates the store on the first save.
			rstore = RecordStore.openRecordStore("GAME_ENGINE_RECORD_STORE1", true);
			ByteArrayOutputStream bstream = new ByteArrayOutputStream();
			DataOutputStream dstream = new DataOutputStream(bstream);
			
			// write keeps only the low byte of day, and load reads it back with read as 0 to 255.
			dstream.write(day);
			
			player.save(dstream);
			portScreen.save(dstream);
			hireScreen.save(dstream);
			tradeScreen.save(dstream);
			rumourMenu.saveState(dstream);
			eventManager.saveState(dstream);
			inventory.save(dstream);
			spiceMenu.save(dstream);
			
			byte[] bytes = bstream.toByteArray();
			// The store keeps a single record, the first (id 1), which load reads as the first
			// enumerated one. It is written over in place, so a save that fails keeps the one before.
			if (rstore.getNumRecords() > 0)
				rstore.setRecord(1, bytes, 0, bytes.length);
			else
				rstore.addRecord(bytes, 0, bytes.length);
		}
	    catch (Exception e)
	    {
	    	System.out.println(e.toString());
	    }
	    finally
		{
	    	// Record stores count their opens, so close is called until the store reports it is
	    	// not open.
	    	if (rstore != null)
			{
	    		// Close until the store reports it is no longer open
	    		while (true)
				{
	    			try
					{
	    				rstore.closeRecordStore();
					}
	    			catch (RecordStoreNotOpenException e)
	    			{
	    				break;
					}
	    			catch (RecordStoreException e)
	    			{
	    				System.out.println(e.toString());
	    			}
	    		}
			}
		}
	}
	
	/**
	 * Returns null if no save exists or if any read fails. Errors other than a missing store are
	 * printed first.
	 */
	public static final GameEngine load(GameCanvas site)
	{
		RecordStore rstore = null;
		RecordEnumeration enumeration = null;
		GameEngine engine = null;
		
		try
		{
			// Passing false makes a missing store throw RecordStoreNotFoundException, which
			// becomes a null result.
			rstore = RecordStore.openRecordStore("GAME_ENGINE_RECORD_STORE1", false);
			enumeration = rstore.enumerateRecords(null, null, false);
			
			// An empty store makes nextRecord throw, and that error is printed and null is
			// returned.
			byte[] bytes = enumeration.nextRecord();
			ByteArrayInputStream bstream = new ByteArrayInputStream(bytes);
			DataInputStream dstream = new DataInputStream(bstream);
			
			// engine is assigned only after every part has been read, so a failure partway leaves
			// it null.
			engine = new GameEngine(dstream, site);
		}
		catch (RecordStoreNotFoundException e0)
		{
			return null;
		}
		catch (Exception e1)
		{
			System.out.println(e1.toString());
		}
		finally
		{
			if (enumeration != null)
				enumeration.destroy();
			if (rstore != null)
			{
				// Close until the store reports it is no longer open
				while (true)
				{
					try
					{
						rstore.closeRecordStore();
					}
					catch (RecordStoreNotOpenException e2)
					{
						break;
					}
					catch (Exception e3)
					{
						System.out.println("GameEngine.load(): finally:\n" + e3.toString());
					}
				}
			}
		}
		
		return engine;
	}
	/**
	 * Each part reads its own fields straight from the stream, in the order save wrote them.
	 */
	private GameEngine(DataInputStream in, GameCanvas site) throws IOException
	{
		day = in.read();
		player = new PlayerStats(in,site);
		portScreen = new PortScreen(in,site);
		hireScreen = new HireScreen(in,site);
		tradeScreen = new TradeScreen(in,site);
		rumourMenu = new RumourMenu(in,site);
		eventManager = new EventManager(in,site);
		inventory = new Inventory(in,site);
		spiceMenu = new SpiceMenu(in,site);
	}
}
