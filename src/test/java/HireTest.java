import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class HireTest {

	private Phone phone;

	@Before
	public void inGenua() throws Exception {
		Phone.clearRecords();
		phone = Phone.start();
		phone.newGame();
		phone.run(p -> p.session().getStats().setPort((byte) 1));
		phone.press(Phone.SELECT);
		phone.choose("ACQUIRE MIGHT");
	}

	@Test
	public void shipBuyIsGreyedBelowTheShipsPrice() throws Exception {
		phone.run(p -> p.player().addGold(-200));
		phone.press(Phone.DOWN, Phone.DOWN);
		assertTrue(phone.screen().contains("BUY 1 SHIP"));
		assertFalse(phone.menu().isEnabled());
		phone.press(Phone.SELECT);
		assertEquals(1, phone.player().getLevel());
		assertEquals(300, phone.player().getGold());

		phone.run(p -> p.player().addGold(200));
		assertTrue(phone.menu().isEnabled());
		phone.press(Phone.SELECT);
		assertEquals(2, phone.player().getLevel());
		assertEquals(0, phone.player().getGold());
		assertTrue(phone.screen().contains("BOUGHT"));
	}

}
