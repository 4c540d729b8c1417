/*
 * Checks the SET SAIL port list and that a voyage advances the day and moves the player to the
 * chosen port. It also checks that a voyage may meet an offer whose acceptance changes level and
 * gold, and that a voyage starting from day 26 brings the HASTE! event. roll is called before each
 * voyage: 0 for one without an offer, 99 for the one that meets it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class SetSailTest {

	private Phone phone;

	@Before
	public void newGame() throws Exception {
		phone = Phone.inNewGame();
	}

	private void sailTo(String port) throws Exception {
		phone.press(Phone.SELECT);
		phone.choose("SET SAIL");
		phone.choose(port);
	}

	@Test
	public void aVoyageTakesASeasonAndMayMeetAnEvent() throws Exception {
		phone.press(Phone.SELECT);
		phone.choose("SET SAIL");
		Menu ports = phone.menu();
		assertArrayEquals(new String[] { "VENICE", "GENUA", "ALEXANDRIA", "LUBECK", "LONDON", "CONSTANTINOPLE" },
				ports.items);
		// VENICE, the first port, is disabled in a new game's list.
		assertFalse(ports.itemEnabled[0]);
		phone.press(Phone.BACK);
		phone.press(Phone.BACK);

		phone.roll(0);
		sailTo("GENUA");
		assertNull(phone.menu());
		assertEquals(1, phone.session().getDay());
		assertEquals(1, phone.session().getPortScreen().getPort());
		phone.screen();
		assertEquals("29", phone.number(123, 1));

		phone.roll(99);
		sailTo("ALEXANDRIA");
		phone.waitFor("A FRIEND'S OFFER");
		assertTrue(phone.screen().contains(String.join("\n", Draw.fillText(EventTexts.VenerioOfferText, "100"))));
		assertEquals(2, phone.session().getDay());
		// Accepting the offer shown with 100 leaves level 2 and 400 gold, from the 500 a new game
		// starts with, and closes the menu.
		phone.choose("YES, THE PRICE IS RIGHT!");
		assertEquals(2, phone.player().getLevel());
		assertEquals(400, phone.player().getGold());
		assertNull(phone.menu());
	}

	@Test
	public void hasteComesWithThreeSeasonsLeft() throws Exception {
		// day is set to 26 so that after the voyage daysLeft() is 3 and HASTE! appears.
		phone.run(p -> Phone.setField(GameEngine.class, p.session(), "day", 26));
		phone.roll(0);
		sailTo("LONDON");
		phone.waitFor("HASTE!");
		assertTrue(phone.screen().contains(String.join("\n", EventTexts.FinalStandText)));
		assertEquals(3, phone.session().daysLeft());
		phone.press(Phone.SELECT);
		assertNull(phone.menu());
		assertEquals(4, phone.session().getPortScreen().getPort());
	}

}
