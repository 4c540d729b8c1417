/*
 * Checks the port ventures from a new game, where each first shows a refusal text and then works
 * once its condition holds. Spice is bought in ALEXANDRIA with the evaluation marker drawn on
 * screen, and brought to the fair in VENICE for gold and might that depend on its kind. An
 * invention is shown to the Doge for gold, and the silk road in CONSTANTINOPLE yields an invention
 * or spice once per offer. The helpers set the port and open its actions, check a refusal notice,
 * and set might directly in fixed point.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

/** Spice, the fair, the invention and the silk road. */
public class VenturesTest {

	private Phone phone;

	@Before
	public void newGame() throws Exception {
		phone = Phone.inNewGame();
	}

	private void actionsIn(int port) throws Exception {
		phone.run(p -> p.session().getPortScreen().setPort((byte) port));
		phone.press(Phone.SELECT);
	}

	/** Opens the port's action, which shows only the text and BACK, and goes back. */
	private void notice(int port, String action, String[] text) throws Exception {
		actionsIn(port);
		phone.choose(action);
		assertTrue(phone.screen().contains(String.join("\n", text) + "\n\nBACK\n"));
		phone.press(Phone.BACK);
	}

	private void might(int whole, int tenths) throws Exception {
		// Might is whole units plus tenths in MathUtil's fixed point, so might(1, 5) sets 1.5.
		phone.run(p -> Phone.setField(PlayerStats.class, p.player(), "influence",
				MathUtil.toFixed(whole) + MathUtil.ratio(tenths, 10)));
	}

	@Test
	public void spiceIsOfferedOnceMightIsGainedWithTheEvaluationMarker() throws Exception {
		// With a new game's might ALEXANDRIA only mocks; 1.5 might and spice state 0 make the
		// offer appear.
		notice(2, "ACQUIRE SPICE", EventTexts.SpiceMockeryText);

		might(1, 5);
		phone.run(p -> p.session().getSpiceMenu().setState(0));
		phone.choose("ACQUIRE SPICE");
		SpiceMenu spice = phone.session().getSpiceMenu();
		// cost and the marker's start and width are read from the menu to predict the text and the
		// pixels.
		int cost = (Integer) Phone.field(SpiceMenu.class, spice, "cost");
		int from = (Integer) Phone.field(SpiceMenu.class, spice, "markerFrom");
		int width = (Integer) Phone.field(SpiceMenu.class, spice, "markerWidth");
		String screen = phone.screen();
		assertTrue(screen, screen.contains("OF SPICE FOR " + cost + " GOLD.") && screen.endsWith("BUY\nBACK\n"));
		BufferedImage icons = ImageIO.read(getClass().getResource("/icons.png"));
		// The marker row at y 106 starts at x 5. Both ends of the marker take the colour at 0, 20
		// of icons.png, masked to drop alpha. The pixel just outside it, to the left when there is
		// room and otherwise to the right, takes the colour at 0, 12. For example, from 10 and
		// width 4 put the ends at 15 and 18 and the outside pixel at 14.
		assertEquals(icons.getRGB(0, 20) & 0xFFFFFF, phone.pixel(5 + from, 106));
		assertEquals(icons.getRGB(0, 20) & 0xFFFFFF, phone.pixel(5 + from + width - 1, 106));
		assertEquals(icons.getRGB(0, 12) & 0xFFFFFF, phone.pixel(5 + (from > 0 ? from - 1 : from + width), 106));

		// With 1000 added to the 500, buying sets isHired and leaves 1500 - cost gold.
		phone.run(p -> p.player().addGold(1000));
		phone.press(Phone.SELECT);
		assertTrue(phone.player().isHired());
		assertEquals(1500 - cost, phone.player().getGold());
		assertTrue(phone.menu() instanceof Inventory);
	}

	@Test
	public void atTheFairTheSpiceBoughtDecidesGoldAndMight() throws Exception {
		notice(0, "BRING SPICE TO FAIR", EventTexts.FairWholesaleText);

		String[] outcomes = { "DEPRECATION", "APPROVAL", "BEYOND EXPECTATION" };
		// Spice kinds 0, 1 and 2 give DEPRECATION, APPROVAL and BEYOND EXPECTATION, with 0, 2500
		// and 4500 gold and the matching might change from GameConstants.
		int[] gold = { 0, 2500, 4500 };
		int[] might = { GameConstants.NEGATIVE_DRIFT, GameConstants.MID_RATE, GameConstants.HIGH_RATE };
		for (int spice = 0; spice < 3; spice++) {
			int kind = spice;
			// Might is reset to 1 each round so the expected might is 1 plus that round's change
			// alone, and hire(kind, 0) supplies the spice to bring.
			might(1, 0);
			phone.run(p -> p.player().hire(kind, 0));
			phone.choose("BRING SPICE TO FAIR");
			assertTrue(phone.screen().contains(String.join("\n", EventTexts.FairArrivalText) + "\nCONTINUE\n"));
			phone.press(Phone.SELECT);
			assertTrue(phone.screen().startsWith(outcomes[spice]));
			int before = phone.player().getGold();
			phone.press(Phone.SELECT);
			assertEquals(before + gold[spice], phone.player().getGold());
			assertEquals(MathUtil.toFixed(1) + might[spice], phone.player().getInfluence());
			// The fair uses up the spice, clearing isHired before the next round.
			assertFalse(phone.player().isHired());
		}
	}

	@Test
	public void anInventionWinsAnAudienceWithTheDoge() throws Exception {
		notice(0, "INTRODUCE INVENTION", EventTexts.AudienceDeniedText);

		phone.run(p -> p.player().setInvention(true));
		phone.choose("INTRODUCE INVENTION");
		assertTrue(phone.screen().contains(String.join("\n", EventTexts.CrowdDogeText)));
		phone.press(Phone.SELECT);
		assertTrue(phone.screen().contains("BEYOND EXPECTATION\n" + String.join("\n", Draw.fillText(EventTexts.DogeAudienceText, "9000"))));
		phone.press(Phone.SELECT);
		// The Doge's 9000 plus the starting 500 make 9500, and the invention is used up.
		assertEquals(9500, phone.player().getGold());
		assertFalse(phone.player().hasInvention());
		assertTrue(phone.menu() instanceof Inventory);
	}

	@Test
	public void theSilkRoadBringsAnInventionOrSpiceOncePerOffer() throws Exception {
		notice(5, "SILKROAD EXPEDITION", EventTexts.ExpeditionMightText);

		// 2.5 might unlocks the expedition, and nextDay after roll(0) makes an offer available.
		might(2, 5);
		phone.roll(0);
		phone.run(p -> p.session().nextDay());
		phone.choose("SILKROAD EXPEDITION");
		assertTrue(phone.screen().contains(String.join("\n", EventTexts.XanaduArrivalText) + "\nINVENTION\nSPICE\n"));
		phone.choose("INVENTION");
		assertTrue(phone.screen().startsWith("INVENTION ACQUIRED\n" + String.join("\n", EventTexts.KhanPrivilegesText)));
		phone.press(Phone.SELECT);
		assertTrue(phone.player().hasInvention());
		// Taking the invention also moves might away from the 2.5 set before.
		assertNotEquals(MathUtil.toFixed(2) + MathUtil.ratio(5, 10), phone.player().getInfluence());

		// A second try on the same day, with the offer already used, ends lost in the deserts.
		phone.choose("SILKROAD EXPEDITION");
		assertTrue(phone.screen().contains(String.join("\n", EventTexts.LostInDesertsText)));
		phone.press(Phone.BACK);

		// Dropping the invention and passing a day brings a new offer, and choosing SPICE hires
		// spice kind 1.
		phone.run(p -> {
			p.player().setInvention(false);
			p.session().nextDay();
		});
		phone.choose("SILKROAD EXPEDITION");
		phone.choose("SPICE");
		assertTrue(phone.screen().startsWith("TASTE OF THE EAST\n"));
		phone.press(Phone.SELECT);
		assertTrue(phone.player().isHired());
		assertEquals(1, phone.player().getHiredType());
	}

}
