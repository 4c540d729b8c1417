import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Produces a periodic reading: a sine wave over time plus random jitter. The reading is multiplied
 * by limit while the tick lies in [startTick, endTick).
 */
public final class TimedEvent
{
	// The base value the wave and the random deviation are added to
	private int offset;
	
	// The height of the wave
	private int scale;
	
	// The length of one full wave cycle
	private int period;
	
	// The largest random deviation added to a reading
	private int amplitude;
	
	// The TimedEvent return value
	private int value;

	// The point at which the TimedEvent becomes active
	private int startTick;
	
	// The point at which the TimedEvent deactivates
	private int endTick;
	
	// The shift of the wave in time
	private int phase;
	
	// The factor applied to the reading while the TimedEvent is active
	private int limit;
	
	public TimedEvent(int offset, int scale, int period, int amplitude, int limit, int phase)
	{
		this.offset = offset;
		this.scale = scale;
		this.period = period;
		this.amplitude = amplitude;
		this.limit = limit;
		this.startTick = -1;
		this.endTick = -1;
		this.phase = phase;
		
		// startTick is still -1 here, so this fills value without resetting phase.
		update(0);
	}
	
	public static final TimedEvent easy(int phase)
	{
		return new TimedEvent(GameConstants.ROUND_LIMIT, GameConstants.BASE_TIME,GameConstants.SMALL_COUNT,
				GameConstants.CYCLE_LENGTH, GameConstants.TWO_UNITS, phase);
	}
	
	public static final TimedEvent normal(int phase)
	{
		return new TimedEvent(GameConstants.MAX_SPAN, GameConstants.DELAY_TICKS, GameConstants.FOUR_UNITS,GameConstants.MAX_LEVEL,
				GameConstants.STEP_UNITS, phase);
	}
	
	public static final TimedEvent hard(int phase)
	{
		return new TimedEvent(GameConstants.LARGE_SPAN, GameConstants.FIFTY_UNITS, GameConstants.THREE_UNITS,GameConstants.ELEVEN_UNITS,
				GameConstants.SMALL_STEP, phase);
	}
	
	public static final TimedEvent extreme(int phase)
	{
		return new TimedEvent(GameConstants.FULL_VALUE,GameConstants.MEDIUM_COUNT,GameConstants.LOW_LIMIT,GameConstants.SEVEN_UNITS,GameConstants.BONUS_UNITS,
				phase);
	}
	
	public final void update(int tick)
	{
		// At the start tick the phase cancels the current time, so the wave restarts from zero
		// when the event begins. This must run before computeValue, which reads phase.
		if(tick == startTick)
			phase = -MathUtil.toFixed(tick);
	
		value = MathUtil.fixedToInt(computeValue(tick));
	}
	
	public final boolean isActive(int tick)
	{
		// Start is inclusive and end exclusive. With the default bounds of -1, no tick is ever
		// active.
		if(startTick <= tick && endTick > tick)
			return true;
		return false;
	}
	
	public final boolean isFinished(int tick)
	{
		if((startTick > tick) && (endTick > tick))
			return true;
		return false;
	}
	
	public final void setRange(int lowerBound, int upperBound)
	{
		startTick = lowerBound;
		endTick = upperBound;
	}
	
	public final int getValue()
	{
		return value;
	}
	
	// The reading y at some time t is:
	//   y = offset + wrap(t + phase) + v
	
	// v is a "small" value added to the reading to give the appearance of
	// randomness. While the event is active the reading is scaled by limit
	private final int computeValue(int tick)
	{
		int time = MathUtil.toFixed(tick);
		
		// The jitter is drawn anew on every call, so two updates at the same tick can give
		// different values.
		int x = offset + wrap(time + phase) + computeOffset();
		
		if(isActive(tick))
			return MathUtil.mulFixed(x, limit);
		
		return x;
	}
	
	// Maps the time to a point on a wave of height scale
	private final int wrap(int tick)
	{
		// period must be positive, or this loop never ends for non-negative input. Only values at
		// or above period are reduced; a negative input passes through unchanged.
		int y = tick;
		
		while(y >= period)
			y -= period;
		
		// x = sin(2 * pi * y / period) * scale
		
		int x = MathUtil.divFixed(y, period);
		x = MathUtil.mulFixed(x,MathUtil.mulFixed(MathUtil.PI,MathUtil.toFixed(2)));
		x = MathUtil.mulFixed(MathUtil.sinFixed(x) ,scale);
		
		return x;
	}
	
	// Returns a random offset from the current value
	// The offset's value is at most amplitude away,
	// and can be either positive or negative
	private final int computeOffset()
	{
		// amplitude is held in fixed point. Adding 1 makes amplitude itself reachable: for a whole
		// amplitude of 3, random(4) gives 0 to 3, so the result lies in -3..3.
		int val = MathUtil.fixedToInt(amplitude) + 1;
		
		// Pick a whole value within the interval [0,amplitude]
		val = Draw.random(val);
		val = MathUtil.toFixed(val);
		
		// About half of the time, return a negative number
		if(Draw.random(2) > 0)
			return -val;
		
		return val;
	}
	
	/**
	 * The field order here must match the reading constructor below exactly.
	 */
	public final void save(DataOutputStream out) throws IOException
	{
		out.writeInt(offset);
		out.writeInt(scale);
		out.writeInt(period);
		out.writeInt(amplitude);
		out.writeInt(value);
		out.writeInt(startTick);
		out.writeInt(endTick);
		out.writeInt(phase);
		out.writeInt(limit);
	}
	/**
	 * update is not called, so value stays as saved until the next update.
	 */
	public TimedEvent(DataInputStream in) throws IOException
	{
		offset = in.readInt();
		scale = in.readInt();
		period = in.readInt();
		amplitude = in.readInt();
		value = in.readInt();
		startTick = in.readInt();
		endTick = in.readInt();
		phase = in.readInt();
		limit = in.readInt();
	}
}
