/*
 * Checks that leaving saves the game and the next start resumes it, and that a finished game
 * leaves nothing to resume. It also checks that a save and load round trip restores every listed
 * field. For that, the test sets values in each screen object of a GameEngine. It then renders the
 * day, those fields and every stock's nine price fields into one string, saves, loads a second
 * engine from the canvas, and compares the two strings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class SaveResumeTest {

	private Phone phone;

	@Before
	public void newGame() throws Exception {
		phone = Phone.inNewGame();
	}

	@Test
	public void leavingSavesTheGameAndTheNextStartResumesIt() throws Exception {
		// With roll(0) the voyage to LONDON meets no event screen, so BACK and exit happen at the
		// port.
		phone.roll(0);
		phone.press(Phone.SELECT);
		phone.choose("SET SAIL");
		phone.choose("LONDON");
		phone.press(Phone.BACK);
		phone.exit();
		assertTrue(phone.splash, phone.splash.contains("EXITING GAME..."));

		phone = Phone.start();
		// On the next start RESUME GAME is enabled and preselected. Selecting it closes the menu
		// with day 1 and port 4 restored.
		assertTrue(phone.menu().itemEnabled[0]);
		assertEquals(0, phone.menu().getSelectedItem());
		phone.press(Phone.SELECT);
		assertNull(phone.menu());
		assertEquals(1, phone.session().getDay());
		assertEquals(4, phone.session().getPortScreen().getPort());
		phone.screen();
		// The number drawn at 123, 1 reads 29, the same as right after this voyage in SetSailTest.
		assertEquals("29", phone.number(123, 1));
	}

	@Test
	public void aFinishedGameIsDeletedInsteadOfSaved() throws Exception {
		// Ending the game and entering a name must remove the save, so the next start has no
		// session and RESUME GAME is disabled.
		phone.endGame();
		phone.waitFor("ENTER NAME");
		phone.press(Phone.BACK);
		phone.enterName("ANNA");
		phone.press(Phone.BACK);
		phone.exit();

		phone = Phone.start();
		assertNull(phone.session());
		assertFalse(phone.menu().itemEnabled[0]);
	}

	/**
	 * Each row names a GameEngine field and then the fields of that object to compare, so a field
	 * missing from these rows is never checked.
	 */
	private static final String[][] SAVED = {
			{ "player", "level", "hiredType", "equippedTypes", "unitCounts", "totalUnits", "hired", "invention",
					"autoGrowing", "gold", "influence", "upgradeCounts", "recruitCounts", "upgradeSpend", "recruitSpend" },
			{ "portScreen", "port" }, { "hireScreen", "costs", "slotStates", "discountDay" },
			{ "tradeScreen", "goodOrder", "highlightStart" }, { "rumourMenu", "rumourIndex", "useAltList", "consumed" },
			{ "eventManager", "lastEventTurn", "stage", "finished", "phase", "completed", "accepted", "currentEvent" },
			{ "inventory", "xanaduOffer" }, { "spiceMenu", "markerFrom", "markerWidth", "targetTime", "offerState", "tier", "cost" } };

	private static String saved(GameEngine session) throws Exception {
		StringBuffer state = new StringBuffer("day " + session.getDay());
		for (String[] screen : SAVED) {
			Object part = Phone.field(GameEngine.class, session, screen[0]);
			for (int i = 1; i < screen.length; i++) {
				// Wrapping the value in a one-element array lets deepToString print nested arrays
				// by content and plain values alike.
				state.append(' ').append(Arrays.deepToString(new Object[] { Phone.field(part.getClass(), part, screen[i]) }));
			}
		}
		// Stocks are compared through nine TimedEvent fields each, in array order.
		TimedEvent[] stocks = (TimedEvent[]) Phone.field(TradeScreen.class, session.getTradeScreen(), "stocks");
		for (TimedEvent stock : stocks) {
			for (String name : new String[] { "offset", "scale", "period", "amplitude", "value", "startTick", "endTick",
					"phase", "limit" }) {
				state.append(' ').append(Phone.field(TimedEvent.class, stock, name));
			}
		}
		return state.toString();
	}

	@Test
	public void everyScreenComesBackFromTheSaveAsItWasSaved() throws Exception {
		phone.run(p -> {
			GameEngine session = p.session();
			PlayerStats player = p.player();
			for (int day = 0; day < 5; day++) {
				session.nextDay();
			}
			// Values are set in every compared object, so that a field lost between save and load
			// changes the string.
			player.addGold(99500);
			player.buyUnits(3, 4, 10);
			player.tryBuy(0, 2, 100);
			player.tryBuy(1, 4, 100);
			player.upgradeLevel(100);
			player.setInvention(true);
			player.setAutoGrowing(true);
			player.addInfluence(MathUtil.ratio(13, 10));
			player.hire(2, 1000);
			session.getPortScreen().setPort((byte) 4);
			session.getHireScreen().setDiscountDay(7);
			Phone.setField(HireScreen.class, session.getHireScreen(), "slotStates", new int[] { -1, 3, -2 });
			session.getTradeScreen().setPriceRange(5, 2, 2, 3);
			session.getTradeScreen().setHighlightStart(6);
			Phone.setField(RumourMenu.class, session.getRumourMenu(), "consumed", true);
			EventManager events = session.getEventManager();
			String[] fields = { "lastEventTurn", "stage", "phase" };
			// lastEventTurn, stage and phase get 1, 2 and 3 respectively, so two fields swapped on
			// loading would not compare equal.
			for (int i = 0; i < fields.length; i++) {
				Phone.setField(EventManager.class, events, fields[i], i + 1);
			}
			for (String flag : new String[] { "finished", "completed", "accepted" }) {
				Phone.setField(EventManager.class, events, flag, true);
			}
			Phone.setField(EventManager.class, events, "currentEvent", (byte) 27);
			Phone.setField(Inventory.class, session.getInventory(), "xanaduOffer", true);
			session.getSpiceMenu().setState(2);
		});
		String before = saved(phone.session());
		phone.run(p -> p.session().save());
		// A one-element array carries the loaded engine out of the lambda, which may only capture
		// effectively final locals.
		GameEngine[] loaded = new GameEngine[1];
		phone.run(p -> loaded[0] = GameEngine.load(p.canvas()));
		assertEquals(before, saved(loaded[0]));
	}

}
