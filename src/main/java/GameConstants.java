/**
 * Game balance constants, expressed in MathUtil fixed-point units.
 */
public final class GameConstants {

	// ── Balance Constants ────────────────────────────────────────────

	public static final int BASE_RATE = MathUtil.ratio(2, 10);
	/**
	 * ratio(a, b) expresses the fraction a/b and toFixed(n) expresses n whole units, so constants
	 * can be compared with values built the same way. Negative rates negate the converted value.
	 */
	public static final int SMALL_CHANCE = MathUtil.ratio(5, 100);
	/**
	 * BASE_DRIFT is built from the same arguments as SMALL_CHANCE, SMALL_RATE, MINOR_RATE and
	 * MINOR_DRIFT, yet each is its own field, so retuning one leaves the others unchanged.
	 */
	public static final int BASE_DRIFT = MathUtil.ratio(5, 100);
	/**
	 * Holds the same fraction as NEG_HIGH_RATE, NEG_HIGH_DRIFT and NEG_HIGH_DRIFT_2; these are
	 * also separate fields.
	 */
	public static final int NEGATIVE_DRIFT = -MathUtil.ratio(20, 100);
	public static final int MID_RATE = MathUtil.ratio(15, 100);
	public static final int HIGH_RATE = MathUtil.ratio(20, 100);
	public static final int HIGHER_RATE = MathUtil.ratio(23, 100);
	/**
	 * These are plain whole numbers, not converted with toFixed like most constants here. The six
	 * entries ascend, and the array has the same count as STAT_FRACTIONS.
	 */
	public static final int[] SCORE_TIERS = {200, 400, 1000, 2000, 4000, 8000};
	/**
	 * The six fractions rise from 4/100 to 28/100.
	 */
	public static final int[] STAT_FRACTIONS = {MathUtil.ratio(4, 100), MathUtil.ratio(8, 100), MathUtil.ratio(16, 100),
			MathUtil.ratio(20, 100), MathUtil.ratio(24, 100), MathUtil.ratio(28, 100)};
	public static final int LARGE_AMOUNT = MathUtil.toFixed(100);
	/**
	 * The three zero counts live in one array instance, so every reader of this field sees the
	 * same object.
	 */
	public static final int[] EMPTY_COUNTS = {0, 0, 0};
	public static final int ROUND_LIMIT = MathUtil.toFixed(400);
	public static final int BASE_TIME = MathUtil.toFixed(120);
	public static final int SMALL_COUNT = MathUtil.toFixed(5);
	public static final int CYCLE_LENGTH = MathUtil.toFixed(33);
	public static final int TWO_UNITS = MathUtil.toFixed(2);
	public static final int MAX_SPAN = MathUtil.toFixed(280);
	public static final int DELAY_TICKS = MathUtil.toFixed(90);
	public static final int FOUR_UNITS = MathUtil.toFixed(4);
	public static final int MAX_LEVEL = MathUtil.toFixed(23);
	public static final int STEP_UNITS = MathUtil.toFixed(2);
	public static final int LARGE_SPAN = MathUtil.toFixed(175);
	public static final int FIFTY_UNITS = MathUtil.toFixed(50);
	/**
	 * THREE_UNITS, SMALL_STEP and LOW_LIMIT all hold toFixed(3) as separate fields.
	 */
	public static final int THREE_UNITS = MathUtil.toFixed(3);
	public static final int ELEVEN_UNITS = MathUtil.toFixed(11);
	public static final int SMALL_STEP = MathUtil.toFixed(3);
	public static final int FULL_VALUE = MathUtil.toFixed(100);
	public static final int MEDIUM_COUNT = MathUtil.toFixed(30);
	public static final int LOW_LIMIT = MathUtil.toFixed(3);
	public static final int SEVEN_UNITS = MathUtil.toFixed(7);
	public static final int BONUS_UNITS = MathUtil.toFixed(4);
	/**
	 * This reads SMALL_COUNT, so it must stay declared after it. Java initialises these static
	 * fields in textual order, and a forward reference by simple name does not compile. The same
	 * holds for the later thresholds and their inputs.
	 */
	public static final int FIRST_THRESHOLD = MathUtil.divFixed(SMALL_COUNT, MathUtil.toFixed(2));
	public static final int ZERO_OFFSET = MathUtil.toFixed(0);
	public static final int SECOND_THRESHOLD = MathUtil.divFixed(FOUR_UNITS, MathUtil.toFixed(2));
	public static final int SECOND_OFFSET = MathUtil.toFixed(0);
	public static final int THIRD_THRESHOLD = MathUtil.divFixed(THREE_UNITS, MathUtil.toFixed(2));
	public static final int THIRD_OFFSET = MathUtil.toFixed(0);
	/**
	 * This is built from LOW_LIMIT, which holds the same toFixed(3) as THREE_UNITS. It therefore
	 * matches THIRD_THRESHOLD unless one of those inputs changes.
	 */
	public static final int FOURTH_THRESHOLD = MathUtil.divFixed(LOW_LIMIT, MathUtil.toFixed(2));
	public static final int SMALL_RATE = MathUtil.ratio(5, 100);
	public static final int NEG_SMALL_RATE = -MathUtil.ratio(4, 100);
	public static final int MILD_RATE = MathUtil.ratio(7, 100);
	public static final int MID_RATE_2 = MathUtil.ratio(15, 100);
	public static final int NEG_HIGH_RATE = -MathUtil.ratio(20, 100);
	public static final int MINOR_RATE = MathUtil.ratio(5, 100);
	public static final int MINOR_DRIFT = MathUtil.ratio(5, 100);
	public static final int NEG_HIGH_DRIFT = -MathUtil.ratio(20, 100);
	public static final int HIGH_DRIFT = MathUtil.ratio(20, 100);
	public static final int NEG_MINOR_DRIFT = -MathUtil.ratio(5, 100);
	public static final int NEG_HIGH_DRIFT_2 = -MathUtil.ratio(20, 100);
	public static final int HIGH_DRIFT_2 = MathUtil.ratio(20, 100);
	public static final int TEN_PERCENT = MathUtil.ratio(10, 100);
	/**
	 * Its numerator is above its denominator, so this is the only fraction here greater than one
	 * whole unit.
	 */
	public static final int FIFTEEN_TENTHS = MathUtil.ratio(15, 10);

} // End class GameConstants
