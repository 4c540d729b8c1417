/*
 * Port action menu and the game logic behind each action. markDirty fills it from the port
 * screen's action list. handleKey maps the key, moves the selection on whichever menu sent it,
 * then picks a handler from that menu's state. An action either opens a screen kept by the game
 * engine or builds a new TitledMenu that names this object as listener, so its keys come back
 * here; handlers change PlayerStats and return through owner.setMenu(this). xanaduOffer is rolled
 * in reset, saved by save and read by the stream constructor, and decides the expedition reward;
 * selectedTopic keeps the help cursor between visits.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Port actions menu and the listener for every submenu it builds. Each submenu carries one of the
 * state bytes below, and handleKey picks the handler from that state.
 */
public final class Inventory extends TitledMenu implements InputHandler {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int KEY_PREVIOUS = 0;
	private static final int KEY_NEXT = 1;
	private static final int KEY_SELECT = 4;
	private static final int KEY_BACK = 5;

	/**
	 * Every built menu must use one of these states. A state without a case in handleKey makes
	 * input throw.
	 */
	private static final byte MAIN_MENU = 0;
	private static final byte HELP_MENU = 2;
	private static final byte HELP_TOPIC_MENU = 3;
	private static final byte FAIR_ARRIVAL_MENU = 4;
	private static final byte FAIR_RETURN_MENU = 5;
	private static final byte FAIR_SPICE_OUTCOME = 6;
	private static final byte FAIR_MIGHT_OUTCOME = 7;
	private static final byte FAIR_GOLD_OUTCOME = 8;
	private static final byte SILKROAD_PREP_MENU = 9;
	private static final byte SILKROAD_FAILED_MENU = 10;
	private static final byte SILKROAD_REWARD_MENU = 11;
	private static final byte SILKROAD_INVENTION_RESULT = 12;
	private static final byte SILKROAD_MIGHT_RESULT = 13;
	private static final byte INVENTION_AUDIENCE_MENU = 14;
	private static final byte INVENTION_REJECT_MENU = 15;
	private static final byte INVENTION_REWARD_MENU = 16;
	private static final byte CONQUEST_COMMAND_MENU = 17;

	/**
	 * TITLES, TOPIC_ICONS and TOPIC_SUBTITLES are read with the same topic index in
	 * buildTopicMenu, so all three must keep one order and length, eight.
	 */
	private static final String[] TITLES = {
		"TRADING GOODS", "SHORTAGE", "ASSETS", "SPICE", "INVENTIONS", "RUMOURS",
		"SILK ROAD EXPEDITION", "WORLD", };
	
	private static final byte TOPIC_ICONS[][] = { 
		{ 0, 0 }, // TRADING GOODS			
		{ 0, 0 }, // SHORTAGE
		{ 4, 4 }, // ASSETS			
		{ 0, 1 }, // SPICE				
		{ 0, 2 }, // INVENTIONS		
		{ 3, 4 }, // RUMOURS			
		{ 3, 3 }, // EXPEDITION		
		{ 3, 0 }, // WORLD								
	};

	private static final String[][] TOPIC_SUBTITLES = { 
		EventTexts.TradeControlsText, // TRADING GOODS		
		EventTexts.ShortageRumourText, // SHORTAGE
		EventTexts.AssetsText, // ASSETS
		EventTexts.SpiceValuationText, // SPICE
		EventTexts.InventionIntroText, // INVENTIONS 
		EventTexts.RumourAdviceText, // RUMOURS
		EventTexts.ExpeditionOfferText, // SILKROAD 
		EventTexts.SetSailTutorial, // WORLD
	};
	
	private static final byte[] FAIR_ICON = new byte[] { 0, 1 };
	private static final byte[] SILK_ICON = new byte[] { 3, 3 };
	private static final String[] SILK_ITEMS = { "INVENTION", "SPICE" };
	private static final byte[] INVENTION_ICON = new byte[] { 0, 2 };

	// ===========================================================
	// Fields
	// ===========================================================

	// Whether the expedition offer is available (80% chance on reset).
	private boolean xanaduOffer;

	/**
	 * Help list position, written when the list is left and used by buildHelpMenu to reopen it
	 * there; reset sets it to 0.
	 */
	private int selectedTopic;

	// ===========================================================
	// Constructor
	// ===========================================================

	public Inventory(GameCanvas canvas) {
		super(canvas);
		// This state sends the menu's own keys to handleActions.
		setState(MAIN_MENU);
		setListener(this);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public final void reset() {
		// Rerolls the expedition offer and puts both cursors back on their first entry.
		xanaduOffer = Draw.random(100) < 80;
		selectedItem = 0;
		selectedTopic = 0;
	}

	/**
	 * Rebuilt from the port screen each time, with the port name as title and the second-to-last
	 * action disabled: with ten actions, that is index 8. The list needs at least two entries for
	 * that index to exist.
	 */
	public final void markDirty() {
		GameEngine session = owner.getSession();
		PortScreen port = session.getPortScreen();
		String[] actions = port.getMenuItems();
		setTitle(port.getPortName(port.getPort()));
		setItems(actions);
		setItemEnabled(actions.length - 2, false);
		setTitleColor(2166800);
		super.markDirty();
	}

	/**
	 * A new menu on each call, with its cursor put back on selectedTopic.
	 */
	private final TitledMenu buildHelpMenu() {
		TitledMenu help = new TitledMenu(owner);
		help.setTitle("HELP TOPICS");
		help.setIconCodes((byte) 4, (byte) 3);
		help.setItems(TITLES);
		help.setState(HELP_MENU);
		help.setListener(this);
		help.selectItem(selectedTopic);
		return help;
	}

	/**
	 * topic must lie in 0 to 7, the range of TITLES.
	 */
	private final TitledMenu buildTopicMenu(int topic) {
		byte[] icons = TOPIC_ICONS[topic];
		TitledMenu help = new TitledMenu(owner);
		help.setTitle(TITLES[topic]);
		help.setIconCodes(icons[0], icons[1]);
		help.setSubtitle(TOPIC_SUBTITLES[topic]);
		help.setState(HELP_TOPIC_MENU);
		help.setLeftLabel("DONE");
		help.setListener(this);
		return help;
	}

	/**
	 * Hired players get the arrival text and CONTINUE, which handleSettleKey answers. Others get
	 * the wholesale notice with no left label, which only BACK leaves.
	 */
	private final TitledMenu buildFairMenu() {
		TitledMenu confirm = new TitledMenu(owner);
		GameEngine engine = owner.getSession();
		PlayerStats player = engine.getPlayer();
		confirm.setTitle("BRING SPICE TO FAIR");
		confirm.setIconCodes(FAIR_ICON[0], FAIR_ICON[1]);
		confirm.setListener(this);
		if (player.isHired()) {
			confirm.setState(FAIR_ARRIVAL_MENU);
			confirm.setSubtitle(EventTexts.FairArrivalText);
			confirm.setLeftLabel("CONTINUE");
			confirm.setRightLabel("");
			return confirm;
		}
		confirm.setState(FAIR_RETURN_MENU);
		confirm.setSubtitle(EventTexts.FairWholesaleText);
		confirm.setLeftLabel("");
		return confirm;
	}

	/**
	 * opt is the hired type: 0 gives deprecation, 1 approval, and anything else the best outcome.
	 * The sound plays when the menu is built, and the amounts in the texts, 2500 and 4500, must
	 * match the release calls in handleOutcome.
	 */
	private final TitledMenu buildOutcomeMenu(int opt) {
		TitledMenu confirm = new TitledMenu(owner);
		confirm.setIconCodes(FAIR_ICON[0], FAIR_ICON[1]);
		confirm.setListener(this);
		confirm.setLeftLabel("CONTINUE");
		confirm.setRightLabel("");

		switch (opt) {
			case 0:
				confirm.setTitle("DEPRECATION");
				confirm.setSubtitle(EventTexts.SpiceDisgustText);
				confirm.setState(FAIR_SPICE_OUTCOME);
				JDMidlet.getSoundEngine().play((byte) 1, 0);
			break;

			case 1:
				confirm.setTitle("APPROVAL");
				confirm.setSubtitle(Draw.fillText(EventTexts.SpiceSoldText,
						"2500"));
				confirm.setState(FAIR_MIGHT_OUTCOME);
				JDMidlet.getSoundEngine().play((byte) 9, 0);
			break;

			default:
				confirm.setTitle("BEYOND EXPECTATION");
				confirm.setSubtitle(Draw.fillText(
						EventTexts.SpiceBlessingText,
						"4500"));
				confirm.setState(FAIR_GOLD_OUTCOME);
				JDMidlet.getSoundEngine().play((byte) 0, 0);
			break;
		}
		return confirm;
	}

	/**
	 * Any tier other than 2 gets the preparation notice, which only BACK leaves.
	 */
	private final TitledMenu buildSilkRoadMenu() {
		GameEngine engine = owner.getSession();
		PlayerStats player = engine.getPlayer();
		TitledMenu expedition = new TitledMenu(owner);
		expedition.setListener(this);
		expedition.setTitle("SILKROAD EXPEDITION");
		expedition.setIconCodes(SILK_ICON[0], SILK_ICON[1]);
		if (player.getTier() != 2) {
			expedition.setSubtitle(EventTexts.ExpeditionMightText);
			expedition.setState(SILKROAD_PREP_MENU);
			expedition.setLeftLabel("");
			return expedition;
		}
		// A player who holds an invention or is hired, or a used-up or unrolled offer, ends in the
		// desert notice.
		if (!xanaduOffer || player.hasInvention() || player.isHired()) {
			expedition.setSubtitle(EventTexts.LostInDesertsText);
			expedition.setState(SILKROAD_FAILED_MENU);
			expedition.setLeftLabel("");
			return expedition;
		}
		expedition.setSubtitle(EventTexts.XanaduArrivalText);
		expedition.setState(SILKROAD_REWARD_MENU);
		// Item 0 is INVENTION and item 1 is SPICE, the order handleChoiceMenu relies on.
		expedition.setItems(SILK_ITEMS);
		return expedition;
	}

	/**
	 * Any state other than the invention result gets the caravan text, with a trade good drawn at
	 * random on each build.
	 */
	private final TitledMenu buildResultMenu(byte state) {
		TitledMenu msg = new TitledMenu(owner);
		msg.setIconCodes(SILK_ICON[0], SILK_ICON[1]);
		msg.setListener(this);
		msg.setState(state);
		
		if (state == SILKROAD_INVENTION_RESULT) {
			msg.setTitle("INVENTION ACQUIRED");
			msg.setSubtitle(EventTexts.KhanPrivilegesText);
		} else {
			// Caravan outcome names a trade good.
			TradeScreen cargo = owner.getSession().getTradeScreen();
			msg.setTitle("TASTE OF THE EAST");
			String[] txt = Draw.fillText(
				EventTexts.CaravanSpiceText, 
				cargo.getGoodName(cargo.randomGood()));
			msg.setSubtitle(txt);
		}
		msg.setLeftLabel("CONTINUE");
		msg.setRightLabel("");
		return msg;
	}

	/**
	 * Holding an invention leads to the audience, which SELECT continues; without one the refusal
	 * shows, which only BACK leaves.
	 */
	private final TitledMenu buildInventionMenu() {
		GameEngine engine = owner.getSession();
		PlayerStats player = engine.getPlayer();

		TitledMenu confirm = new TitledMenu(owner);
		confirm.setTitle("INTRODUCE INVENTION");
		confirm.setIconCodes(INVENTION_ICON[0], INVENTION_ICON[1]);
		confirm.setListener(this);

		if (player.hasInvention()) {
			confirm.setState(INVENTION_AUDIENCE_MENU);
			confirm.setSubtitle(EventTexts.CrowdDogeText);
			confirm.setLeftLabel("CONTINUE");
			confirm.setRightLabel("");
			return confirm;
		}
		confirm.setState(INVENTION_REJECT_MENU);
		confirm.setSubtitle(EventTexts.AudienceDeniedText);
		confirm.setLeftLabel("");
		return confirm;
	}

	/**
	 * Plays its sound on building; the 9000 in the text must match addGold(9000) in handleEndKey.
	 */
	private final TitledMenu buildBeyondMenu() {
		TitledMenu confirm = new TitledMenu(owner);
		confirm.setTitle("BEYOND EXPECTATION");
		confirm.setIconCodes(INVENTION_ICON[0], INVENTION_ICON[1]);
		confirm.setListener(this);
		confirm.setState(INVENTION_REWARD_MENU);
		confirm.setSubtitle(Draw.fillText(EventTexts.DogeAudienceText,
				"9000"));
		confirm.setLeftLabel("CONTINUE");
		confirm.setRightLabel("");
		JDMidlet.getSoundEngine().play((byte) 0, 0);
		return confirm;
	}

	private final TitledMenu buildGameOverMenu() {
		TitledMenu orders = new TitledMenu(owner);
		orders.setTitle("TIME IS UP!");
		orders.setListener(this);
		orders.setState(CONQUEST_COMMAND_MENU);
		GameEngine session = owner.getSession();
		PlayerStats player = session.getPlayer();
		// Low might ends as an average trader, medium might with success, and great might as one of
		// the most powerful men.
		switch (player.getTier()) {
			case 0:
				orders.setSubtitle(EventTexts.AverageTraderText);
			break;
			case 1:
				orders.setSubtitle(EventTexts.EndingSuccessText);
			break;
			default:
				orders.setSubtitle(EventTexts.FinalSuccessText);
			break;
		}
		// SELECT under END_GAME restarts in handleGameOverKey, and BACK returns to the port
		// actions.
		orders.setLeftLabel("END_GAME");
		orders.setRightLabel("BACK");
		orders.setTitleColor(2166800);
		return orders;
	}

	/**
	 * src is this menu or a submenu built above, so the selection moves on the menu that sent the
	 * key. The three states cast below are set in this class only on this object and on menus
	 * built as TitledMenu.
	 */
	public final void handleKey(int c, Menu src) {
		int key = BaseCanvas.mapKeyCode(c);

		if (key == KEY_PREVIOUS) {
			src.selectPrevious();
		}
		if (key == KEY_NEXT) {
			src.selectNext();
		}

		switch (src.getState()) {

			case MAIN_MENU:
				handleActions(key, (TitledMenu) src);
			break;

			case HELP_MENU:
				handleHelpMenu(key, (TitledMenu) src);
			break;

			case HELP_TOPIC_MENU:
				handleTopicKey(key);
			break;

			case FAIR_ARRIVAL_MENU:
				handleSettleKey(key);
			break;

			case FAIR_RETURN_MENU:
				handleReturnKey(key);
			break;

			case FAIR_SPICE_OUTCOME:
			case FAIR_MIGHT_OUTCOME:
			case FAIR_GOLD_OUTCOME:
				// The state is passed on so one handler settles all three fair outcomes.
				handleOutcome(key, src.getState());
			break;

			case SILKROAD_PREP_MENU:
			case SILKROAD_FAILED_MENU:
				handleDismissKey(key);
			break;

			case SILKROAD_REWARD_MENU:
				handleChoiceMenu(key, (TitledMenu) src);
			break;

			case SILKROAD_INVENTION_RESULT:
			case SILKROAD_MIGHT_RESULT:
				handleInventionChoice(key, src.getState());
			break;

			case INVENTION_AUDIENCE_MENU:
				handleBeyondKey(key);
			break;

			case INVENTION_REJECT_MENU:
				handleRefuseKey(key);
			break;

			case INVENTION_REWARD_MENU:
				handleEndKey(key);
			break;

			case CONQUEST_COMMAND_MENU:
				handleGameOverKey(key);
			break;

			default:
				throw new RuntimeException(
						"ActionManager.keyPressed(): unknown window type");
		}
	}

	private final void handleActions(int key, TitledMenu src) {
		GameEngine engine = owner.getSession();
		// Actions are told apart by ==, which compares references, so this works only while the
		// port screen hands back these same string literals; an unmatched label throws.
		if (key == KEY_SELECT) {
			JDMidlet.getSoundEngine().play((byte) 6, 0);
			String action = src.getSelectedText();
			if (action == "TRADE GOODS") {
				TradeScreen inventory = engine.getTradeScreen();
				owner.setMenu(inventory);
				return;
			}
			if (action == "ACQUIRE SPICE") {
				SpiceMenu shop = engine.getSpiceMenu();
				owner.setMenu(shop);
				return;
			}
			if (action == "ACQUIRE MIGHT") {
				HireScreen mercs = engine.getHireScreen();
				// The hire screen is reused, so its title and cursor are set again each time.
				mercs.setTitle(action);
				mercs.setCursor(0);
				owner.setMenu(mercs);
				return;
			}
			if (action == "RUMOURS") {
				RumourMenu events = engine.getRumourMenu();
				owner.setMenu(events);
				return;
			}
			if (action == "BRING SPICE TO FAIR") {
				owner.setMenu(buildFairMenu());
				return;
			}
			if (action == "INTRODUCE INVENTION") {
				owner.setMenu(buildInventionMenu());
				return;
			}
			if (action == "SILKROAD EXPEDITION") {
				owner.setMenu(buildSilkRoadMenu());
				return;
			}
			if (action == "VIEW ASSETS") {
				PlayerStats player = engine.getPlayer();
				owner.setMenu(player);
				return;
			}
			if (action == "VIEW HELP") {
				owner.setMenu(buildHelpMenu());
				return;
			}
			if (action == "SET SAIL") {
				// With no days left, sailing shows the game-over menu instead of the port screen.
				if (engine.daysLeft() == 0) {
					owner.setMenu(buildGameOverMenu());
					return;
				}
				PortScreen destination = engine.getPortScreen();
				owner.setMenu(destination);
				return;
			}
			throw new RuntimeException(
					"ActionManager.actionsWindowkeyPressed(): unknown action");
		}
		if (key == KEY_BACK) {
			// BACK closes this menu by setting no menu.
			owner.setMenu(null);
		}
	}

	private void handleHelpMenu(int key, TitledMenu src) {
		if (key == KEY_SELECT) {
			// Topics 0 to 7 fit in a byte.
			byte option = (byte) src.getSelectedItem();
			selectedTopic = src.getSelectedItem();
			owner.setMenu(buildTopicMenu(option));
		}
		if (key == KEY_BACK) {
			// Saved on BACK too, so the next visit reopens at the last topic viewed.
			selectedTopic = src.getSelectedItem();
			owner.setMenu(this);
		}
	}

	private void handleTopicKey(int key) {
		// DONE goes straight to the port actions, while BACK returns to the topic list.
		if (key == KEY_SELECT) {
			owner.setMenu(this);
		}
		if (key == KEY_BACK) {
			owner.setMenu(buildHelpMenu());
		}
	}

	private void handleSettleKey(int key) {
		PlayerStats stats = owner.getSession().getPlayer();
		if (key == KEY_SELECT) {
			// The hired type chooses the outcome menu, and with it the payout.
			owner.setMenu(buildOutcomeMenu(stats.getHiredType()));
		}
	}

	private void handleReturnKey(int key) {
		if (key == KEY_BACK) {
			owner.setMenu(this);
		}
	}

	private final void handleOutcome(int key, int state) {
		// Only SELECT settles, so BACK cannot skip the payout and influence change.
		if (key != KEY_SELECT) return;

		PlayerStats stats = owner.getSession().getPlayer();

		switch (state) {
			case FAIR_SPICE_OUTCOME:
				// Deprecation passes 0 to release; the other two pass the amounts shown in their
				// texts.
				stats.release(0);
				stats.addInfluence(GameConstants.NEGATIVE_DRIFT);
				JDMidlet.getSoundEngine().play((byte) 5, 0);
			break;

			case FAIR_MIGHT_OUTCOME:
				stats.release(2500);
				stats.addInfluence(GameConstants.MID_RATE);
				JDMidlet.getSoundEngine().play((byte) 2, 0);
			break;

			default:
				stats.release(4500);
				stats.addInfluence(GameConstants.HIGH_RATE);
				JDMidlet.getSoundEngine().play((byte) 2, 0);
			break;
		}
		owner.setMenu(this);
	}

	private void handleDismissKey(int key) {

		if (key == KEY_BACK) {
			owner.setMenu(this);
		}
	}

	private void handleChoiceMenu(int key, TitledMenu src) {

		// BACK leaves xanaduOffer set, so the reward can still be taken later.
		if (key == KEY_BACK) {
			owner.setMenu(this);
		}
		if (key == KEY_SELECT) {
			// Item 0, INVENTION, gives the invention result, and any other item gives the caravan
			// result.
			if (src.getSelectedItem() == 0) {
				owner.setMenu(buildResultMenu(SILKROAD_INVENTION_RESULT));
				return;
			}

			owner.setMenu(buildResultMenu(SILKROAD_MIGHT_RESULT));
		}
	}

	/**
	 * Settles whichever reward was chosen, and only on SELECT.
	 */
	private final void handleInventionChoice(int key, int state) {
		if (key != KEY_SELECT) return;

		PlayerStats stats = owner.getSession().getPlayer();
		if (state == SILKROAD_INVENTION_RESULT) {
			// The invention opens the audience in buildInventionMenu and blocks further
			// expeditions in buildSilkRoadMenu.
			stats.setInvention(true);
			stats.addInfluence(GameConstants.SMALL_CHANCE);
		} 
		else {
			// The caravan choice calls hire(1, 0) instead of setting the invention.
			stats.hire(1, 0);
			stats.addInfluence(GameConstants.BASE_DRIFT);
		}
		// The offer is used up once taken.
		xanaduOffer = false;
		JDMidlet.getSoundEngine().play((byte) 10, 0);
		owner.setMenu(this);
	}

	private void handleRefuseKey(int key) {
		if (key == KEY_BACK) {
			owner.setMenu(this);
		}
	}

	private void handleBeyondKey(int key) {
		// Only SELECT moves on from the audience; BACK does nothing here.
		if (key == KEY_SELECT) {
			owner.setMenu(buildBeyondMenu());
		}
	}

	private void handleEndKey(int key) {
		PlayerStats stats = owner.getSession().getPlayer();
		if (key == KEY_SELECT) {
			JDMidlet.getSoundEngine().play((byte) 2, 0);
			// Giving it up sends later invention attempts back to the refusal until another
			// invention is acquired.
			stats.setInvention(false);
			stats.addGold(9000);
			stats.addInfluence(GameConstants.HIGHER_RATE);
			owner.setMenu(this);
		}
	}

	private void handleGameOverKey(int key) {
		// Order: close the menu, advance the day, block input for 1000, show the main menu, then
		// restart the sound engine.
		if (key == KEY_SELECT) {
			// Restart the game.
			owner.setMenu(null);
			owner.getSession().nextDay();
			owner.disableInputFor(1000L);
			owner.showMainMenu(5, 0);
			JDMidlet.getSoundEngine().restart();
		} 
		else if (key == KEY_BACK) {
			owner.setMenu(this);
		}
	}

	// ===========================================================
	// Persistence
	// ===========================================================

	public final void save(DataOutputStream out) throws IOException {
		// Only the offer is saved, and the stream constructor reads this one boolean back, so the
		// two must change together; selectedTopic is not kept.
		out.writeBoolean(xanaduOffer);
	}

	public Inventory(DataInputStream in, GameCanvas owner) throws IOException {
		// The normal constructor runs first, then the stored offer replaces the field's false
		// default.
		this(owner);
		xanaduOffer = in.readBoolean();
	}

}
