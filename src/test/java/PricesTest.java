import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The price of a good: a wave over the seasons plus jitter, multiplied while a shortage lasts. */
public class PricesTest {

	// offset, height, period and jitter of each kind of good
	private static final int[][] KINDS = { { 400, 120, 5, 33 }, { 280, 90, 4, 23 }, { 175, 50, 3, 11 },
			{ 100, 30, 3, 7 } };

	private static TimedEvent kind(int kind) {
		switch (kind) {
			case 0:
				return TimedEvent.easy(0);
			case 1:
				return TimedEvent.normal(0);
			case 2:
				return TimedEvent.hard(0);
			default:
				return TimedEvent.extreme(0);
		}
	}

	private static double wave(int[] kind, int season) {
		return kind[0] + kind[1] * Math.cos(2 * Math.PI * (season % kind[2]) / kind[2]);
	}

	@Test
	public void pricesFollowTheirWaveWithinTheJitter() {
		for (int kind = 0; kind < KINDS.length; kind++) {
			TimedEvent price = kind(kind);
			for (int season = 0; season <= 12; season++) {
				price.update(season);
				assertEquals(wave(KINDS[kind], season), price.getValue(), KINDS[kind][3] + 2);
				assertFalse(price.isActive(season));
			}
		}
	}

	@Test
	public void aShortageRestartsTheWaveAndMultipliesThePriceWhileItLasts() {
		TimedEvent price = TimedEvent.easy(0);
		price.setRange(4, 6);
		for (int season = 0; season <= 7; season++) {
			price.update(season);
			boolean during = season == 4 || season == 5;
			assertEquals(season < 4, price.isFinished(season));
			assertEquals(during, price.isActive(season));
			double expected = during ? 2 * wave(KINDS[0], season - 4) : wave(KINDS[0], season < 4 ? season : season - 4);
			assertEquals(expected, price.getValue(), (during ? 2 : 1) * (KINDS[0][3] + 2));
		}
	}

}
