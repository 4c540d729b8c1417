import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * RumourMenu shows a random rumour picked from one of two pools.
 *
 * The pool is rolled on reset. Rumours from the standard pool name a good
 * and, when the menu is left, adjust that good's price for the current day.
 */
public final class RumourMenu extends TitledMenu implements InputHandler {

	private static final byte[] ICON_CODES = {3, 4};

	private int rumourIndex = 0;
	private boolean useAltList;
	private boolean consumed = false;

	public RumourMenu(GameCanvas owner) {
		super(owner);
		// The alternate pool is assumed until resetRumour rolls the pool.
		this.useAltList = true;
		this.subtitle = null;
		setTitle("RUMOURS");
		setIconCodes(ICON_CODES[0], ICON_CODES[1]);
		// The left soft key is blank because only the right key (mapped 5) is handled.
		setLeftLabel("");
		setListener(this);
	}

	/** Marks dirty and, if no rumour text is set yet, picks one from a random pool. */
	public final void markDirty() {
		super.markDirty();
		// A set subtitle means a rumour has already been picked. Later markDirty calls, for
		// example from showNotify, keep the same text until resetRumour clears it.
		if (subtitle != null) {
			return;
		}
		// The good's name is looked up for either pool and filled into the placeholder texts.
		String eventName = owner.getSession().getTradeScreen().getGoodName(rumourIndex);
		String[][] rumourPool;
		if (useAltList) {
			rumourPool = new String[][] {EventTexts.OverhearItalianText, EventTexts.OverhearStirlingText,
					EventTexts.OverhearGhazanText, Draw.fillText(EventTexts.PrayerText, eventName),
					EventTexts.MoneyProverbText, EventTexts.OverhearDoctorText, EventTexts.OverhearZuiderText,
					EventTexts.OverhearLatinText, EventTexts.OverhearPiperText, EventTexts.OverhearKielText,
					Draw.fillText(EventTexts.OverhearHamburgText, eventName)};
		} else {
			rumourPool = new String[][] {Draw.fillText(EventTexts.DistantPortsRumourText, eventName),
					Draw.fillText(EventTexts.PortWhispersText, eventName),
					Draw.fillText(EventTexts.SpiceDemandText, eventName),
					Draw.fillText(EventTexts.SpiceCryingText, eventName)};
		}
		setSubtitle(rumourPool[Draw.random(rumourPool.length)]);
	}

	/** On the right soft key: apply the rumour's price change if any, then return to the session's menu. */
	public final void handleKey(int keyCode, Menu menu) {
		if (BaseCanvas.mapKeyCode(keyCode) != 5) {
			return;
		} else {
			GameEngine engine = owner.getSession();
			// The price range changes only for the standard pool and only while consumed is false.
			if (!useAltList && !consumed) {
				TradeScreen trade = engine.getTradeScreen();
				int day = engine.getDay();
				int chance = 2 + Draw.random(3);
				trade.setPriceRange(day, rumourIndex, 2, chance);
				consumed = true;
			}
			owner.setMenu(engine.getInventory());
			return;
		}
	}

	/**
	 * Reset rumour state for a new event: pick a random good, roll which pool to
	 * use, and clear consumed flag.
	 */
	public final void resetRumour() {
		GameEngine engine = owner.getSession();
		rumourIndex = engine.getTradeScreen().pickFreeGood(engine.getDay());
		useAltList = Draw.random(100) > 75;
		consumed = false;
		subtitle = null;
	}

	/** Serialise rumour state to the save stream. */
	public final void saveState(DataOutputStream stream) throws IOException {
		// write() keeps only the low 8 bits and read() returns 0..255, so rumourIndex must fit in
		// one byte. The field order here must match the reading constructor.
		stream.write(rumourIndex);
		stream.writeBoolean(useAltList);
		stream.writeBoolean(consumed);
	}

	/** Deserialise rumour state from the saved stream. */
	public RumourMenu(DataInputStream stream, GameCanvas owner) throws IOException {
		// this(owner) resets the defaults. The subtitle is not saved, so a fresh rumour text is
		// picked on the next markDirty.
		this(owner);
		rumourIndex = stream.read();
		useAltList = stream.readBoolean();
		consumed = stream.readBoolean();
	}

}
