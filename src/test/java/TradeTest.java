/*
 * Checks the trade screen from a new game with 500 gold. It covers the seven listed goods and
 * prices, buying and selling one unit with the window's arrow keys, buying and selling all with
 * SELECT, and the cursor wrapping upward. It also checks that in CONSTANTINOPLE a ship row is
 * traded that changes the level. cursor() reads the trade screen's cursor field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Before;
import org.junit.Test;

public class TradeTest {

	private Phone phone;

	@Before
	public void newGame() throws Exception {
		phone = Phone.inNewGame();
	}

	private int cursor() throws Exception {
		return (Integer) Phone.field(TradeScreen.class, phone.menu(), "cursor");
	}

	@Test
	public void buyAndSellOneOrAllAtTheShownPrices() throws Exception {
		phone.press(Phone.SELECT);
		phone.choose("TRADE GOODS");
		TradeScreen trade = phone.session().getTradeScreen();
		String screen = phone.screen();
		for (int good = 0; good < 7; good++) {
			// Each of the seven goods shows its name, its price from getAmount(0, good), and an
			// ellipsis.
			assertTrue(screen, screen.contains(trade.getGoodName(good) + "\n" + trade.getAmount(0, good) + "\n...\n"));
		}
		assertTrue(screen, screen.endsWith("BUY ALL\nDONE\n"));
		int cheapest = 0;
		for (int good = 1; good < 7; good++) {
			// Picks the lowest price so that buying all gives the most units; ties keep the
			// earlier good.
			cheapest = trade.getAmount(0, good) < trade.getAmount(0, cheapest) ? good : cheapest;
		}
		// The arrows of the window move the cursor, buy (right) and sell (left).
		for (int good = 0; good < cheapest; good++) {
			phone.press(Phone.typed(KeyEvent.VK_DOWN));
		}
		int price = trade.getAmount(0, cheapest);

		phone.press(Phone.typed(KeyEvent.VK_RIGHT));
		assertEquals(1, phone.player().getUnitCount(cheapest));
		assertEquals(500 - price, phone.player().getGold());
		phone.press(Phone.typed(KeyEvent.VK_LEFT));
		assertEquals(0, phone.player().getUnitCount(cheapest));
		assertEquals(500, phone.player().getGold());

		phone.press(Phone.SELECT);
		// Buying all takes as many units as the gold pays for, at most 11. For example, a price of
		// 40 gives 500 / 40 = 12, capped to 11, which spends 440.
		int bought = Math.min(500 / price, 11);
		assertEquals(bought, phone.player().getUnitCount(cheapest));
		assertEquals(500 - bought * price, phone.player().getGold());
		// After buying, the last action reads SELL ALL, and it sells every unit back at the same
		// price.
		assertTrue(phone.screen().endsWith("SELL ALL\nDONE\n"));
		phone.press(Phone.SELECT);
		assertEquals(0, phone.player().getTotalUnits());
		assertEquals(500, phone.player().getGold());

		phone.press(Phone.typed(KeyEvent.VK_UP));
		// UP from the top row wraps to the last good, 6; from any other row it moves one up.
		assertEquals(cheapest == 0 ? 6 : cheapest - 1, cursor());
		phone.press(Phone.BACK);
		assertTrue(phone.menu() instanceof Inventory);
	}

	@Test
	public void shipsAreTradedInConstantinopleOnly() throws Exception {
		phone.run(p -> p.session().getPortScreen().setPort((byte) 5));
		phone.press(Phone.SELECT);
		phone.choose("TRADE GOODS");
		// In CONSTANTINOPLE an eighth row, SHIPS at 500 with count 1, is listed, and UP from the
		// top reaches it at cursor 7.
		assertTrue(phone.screen().contains("SHIPS\n500\n1\n"));
		phone.press(Phone.UP);
		assertEquals(7, cursor());
		// BUY spends all 500 on a ship and raises the level to 2; SELL restores both.
		phone.press(Phone.BUY);
		assertEquals(2, phone.player().getLevel());
		assertEquals(0, phone.player().getGold());
		phone.press(Phone.SELL);
		assertEquals(1, phone.player().getLevel());
		assertEquals(500, phone.player().getGold());
	}

}
