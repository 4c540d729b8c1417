/*
 * Checks the ACQUIRE MIGHT screen in port 1: bribing and hiring spend their price and mark the
 * rows, a new season brings other offers, and the ship purchase stays disabled while gold is below
 * its price. Each test starts from a new game with that screen open.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class HireTest {

	private Phone phone;

	@Before
	public void inGenua() throws Exception {
		phone = Phone.inNewGame();
		phone.run(p -> p.session().getPortScreen().setPort((byte) 1));
		phone.press(Phone.SELECT);
		phone.choose("ACQUIRE MIGHT");
	}

	@Test
	public void bribeAndHireThenNewOffersComeNextSeason() throws Exception {
		String screen = phone.screen();
		assertTrue(screen, screen.contains("ACQUIRE MIGHT\n200 GOLD\nBRIBE CITIZENS\n1 \n200 GOLD\nHIRE SHIPCREW\n1 \n"
				+ "500 GOLD\nBUY 1 SHIP\n+11 LOAD\nBUY\nBACK\n"));
		int might = phone.player().getInfluence();
		// Bribing takes 200 of the 500 gold and raises might; hiring then takes 200 more, leaving
		// 100.
		phone.press(Phone.SELECT);
		assertEquals(300, phone.player().getGold());
		assertTrue(phone.player().getInfluence() > might);
		phone.press(Phone.SELECT);
		assertEquals(100, phone.player().getGold());
		screen = phone.screen();
		assertTrue(screen, screen.contains("BRIBED\nHIRED\n"));

		phone.press(Phone.BACK);
		// After the next day the first offer becomes BRIBE TRADERS at 400, the crew offer is gone
		// and neither row is marked.
		phone.run(p -> p.session().nextDay());
		phone.choose("ACQUIRE MIGHT");
		screen = phone.screen();
		assertTrue(screen, screen.contains("400 GOLD\nBRIBE TRADERS\n"));
		assertTrue(screen, !screen.contains("BRIBED") && !screen.contains("HIRED") && !screen.contains("SHIPCREW"));
	}

	@Test
	public void shipBuyIsGreyedBelowTheShipsPrice() throws Exception {
		// With 300 gold the 500 ship cannot be bought, so SELECT leaves level and gold as they
		// were.
		phone.run(p -> p.player().addGold(-200));
		phone.press(Phone.DOWN, Phone.DOWN);
		assertTrue(phone.screen().contains("BUY 1 SHIP"));
		assertFalse(phone.menu().isEnabled());
		phone.press(Phone.SELECT);
		assertEquals(1, phone.player().getLevel());
		assertEquals(300, phone.player().getGold());

		// Back at 500 the item is enabled again, and buying spends all of it and raises the level
		// to 2.
		phone.run(p -> p.player().addGold(200));
		assertTrue(phone.menu().isEnabled());
		phone.press(Phone.SELECT);
		assertEquals(2, phone.player().getLevel());
		assertEquals(0, phone.player().getGold());
		assertTrue(phone.screen().contains("BOUGHT"));
	}

}
