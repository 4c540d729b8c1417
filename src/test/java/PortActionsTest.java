/*
 * Drives a new game through the Phone helper to check each port's action menu: the actions it
 * lists, the screen each one opens, and that BACK returns to the very same menu object. The port
 * is set directly on the port screen inside phone.run, and SELECT then opens its actions. The
 * other tests check three things: the assets screen's counts and might-tier text, together with
 * the pixels of the tier label; the highlight moving between action rows; and each help topic with
 * its way back to the topic list.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class PortActionsTest {

	private Phone phone;

	@Before
	public void newGame() throws Exception {
		phone = Phone.inNewGame();
	}

	@Test
	public void eachPortListsItsActionsAndEachOpensItsScreen() throws Exception {
		// One row per port index, in the order of ports below. The empty string is a spacer item
		// that the loop skips instead of choosing.
		String[][] actions = {
				{ "TRADE GOODS", "BRING SPICE TO FAIR", "INTRODUCE INVENTION", "VIEW ASSETS", "VIEW HELP", "", "SET SAIL" },
				{ "RUMOURS", "ACQUIRE MIGHT", "VIEW ASSETS", "VIEW HELP", "", "SET SAIL" },
				{ "TRADE GOODS", "ACQUIRE SPICE", "VIEW ASSETS", "VIEW HELP", "", "SET SAIL" },
				{ "RUMOURS", "TRADE GOODS", "ACQUIRE MIGHT", "VIEW ASSETS", "VIEW HELP", "", "SET SAIL" },
				{ "ACQUIRE MIGHT", "BRING SPICE TO FAIR", "VIEW ASSETS", "VIEW HELP", "", "SET SAIL" },
				{ "TRADE GOODS", "SILKROAD EXPEDITION", "ACQUIRE MIGHT", "VIEW ASSETS", "VIEW HELP", "", "SET SAIL" } };
		String[] ports = { "VENICE", "GENUA", "ALEXANDRIA", "LUBECK", "LONDON", "CONSTANTINOPLE" };
		for (int port = 0; port < ports.length; port++) {
			// The lambda needs an effectively final value, so the loop index is copied into a
			// byte, the type passed to setPort here.
			byte at = (byte) port;
			phone.run(p -> p.session().getPortScreen().setPort(at));
			phone.press(Phone.SELECT);
			Menu list = phone.menu();
			assertTrue(phone.screen().startsWith(ports[port]));
			assertArrayEquals(actions[port], list.items);
			for (int item = 0; item < actions[port].length; item++) {
				String action = actions[port][item];
				if (action.isEmpty()) {
					continue;
				}
				phone.choose(action);
				assertNotSame(list, phone.menu());
				// VIEW ASSETS opens a menu whose title is null, and VIEW HELP opens one titled
				// HELP TOPICS. Every other action's screen carries the action's own name as its
				// title.
				String title = action.equals("VIEW ASSETS") ? null : action.equals("VIEW HELP") ? "HELP TOPICS" : action;
				assertEquals(title, ((TitledMenu) phone.menu()).getTitle());
				// assertSame after BACK proves the original list object is restored, not a rebuilt
				// one.
				phone.press(Phone.BACK);
				assertSame(list, phone.menu());
			}
			// Leaves the action list so that the next iteration's SELECT reopens it for the new
			// port.
			phone.press(Phone.BACK);
		}
	}

	@Test
	public void assetsShowTheShipsAndTheMightTier() throws Exception {
		phone.press(Phone.SELECT);
		phone.choose("VIEW ASSETS");
		String screen = phone.screen();
		// A new game shows 0, 0 and 1 ahead of the LOW MIGHT label and the might limit text.
		assertTrue(screen, screen.contains("0\n0\n1\nLOW MIGHT\n" + String.join("\n", EventTexts.MightLimitText)));
		// LOW MIGHT is painted at 45, 31, right of the icons, not clipped away by them.
		boolean painted = false;
		for (int x = 45; x < 90; x++) {
			// Each pixel of row 35 from x 45 to 89 is compared with the pixel at x 44, and any
			// difference counts as painted.
			painted |= phone.pixel(x, 35) != phone.pixel(44, 35);
		}
		assertTrue(painted);
		phone.press(Phone.BACK);

		// An upgrade plus two whole units of might, converted to fixed point by MathUtil.toFixed,
		// make the screen show 2 and GREAT MIGHT.
		phone.run(p -> {
			p.player().upgradeLevel(0);
			p.player().addInfluence(MathUtil.toFixed(2));
		});
		phone.choose("VIEW ASSETS");
		screen = phone.screen();
		assertTrue(screen, screen.contains("2\nGREAT MIGHT\n" + String.join("\n", EventTexts.PowerfulTradersText)));
	}

	/** Whether a pixel of the row of actions whose top is at y has the colour. */
	private boolean rowHas(int colour, int y) {
		// Scans columns 5 to 128 over eight rows from y, the spacing between the rows at 42 and
		// 50, and returns on the first match.
		for (int x = 5; x < 129; x++) {
			for (int row = y; row < y + 8; row++) {
				if (phone.pixel(x, row) == colour) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theCursorLeavesNoTraceOnTheRowItLeaves() throws Exception {
		// SELECTED_COLOR is static, so it is read from Draw with a null instance.
		int selected = (Integer) Phone.field(Draw.class, null, "SELECTED_COLOR");
		phone.press(Phone.SELECT);
		// The screen is read once so the action list is painted before its pixels are sampled.
		phone.screen();
		assertTrue(rowHas(selected, 42));
		phone.press(Phone.DOWN);
		// After DOWN, the row at 42 must have lost every trace of the highlight and the next row
		// at 50 must carry it.
		phone.redraw();
		assertFalse(rowHas(selected, 42));
		assertTrue(rowHas(selected, 50));
	}

	@Test
	public void helpShowsEachTopicAndGoesBackToIt() throws Exception {
		// Topic titles and their text lines are both read from Inventory's static fields, and the
		// two arrays are indexed alike.
		String[] topics = (String[]) Phone.field(Inventory.class, null, "TITLES");
		String[][] texts = (String[][]) Phone.field(Inventory.class, null, "TOPIC_SUBTITLES");
		phone.press(Phone.SELECT);
		phone.choose("VIEW HELP");
		for (int topic = 0; topic < topics.length; topic++) {
			phone.choose(topics[topic]);
			String screen = phone.screen();
			assertTrue(screen, screen.startsWith(topics[topic] + "\n" + String.join("\n", texts[topic])));
			assertTrue(screen, screen.endsWith("DONE\nBACK\n"));
			phone.press(Phone.BACK);
			assertEquals("HELP TOPICS", ((TitledMenu) phone.menu()).getTitle());
			// BACK lands on HELP TOPICS with the topic just viewed still selected.
			assertEquals(topic, phone.menu().getSelectedItem());
		}
		// SELECT on a topic page, unlike BACK, leaves help entirely and lands on the port's
		// Inventory menu.
		phone.choose(topics[2]);
		phone.press(Phone.SELECT);
		assertTrue(phone.menu() instanceof Inventory);
	}

}
