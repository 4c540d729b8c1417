import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// A menu that offers spice for purchase.
// States 0 and 2 show an offer; a state 2 offer turns into state 3
// once the day stored in targetTime is reached.

public final class SpiceMenu extends TitledMenu implements InputHandler
{
	private int markerFrom;
	private int markerWidth;
	/**
	 * Both fields are static, so every SpiceMenu shares them, and building any instance resets
	 * offerState to 1.
	 */
	private static int targetTime;
	private static int offerState;
	private int tier;
	private int cost;
	
	public SpiceMenu(GameCanvas site)
	{
		super(site);
		
		offerState = 1;
		
		setTitleColor(2166800);
		setTitle("ACQUIRE SPICE");
		
		setIconCodes((byte)0,(byte)1);
		
		setListener(this);
	}
	
	public final void tick()
	{
		GameEngine engine = owner.getSession();
		PlayerStats stats = engine.getPlayer();
		
		// In states 0 and 1 the offer is rolled again each day. It is first cleared, then reopened
		// with a new tier and cost with an 80% chance, or 90% at tier 2. State 3 is not handled
		// here, so it stays until the right soft key is pressed.
		switch(offerState)
		{
			case 0:
			case 1:
				setState(1);
				
				// Don't bother with further calculations while the tier is still 0
				if(stats.getTier() == 0)
					return;
				
				// Don't want to trigger this event twice
				if(stats.isHired())
					return;
				
				int p = 80;
				
				if(stats.getTier() == 2)
				{
					p = 90;
				}
				
				if(Draw.random(100) < p)
				{
					setState(0);
				}
					
				break;
		
			case 2:
				// State 3 is set directly here because setState rejects it.
				if(targetTime == engine.getDay())
				{
					offerState = 3;
				}
		
				break;
		}
	}
	
	/**
	 * Only 0, 1 and 2 are accepted; any other value throws.
	 */
	public final void setState(int state)
	{
		offerState = state;
		
		switch(offerState)
		{
			case 0:
				// An offer opened from tick gets tier 0 to 2, while state 2 below gets tier 1 or
				// 2.
				tier = Draw.random(2 + 1);
				cost = randomCost();
				
				layoutMarker();
			
				break;
		
			case 1:
				break;
		
			case 2:
				tier = 1 + Draw.random(2);
				cost = randomCost();
				
				targetTime = owner.getSession().getDay() + 2;
				
				layoutMarker();
			
				break;
			default:
				throw new IllegalArgumentException("WhiteLabel.setAvailableState(): invalid state");
		}
	}
	
	public final int getOfferState()
	{
		return offerState;
	}
	
	private final int randomCost()
	{
		// The cost is 800 to 1200, rounded down to a multiple of 10; for example, 1037 becomes
		// 1030.
		int x = 800 + Draw.random(401);
		
		return x / 10 * 10;
	}
	
	public final void handleKey(int id, Menu menu)
	{
		GameEngine engine = owner.getSession();
		
		int x = BaseCanvas.mapKeyCode(id);
		
		// 4 is the left soft key (BUY), 5 the right soft key
		if(x == 4)
			purchase();
		
		if(x == 5)
		{
			// Leaving the sold-out notice returns to state 1, so the notice is shown only once.
			if(getOfferState() == 3)
				setState(1);
			owner.setMenu(engine.getInventory());
		}
	}
	
	private final void purchase()
	{
		GameEngine engine = owner.getSession();
		PlayerStats stats = engine.getPlayer();
		
		if(stats.getTier() == 0)
			return;
		
		// This is the same gate as getLeftLabel, so the key acts only while BUY is shown.
		if(!(offerState == 0) && !(offerState == 2))
			return;
		
		if(!isEnabled())
			return;
		
		JDMidlet.getSoundEngine().play((byte)10,0);
		
		// offerState is not changed here. tick stops new offers once isHired reports true.
		stats.hire(tier, cost);
		
		owner.setMenu(engine.getInventory());
	}
	
	public final String getLeftLabel()
	{
		GameEngine engine = owner.getSession();
		PlayerStats stats = engine.getPlayer();
		
		if(stats.getTier() == 0)
			return "";
		
		// The purchase is only offered in states 0 and 2
		if(!(offerState == 0) && !(offerState == 2))
			return "";
		
		return "BUY";
	}
	
	public final boolean isEnabled()
	{
		GameEngine engine = owner.getSession();
		PlayerStats stats = engine.getPlayer();
		
		if(cost <= stats.getGold())
			return true;
		
		return false;
	}
	
	public final void paintBody(Graphics g)
	{
		GameEngine engine = owner.getSession();
		PlayerStats stats = engine.getPlayer();
		
		paintTitle(g);
		paintIcon(g);
		
		// While the tier is still 0 only the intro text is shown
		if(stats.getTier() == 0)
		{
			paintIntro(g);
		}
		else
		{
			switch(offerState)
			{
				case 0:
				case 2:
					paintPrompt(g);
			
					break;
			
				case 3:
					paintWait(g);
			
					break;
			
				default:
					paintDefault(g);
			}
		}
	}
	
	private final void paintPrompt(Graphics g)
	{
		setSubtitle(Draw.fillText(EventTexts.SpiceConsignmentText,cost + ""));
	
		paintSubtitle(g);
		
		Draw.drawMarker(0,85,markerFrom,markerWidth,g);
	}
	
	private final void paintWait(Graphics g)
	{
		setSubtitle(EventTexts.SpiceSoldOutText);
		
		paintSubtitle(g);
	}
	
	private final void paintDefault(Graphics g)
	{
		setSubtitle(EventTexts.SpiceUnavailableText);
		
		paintSubtitle(g);
	}
	
	private final void paintIntro(Graphics g)
	{
		setSubtitle(EventTexts.SpiceMockeryText);
		
		paintSubtitle(g);
	}
	
	private final void layoutMarker()
	{
		if(offerState == 0 || offerState == 2)
		{
			// markerWidth is 117 * (5/6 - influence/6), with influence in fixed point; an
			// influence of 1 gives 117 * 4/6 = 78.
			markerWidth = computeMarkerWidth(owner.getSession().getPlayer().getInfluence());
			
			markerWidth = Math.max(5,markerWidth);
			
			markerFrom = computeMarkerFrom(tier,markerWidth);
			// This keeps markerFrom between 0 and 117 - markerWidth.
			markerFrom = Math.min(markerFrom,117 - markerWidth);
			markerFrom = Math.max(markerFrom,0);
		}
	}
	
	private final static int computeMarkerWidth(int influence)
	{
		int var = MathUtil.ratio(5,6);
		int factor = MathUtil.mulFixed(-MathUtil.ratio(1,6),influence);
		
		int val = var + factor;
		
		val = MathUtil.mulFixed(MathUtil.toFixed(117),val);
		val = MathUtil.fixedToInt(val);
		
		return val;
	}
	
	private final static int computeMarkerFrom(int tier, int width)
	{
		int x = Draw.random(width);
		
		switch(tier)
		{
			case 0:
				x = 20 - x;
				
				break;
			
			case 1:
				x = 59 - x;
				
				break;
			
			default:
				x = 98 - x;
		}
		
		return x;
	}
	
	/**
	 * targetTime and offerState are static but saved with each instance. The order must match the
	 * reading constructor.
	 */
	public final void save(DataOutputStream out) throws IOException
	{
		out.writeInt(markerFrom);
		out.writeInt(markerWidth);
		out.writeInt(targetTime);
		out.writeInt(offerState);
		out.writeInt(tier);
		out.writeInt(cost);
	}
	public SpiceMenu(DataInputStream in, GameCanvas site) throws IOException
	{
		// this(site) resets offerState to 1 before the saved value replaces it.
		this(site);
		
		markerFrom = in.readInt();
		markerWidth = in.readInt();
		targetTime = in.readInt();
		offerState = in.readInt();
		tier = in.readInt();
		cost = in.readInt();
	}
}
