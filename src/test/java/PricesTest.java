import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The price of a good: a wave over the seasons plus jitter, multiplied while a shortage lasts. */
public class PricesTest {

	// offset, height, period and jitter of an easy good
	private static final int[] EASY = { 400, 120, 5, 33 };

	private static double wave(int season) {
		return EASY[0] + EASY[1] * Math.sin(2 * Math.PI * (season % EASY[2]) / EASY[2]);
	}

	@Test
	public void pricesFollowTheirWaveWithinTheJitter() {
		TimedEvent price = TimedEvent.easy(0);
		for (int season = 0; season <= 12; season++) {
			price.update(season);
			assertEquals(wave(season), price.getValue(), EASY[3] + 2);
			assertFalse(price.isActive(season));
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
			double expected = during ? 2 * wave(season - 4) : wave(season < 4 ? season : season - 4);
			assertEquals(expected, price.getValue(), (during ? 2 : 1) * (EASY[3] + 2));
		}
	}

}
