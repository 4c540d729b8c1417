/*
 * Checks what each event does to gold, might, goods, port, day and prices. Every event is put on
 * the canvas directly, as setting sail would show it, and answered with key presses through Phone,
 * while some EventManager fields are set by reflection to reach later stages or reset a finished
 * story.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The events' outcomes, each event shown as set sail shows it and answered with the keys. */
public class EventsTest {

	private Phone phone;

	@Before
	public void newGame() throws Exception {
		phone = Phone.inNewGame();
	}

	/**
	 * currentEvent is reset to Byte.MIN_VALUE before getEvent, and the event's menu is set on the
	 * canvas on the event thread.
	 */
	private void show(int id) throws Exception {
		phone.run(p -> {
			Phone.setField(EventManager.class, p.session().getEventManager(), "currentEvent", Byte.MIN_VALUE);
			p.canvas().setMenu(p.session().getEventManager().getEvent((byte) id));
		});
	}

	/** Shows the event, picks the answer and continues through its reply, if it has one. */
	private void answer(int id, int choice) throws Exception {
		show(id);
		// The menu's state is the event id; with no menu it reads -1, so the message names the
		// event that failed to show.
		assertEquals("event " + id, id, phone.menu() == null ? -1 : phone.menu().getState());
		// Each DOWN moves one answer further, so choice 0 is the first answer.
		for (int i = 0; i < choice; i++) {
			phone.press(Phone.DOWN);
		}
		phone.press(Phone.SELECT);
		// pending means the answer has a reply screen, which takes one more SELECT to close.
		if ((Boolean) Phone.field(EventManager.class, phone.session().getEventManager(), "pending")) {
			phone.press(Phone.SELECT);
		}
		assertNull(phone.menu());
	}

	/**
	 * Writes an EventManager field by reflection on the event thread, where the game reads it.
	 */
	private void set(String field, Object value) throws Exception {
		phone.run(p -> Phone.setField(p.session().getEventManager().getClass(), p.session().getEventManager(), field, value));
	}

	private int gold() throws Exception {
		return phone.player().getGold();
	}

	private int might() throws Exception {
		return phone.player().getInfluence();
	}

	@Test
	public void eventsWithoutAChoiceChangeGoldMightGoodsOrPort() throws Exception {
		phone.run(p -> {
			// The starting 500 gold plus 9500 makes 10000; event 4 raises it to 10500, and event
			// 17 later takes 2100, a fifth of it.
			p.player().addGold(9500);
			p.player().addUnitCount(2, 10);
			p.session().getPortScreen().setPort((byte) 2);
			Phone.setField(GameEngine.class, p.session(), "day", 5);
		});
		answer(4, 0);
		assertEquals(10500, gold());
		int might = might();
		answer(7, 0);
		assertEquals(might + GameConstants.SMALL_RATE, might());
		answer(18, 0);
		assertEquals(might + GameConstants.SMALL_RATE + GameConstants.NEG_SMALL_RATE, might());
		answer(17, 0);
		assertEquals(10500 - 2100, gold());
		answer(19, 0);
		// Event 19 takes two of the ten units of good 2.
		assertEquals(8, phone.player().getTotalUnits());
		// Pirates wait two days after the last event.
		set("lastEventTurn", 3);
		answer(16, 0);
		// Pirates take a fifth of 8400, that is 1680, and one unit.
		assertEquals(8400 - 1680, gold());
		assertEquals(7, phone.player().getTotalUnits());
		answer(12, 0);
		// Event 12 adds between 2 and 4 units to the 7 left.
		assertTrue(phone.player().getTotalUnits() >= 9 && phone.player().getTotalUnits() <= 11);

		answer(3, 0);
		// Event 3 moves the day on from 5 to 6 and the ship to port 0.
		assertEquals(6, phone.session().getDay());
		assertEquals(0, phone.session().getPortScreen().getPort());
		answer(15, 0);
		TradeScreen trade = phone.session().getTradeScreen();
		TimedEvent[] stocks = (TimedEvent[]) Phone.field(TradeScreen.class, trade, "stocks");
		// Event 15 halves the stock of good 1 on days 6 and 7; on day 8 it is back to full.
		for (int day = 6; day <= 8; day++) {
			assertEquals(day < 8 ? stocks[1].getValue() / 2 : stocks[1].getValue(), trade.getAmount(day, 1));
		}
		answer(14, 0);
		phone.run(p -> p.session().getPortScreen().setPort((byte) 1));
		phone.press(Phone.SELECT);
		phone.choose("ACQUIRE MIGHT");
		// After event 14 a ship costs 250 in port 1, where it costs 500 otherwise.
		assertTrue(phone.screen().contains("250 GOLD\nBUY 1 SHIP"));
	}

	@Test
	public void theAnswerDecidesGoldMightAndPort() throws Exception {
		phone.run(p -> {
			p.player().addGold(9500);
			p.player().addInfluence(MathUtil.toFixed(1));
			p.player().setInvention(true);
		});
		// event, answer, gold, might, port afterwards (-1: where it was)
		int[][] outcomes = { { 21, 0, 2000, GameConstants.MILD_RATE, -1 }, { 21, 1, 0, GameConstants.MID_RATE_2, 1 },
				{ 24, 0, 0, GameConstants.MINOR_DRIFT, -1 }, { 24, 1, 10000, GameConstants.NEG_HIGH_DRIFT, -1 },
				{ 29, 0, 0, GameConstants.NEG_HIGH_DRIFT_2, -1 }, { 29, 1, -2000, 0, -1 }, { 28, 1, 0, 0, -1 },
				{ 28, 0, 0, 0, 5 }, { 22, 1, 0, GameConstants.MINOR_RATE, -1 }, { 26, 0, 0, GameConstants.HIGH_DRIFT, -1 },
				{ 20, 1, 0, 0, -1 }, { 20, 0, 20000, 0, -1 } };
		// Five units of good 2 give the events that sell or take goods something to work with.
		phone.run(p -> p.player().addUnitCount(2, 5));
		for (int[] outcome : outcomes) {
			int gold = gold();
			int might = might();
			int port = phone.session().getPortScreen().getPort();
			answer(outcome[0], outcome[1]);
			String event = outcome[0] + "/" + outcome[1];
			assertEquals(event, gold + outcome[2], gold());
			assertEquals(event, might + outcome[3], might());
			// A port of -1 in the table means the ship stays where it was before the answer.
			assertEquals(event, outcome[4] < 0 ? port : outcome[4], phone.session().getPortScreen().getPort());
		}
		assertFalse(phone.player().hasInvention());

		int price = phone.session().getTradeScreen().getAmount(0, 2);
		int gold = gold();
		answer(26, 1);
		assertEquals(0, phone.player().getTotalUnits());
		// Answer 1 of event 26 sells all 5 units at twice the day-0 price of good 2.
		assertEquals(gold + 5 * 2 * price, gold());
		int might = might();
		answer(22, 0);
		int looted = phone.player().getTotalUnits();
		// Answer 0 of event 22 leaves 2 to 5 units in a hold that was empty.
		assertTrue(looted >= 2 && looted <= 5);
		assertEquals(might + GameConstants.NEG_HIGH_RATE, might());
	}

	@Test
	public void theLadyAndTheChurchGoOnStageByStage() throws Exception {
		phone.run(p -> p.player().addUnitCount(4, 3));
		// Answering no to event 30 ends its story, so getEvent has nothing more to show.
		answer(30, 1);
		assertNull(phone.session().getEventManager().getEvent((byte) 30));

		set("finished", false);
		// Every 0..99 roll now gives 0.
		phone.roll(0);
		answer(30, 0);
		assertEquals(1, Phone.field(EventManager.class, phone.session().getEventManager(), "stage"));
		answer(30, 0);
		// The second stage spends all the gold and moves the ship to port 1.
		assertEquals(0, gold());
		assertEquals(1, phone.session().getPortScreen().getPort());
		int might = might();
		answer(30, 0);
		// The third stage pays 23000 and raises might.
		assertEquals(23000, gold());
		assertEquals(might + GameConstants.HIGH_DRIFT_2, might());
		set("currentEvent", Byte.MIN_VALUE);
		assertNull(phone.session().getEventManager().getEvent((byte) 30));

		answer(31, 0);
		// Event 31 first takes one of the three units of good 4, then pays 500 and might.
		assertEquals(2, phone.player().getUnitCount(4));
		answer(31, 0);
		assertEquals(23500, gold());
		assertEquals(might + GameConstants.HIGH_DRIFT_2 + GameConstants.TEN_PERCENT, might());
		set("currentEvent", Byte.MIN_VALUE);
		assertNull(phone.session().getEventManager().getEvent((byte) 31));
		// With two more units of might the same stage gives FIFTEEN_TENTHS instead of TEN_PERCENT.
		phone.run(p -> p.player().addInfluence(MathUtil.toFixed(2)));
		might = might();
		answer(31, 0);
		assertEquals(might + GameConstants.FIFTEEN_TENTHS, might());
		set("currentEvent", Byte.MIN_VALUE);
		assertNull(phone.session().getEventManager().getEvent((byte) 31));
	}

	@Test
	public void tradeStationYesPaysAndEarnsEverySeasonNoChangesNothing() throws Exception {
		// 500 plus 19500 makes 20000; answering yes pays 10000 and turns on auto growing, which
		// raises gold on the next day.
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
			// Gold is brought back to exactly 20000, whatever the growth left.
			p.player().addGold(20000 - p.player().getGold());
		});
		show(25);
		// DOWN then SELECT picks the second answer, no.
		phone.press(Phone.DOWN, Phone.SELECT);
		assertTrue(phone.screen().contains("YOU WERE LOOKING FOR"));
		phone.press(Phone.SELECT);
		assertEquals(20000, phone.player().getGold());
		assertFalse(phone.player().isAutoGrowing());
	}

}
