import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilTest {

	@Test
	public void fixedPointKeepsSixteenFractionBits() {
		assertEquals(65536, MathUtil.toFixed(1));
		assertEquals(32768, MathUtil.ratio(1, 2));
		assertEquals(MathUtil.toFixed(3) / 2, MathUtil.mulFixed(MathUtil.toFixed(3), MathUtil.ratio(1, 2)));
		assertEquals(MathUtil.ratio(3, 4), MathUtil.divFixed(MathUtil.toFixed(3), MathUtil.toFixed(4)));
		assertEquals(2, MathUtil.fixedToInt(MathUtil.ratio(11, 4)));
		// Products and quotients past the int range in between come out whole.
		assertEquals(MathUtil.toFixed(30000), MathUtil.mulFixed(MathUtil.toFixed(300), MathUtil.toFixed(100)));
		assertEquals(MathUtil.toFixed(20000), MathUtil.divFixed(MathUtil.toFixed(10000), MathUtil.ratio(1, 2)));
	}

	private static int mightPercent(int influence) {
		return MathUtil.nonNegative(MathUtil.limit(MathUtil.divFixed(influence, PlayerStats.threshold),
				MathUtil.toFixed(100)));
	}

	@Test
	public void limitScalesAFractionToWholeUnitsWithinTheRange() {
		assertEquals(40, mightPercent(MathUtil.ratio(12, 10)));
		assertEquals(100, mightPercent(MathUtil.toFixed(4)));
		assertEquals(0, mightPercent(-MathUtil.ratio(3, 10)));
		// The might bars: 35 pixels a unit, a slot at most 35 wide.
		assertEquals(35, MathUtil.limit(MathUtil.toFixed(1), MathUtil.toFixed(35)));
		assertEquals(35, MathUtil.limit(MathUtil.toFixed(3), MathUtil.toFixed(35)));
		assertEquals(7, MathUtil.limit(MathUtil.ratio(2, 10), MathUtil.toFixed(35)));
		assertEquals(0, MathUtil.limit(MathUtil.ratio(1, 100), MathUtil.toFixed(35)));
	}

}
