/**
 * Fixed-point helpers with 16 fraction bits, so FIXED_ONE (65536) stands for 1.0.
 */
public final class MathUtil {

	private static final int FIXED_ONE = 65536;
	private static final int SHIFT = 16;
	private static final int X4_FACTOR = 2328;
	private static final int X2_FACTOR = 32551;
	private static final int HALF_PI = 102943;
	public static final int PI = 205887;
	private static final int THREE_HALF_PI = 308830;
	private static final int FULL_CYCLE = 411774;

	public static final int toFixed(int value) {
		return value << SHIFT;
	}

	public static final int ratio(int num, int den) {
		return divFixed(toFixed(num), toFixed(den));
	}
	
	public static final int fixedToInt(int value) {
		return value >> SHIFT;
	}

	public static final int mulFixed(int a, int b) {
		final long mul = (long) a * (long) b;
		return (int) (mul >> SHIFT);
	}

	public static final int divFixed(int a, int b) {
		// The double shift keeps 16 fraction bits after the final shift. ratio(1, 2) gives 2^48 /
		// 2^17 = 2^31, then >>16 = 32768, which is 0.5. A zero divisor throws ArithmeticException.
		final long div = ((long) a << SHIFT << SHIFT) / (long) b;
		return (int) (div >> SHIFT);
	}

	/**
	 * Scales a fixed-point fraction by range, a fixed-point amount, and returns the whole number
	 * nearest to it, at most range. limit(ratio(2, 5), toFixed(100)) gives 40, although 2/5 is held
	 * as 0.39999.
	 */
	public static final int limit(int value, int range) {
		return fixedToInt(Math.min(mulFixed(value, range), range) + FIXED_ONE / 2);
	}

	public static final int nonNegative(int value) {
		return Math.max(0, value);
	}

	/**
	 * The angle is in fixed-point radians, 0 to 2 pi. The polynomial is a cosine, and the sine is
	 * the cosine a quarter turn earlier, so the angle is moved back by HALF_PI and folded toward
	 * zero before the polynomial. Negative angles are not folded.
	 */
	public static final int sinFixed(int angle) {
		angle -= HALF_PI;
		int sign = 1;
		if (angle > HALF_PI && angle <= PI) {
			angle = PI - angle;
			sign = -1;
		}
		else if ( angle > HALF_PI && angle <= THREE_HALF_PI) {
			angle -= PI;
			sign = -1;
		}
		else if (angle > THREE_HALF_PI) {
			angle = FULL_CYCLE - angle;
		}

		int sq = mulFixed(angle, angle);
		int mul = mulFixed(X4_FACTOR, sq);
		int sub = mul - X2_FACTOR;
		int result = mulFixed(sub, sq) + FIXED_ONE;
		return sign * result;
	}
}
