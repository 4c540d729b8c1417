/*
 * Checks MathUtil's fixed point with 16 fraction bits, where 1.0 is 65536, across conversion,
 * multiplication, division and truncation.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathUtilTest {

	@Test
	public void fixedPointKeepsSixteenFractionBits() {
		assertEquals(65536, MathUtil.toFixed(1));
		assertEquals(32768, MathUtil.ratio(1, 2));
		assertEquals(MathUtil.toFixed(3) / 2, MathUtil.mulFixed(MathUtil.toFixed(3), MathUtil.ratio(1, 2)));
		assertEquals(MathUtil.ratio(3, 4), MathUtil.divFixed(MathUtil.toFixed(3), MathUtil.toFixed(4)));
		// 11/4 is 2.75 and fixedToInt drops the fraction, giving 2.
		assertEquals(2, MathUtil.fixedToInt(MathUtil.ratio(11, 4)));
		// Products and quotients past the int range in between come out whole.
		assertEquals(MathUtil.toFixed(30000), MathUtil.mulFixed(MathUtil.toFixed(300), MathUtil.toFixed(100)));
		assertEquals(MathUtil.toFixed(20000), MathUtil.divFixed(MathUtil.toFixed(10000), MathUtil.ratio(1, 2)));
	}

}
