import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The events' outcomes, each event shown as set sail shows it and answered with the keys. */
public class EventsTest {

	private Phone phone;

	@Before
	public void newGame() throws Exception {
		Phone.clearRecords();
		phone = Phone.start();
		phone.newGame();
	}

	private void show(int id) throws Exception {
		phone.run(p -> {
			Phone.setField(EventManager.class, p.session().getMarket(), "currentEvent", Byte.MIN_VALUE);
			p.canvas().setMenu(p.session().getMarket().getEvent((byte) id));
		});
	}

	@Test
	public void tradeStationYesPaysAndEarnsEverySeasonNoChangesNothing() throws Exception {
		phone.run(p -> p.player().addGold(19500));
		show(25);
		phone.press(Phone.SELECT);
		assertTrue(phone.screen().contains("THE TRADE STATION IS NOW"));
		phone.press(Phone.SELECT);
		assertEquals(10000, phone.player().getGold());
		assertTrue(phone.player().isAutoGrowing());
		phone.run(p -> p.session().nextDay());
		assertTrue(phone.player().getGold() > 10000);

		phone.run(p -> {
			p.player().setAutoGrowing(false);
			p.player().addGold(20000 - p.player().getGold());
		});
		show(25);
		phone.press(Phone.DOWN, Phone.SELECT);
		assertTrue(phone.screen().contains("YOU WERE LOOKING FOR"));
		phone.press(Phone.SELECT);
		assertEquals(20000, phone.player().getGold());
		assertFalse(phone.player().isAutoGrowing());
	}

}
