/*
 * Drives the port menu: the items are the port names, and the current port is disabled so it can't
 * be picked as the destination. Choosing a port moves there and advances the day. It then shows
 * either event 2, when three days remain, or a random event taken from a table by port, roll band
 * and player tier, with input held off meanwhile. The port is saved as one byte and reloaded by
 * the stream constructor.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * <p>This class represents the port screen, where the player picks the next
 * port to sail to. Arriving at a port may trigger an event.</p>
 */
public final class PortScreen extends TitledMenu implements InputHandler {

	private final static String[] PORT_NAMES = { 
		// 0-3
		"VENICE", "GENUA", "ALEXANDRIA", "LUBECK" ,
		// 4, 5
		"LONDON", "CONSTANTINOPLE"
	};

	private final static String[] PORT_IMAGES = { 
		// 0-3
		"venice", "genua", "alexandria", "lubeck" ,
		// 4, 5
		"london", "constantinople"
	};

	/**
	 * event ids by port, roll band and player tier
	 */
	private final static byte[][][] PORT_EVENTS = {
		{ { 0, 0, 0 }, { 27, 27, 27 }, { 29, 29, 19 }, { 6, 15, 9 }, { 18, 19, 6 }, { 0, 0, 0 } },
		{ { 0, 0, 0 }, { 16, 16, 5 }, { 17, 22, 16 }, { 12, 17, 0 }, { 28, 24, 16 }, { 31, 31, 31 } },
		{ { 0, 0, 0 }, { 27, 5, 27 }, { 18, 27, 5 }, { 4, 26, 0 }, { 29, 29, 20 }, { 30, 30, 30 } },
		{ { 0, 0, 0 }, { 27, 11, 27 }, { 6, 5, 17 }, { 18, 27, 11 }, { 14, 29, 0 }, { 31, 31, 31 } },
		{ { 0, 0, 0 }, { 27, 5, 10 }, { 13, 23, 6 }, { 18, 29, 0 }, { 25, 24, 27 }, { 30, 30, 30 } },
		{ { 3, 0, 0 }, { 3, 26, 5 }, { 3, 21, 15 }, { 3, 5, 7 }, { 3, 0, 24 }, { 3, 30, 30 } }
	};

	private byte port;

	private Image portImage;

	public PortScreen(GameCanvas owner) {
		super(owner);

		setTitle("SET SAIL");

		setItems(PORT_NAMES);
		setTitleColor(0x211010);
		setListener(this);

		setPort((byte) 0);
	}

	public final byte getPort() {
		return port;
	}
	
	public final void setPort(byte port) {
		// Re-enables the old port and disables the new one, then selectItem skips the now disabled
		// port; from port 5 the cursor wraps to item 0.
		setItemEnabled(this.port, true);
		setItemEnabled(port, false);
		this.port = port;
		selectItem(port);

		loadPortImage();

		owner.repaint();
		owner.serviceRepaints();
	}
	
	public final String getPortName(byte port) {
		return PORT_NAMES[port];
	}

	public final String[] getMenuItems() {
		// Each list has an empty entry before SET SAIL; the default branch covers port 5.
		switch (port) {
			case 0:
				return new String[] { "TRADE GOODS", "BRING SPICE TO FAIR",
						"INTRODUCE INVENTION", "VIEW ASSETS", "VIEW HELP", "",
						"SET SAIL" };

			case 1:
				return new String[] { "RUMOURS", "ACQUIRE MIGHT", "VIEW ASSETS",
						"VIEW HELP", "", "SET SAIL" };

			case 2:
				return new String[] { "TRADE GOODS", "ACQUIRE SPICE",
						"VIEW ASSETS", "VIEW HELP", "", "SET SAIL" };

			case 3:
				return new String[] { "RUMOURS", "TRADE GOODS", "ACQUIRE MIGHT",
						"VIEW ASSETS", "VIEW HELP", "", "SET SAIL" };
				
			case 4:
				return new String[] { "ACQUIRE MIGHT", "BRING SPICE TO FAIR",
						"VIEW ASSETS", "VIEW HELP", "", "SET SAIL" };
			default:
				return new String[] { "TRADE GOODS", "SILKROAD EXPEDITION",
						"ACQUIRE MIGHT", "VIEW ASSETS", "VIEW HELP", "", "SET SAIL" };
		}
	}

	public final TitledMenu pickEvent() {

		GameEngine game = owner.getSession();
		EventManager eventManager = game.getEventManager();
		PlayerStats player = game.getPlayer();

		byte[][] portEvents = PORT_EVENTS[port];
		final int tier = player.getTier();
		int roll = Draw.random(100);

		// The six rows of a port's table form roll bands: row 0 below 30, then rows 5, 4, 3 and 2
		// up to 85, and row 1 above that; a roll of 40 lands in row 4.
		if (roll < 30) {
			return eventManager.getEvent(portEvents[0][tier]);

		} else if (roll < 38) {
			return eventManager.getEvent(portEvents[5][tier]);

		} else if (roll < 50) {
			return eventManager.getEvent(portEvents[4][tier]);

		} else if (roll < 65) {
			return eventManager.getEvent(portEvents[3][tier]);

		} else if (roll < 85) {
			return eventManager.getEvent(portEvents[2][tier]);

		} else {
			return eventManager.getEvent(portEvents[1][tier]);
		}
	}

	public final Image getPortImage() {
		return portImage;
	}
	
	private final void loadPortImage() {
		portImage = Draw.loadImage(
				"/" + PORT_IMAGES[port] + ".png");
	}

	public final void handleKey(int keyCode, Menu source) {
		GameEngine game = owner.getSession();
		Inventory log = game.getInventory();

		// Buttons 0 and 1 move the cursor, 5 opens the inventory and 4 sets sail.
		int button = BaseCanvas.mapKeyCode(keyCode);

		if (button == 0){
			selectPrevious();
		}
		if (button == 1){
			selectNext();
		}
		if (button == 5){
			owner.setMenu(log);
		}
		if (button == 4){

			JDMidlet.getSoundEngine().play((byte) 7, 10);

			// Input stays off while the day advances and the event is chosen; it comes back on
			// here only when no event appears, and otherwise disableInputFor covers the event.
			owner.disableInput();
			owner.setMenu(null);
			// Sails to the highlighted port; the current port is disabled, so the cursor does not
			// rest on it.
			setPort(selectedItem);
			game.nextDay();

			TitledMenu message;

			if (game.daysLeft() == 3) {
				message = game.getEventManager().getEvent((byte) 2);
			} else {
				message = pickEvent();
			}
				
			if (message != null) {
				owner.disableInputFor(1200L);
				try {
					// A short pause before the event menu replaces the screen.
					Thread.sleep(200);
				} catch (InterruptedException ex) {
					
				}
				owner.setMenu(message);
				JDMidlet.getSoundEngine().play((byte) 3, 10);

			} else {
				owner.setMenu(null);
				owner.enableInput();
			}

		}

	}

	public final void save(DataOutputStream output) throws IOException {
		output.write(port);
	}

	public PortScreen(DataInputStream input, GameCanvas owner)
			throws IOException {
		// The delegated constructor first sets port 0, so the following setPort re-enables it
		// before disabling the saved port.
		this(owner);
		setPort((byte) input.read());
	}

}
