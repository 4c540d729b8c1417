/*
 * Checks in LUBECK, port 3, that reading a rumour shifts its good's price window once, starting at
 * tick 2, however often the rumour screen is opened again. It also checks that the trade list
 * marks that good with a leading asterisk only on the second day after. The helpers fetch the
 * good's TimedEvent from the trade screen's stocks and render its start and end ticks and value as
 * one string, so that whole states can be compared.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class RumourTest {

	private Phone phone;

	@Before
	public void inLubeck() throws Exception {
		phone = Phone.inNewGame();
		phone.run(p -> p.session().getPortScreen().setPort((byte) 3));
		phone.press(Phone.SELECT);
	}

	private TimedEvent stock(int good) throws Exception {
		return ((TimedEvent[]) Phone.field(TradeScreen.class, phone.session().getTradeScreen(), "stocks"))[good];
	}

	private String prices(int good) throws Exception {
		TimedEvent stock = stock(good);
		return Phone.field(TimedEvent.class, stock, "startTick") + ".." + Phone.field(TimedEvent.class, stock, "endTick")
				+ " " + stock.getValue();
	}

	@Test
	public void aRumourMovesItsGoodsPriceForSomeSeasonsOnceHoweverOftenItIsLeft() throws Exception {
		// useAltList is forced false so the rumour comes from the main list, and rumourIndex then
		// gives the good the test follows.
		phone.run(p -> Phone.setField(RumourMenu.class, p.session().getRumourMenu(), "useAltList", false));
		int good = (Integer) Phone.field(RumourMenu.class, phone.session().getRumourMenu(), "rumourIndex");
		phone.choose("RUMOURS");
		String screen = phone.screen();
		String[] rumour = ((TitledMenu) phone.menu()).subtitle;
		assertTrue(screen, screen.startsWith("RUMOURS\n" + String.join("\n", rumour) + "\n\nBACK\n"));
		phone.press(Phone.BACK);
		// The first leaving sets the range starting at tick 2. Leaving three more times must keep
		// range and value identical.
		String first = prices(good);
		assertTrue(first, first.startsWith("2.."));

		for (int again = 0; again < 3; again++) {
			phone.choose("RUMOURS");
			phone.press(Phone.BACK);
			assertEquals(first, prices(good));
		}

		String name = TradeScreen.goodName(good);
		// One day later the good is listed plainly; after a second day its name gains a leading
		// asterisk.
		phone.run(p -> p.session().nextDay());
		phone.choose("TRADE GOODS");
		assertTrue(phone.screen().contains("\n" + name + "\n"));
		phone.press(Phone.BACK);
		phone.run(p -> p.session().nextDay());
		phone.choose("TRADE GOODS");
		assertTrue(phone.screen().contains("\n*" + name + "\n"));
	}

}
