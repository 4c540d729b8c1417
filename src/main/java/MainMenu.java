import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Main menu for the game.
 *
 * Displays the main menu, settings and info pages, starts a new game, and
 * shows the game-over / high-score screen.
 *
 */
public final class MainMenu extends Menu implements InputHandler, CommandListener, Runnable {

	// ── Fields ────────────────────────────────────────────────────────────

	private static MainMenu instance;
	private static final String[] MENU_ITEMS = {"RESUME GAME", "NEW GAME", "HIGH SCORES", "SETTINGS", "INSTRUCTIONS",
			"ABOUT", "CREDITS"};

	private int mode;
	private String header;
	private String[] infoLines;
	private int mightPercent;
	private int score;
	private int bonus;
	private int total;
	private boolean isHighScore;

	// ── Construction ──────────────────────────────────────────────────────

	public MainMenu(GameCanvas owner, int mode, int selectedItem) {
		// Covers the whole 132x176 screen.
		super(owner, 0, 0, 132, 176);
		setListener(this);
		setMode(mode, 0);
		// setMode is passed 0 here, so the requested selection is applied afterwards for the main
		// menu only.
		if (mode == 0) {
			selectItem(selectedItem);
		}
		// getInstance returns the most recently constructed menu.
		instance = this;
	}

	// ── Public Methods ────────────────────────────────────────────────────

	public static final MainMenu getInstance() {
		return instance;
	}

	/** Switch to the given mode, rebuilding items/labels for that mode. */
	public final void setMode(int mode, int selectedItem) {
		// Selection, header, info lines and items are cleared first so nothing from the previous
		// mode remains.
		super.selectedItem = 0;
		header = null;
		infoLines = null;
		this.mode = mode;
		enabled = true;
		selectable = true;
		setItems(null);
		// Modes: 0 main, 1 settings, 2 to 4 info pages, 5 game over, 6 starting a game. Any other
		// value throws.
		switch (this.mode) {
			case 0 :
				showMenuItems(selectedItem);
				return;
			case 1 :
				showSettings();
				return;
			case 2 :
				showInfo("HOW TO PLAY", EventTexts.MissionIntroText);
				return;
			case 3 :
				showInfo("ABOUT AGE OF MARCO POLO", EventTexts.CreditsText);
				return;
			case 4 :
				showInfo("CREDITS", EventTexts.CreditsThanksText);
				return;
			case 5 :
				showGameOver();
				return;
			case 6 :
				startGame();
				return;
			default :
				throw new IllegalArgumentException("JDGameMenuManager.setMenu()");
		}
	}

	/** Show a loading screen while initializing the game engine. */
	private void startGame() {
		setLeftLabel("");
		setRightLabel("");
		setItems(null);
		header = "STARTING GAME...";
		new Thread(this).start();
	}

	/** Worker thread for new game: creates GameEngine then shows first event. */
	public final void run() {
		long timestamp = System.currentTimeMillis();
		// The old session is dropped and collected before the new engine is built.
		owner.setSession(null);
		System.gc();
		try {
			Thread.sleep(100L);
		} catch (InterruptedException ignored) {
		}
		GameEngine session = new GameEngine(owner);
		owner.setSession(session);
		long openingTime = 2000L - (System.currentTimeMillis() - timestamp);
		// The loading screen stays up for at least 2000 ms in total. If construction took 700 ms,
		// the thread sleeps 1300 ms.
		if (openingTime > 0L) {
			try {
				Thread.sleep(openingTime);
			} catch (InterruptedException ignored) {
			}
		}
		// The canvas switches to the game view before the first event menu is shown.
		owner.endSession();
		owner.setMenu(session.getEventManager().getEvent((byte) 1));
		JDMidlet.getSoundEngine().play((byte) 3, 1);
	}

	public final int getMode() {
		return mode;
	}

	/** Display the main menu items and enable/disable the RESUME option. */
	private final void showMenuItems(int selectedItem) {
		setItems(MENU_ITEMS);
		// RESUME is enabled only while a session is active.
		setItemEnabled(0, owner.isSessionActive());
		selectItem(selectedItem);
		setLeftLabel("SELECT");
		setRightLabel("EXIT");
	}

	/** Show the settings sub-menu based on the current sound state. */
	private final void showSettings() {
		header = "SETTINGS";
		if (JDMidlet.getSoundEngine().isMuted()) {
			setItems(new String[]{"SOUND OFF", "CLEAR HIGH SCORES"});
		} else {
			setItems(new String[]{"SOUND ON", "CLEAR HIGH SCORES"});
		}
		setLeftLabel("SELECT");
		setRightLabel("MAIN MENU");
	}

	/** Show an informational page with header and text lines. */
	private final void showInfo(String header, String[] lines) {
		this.header = header;
		infoLines = lines;
		setLeftLabel("");
		setRightLabel("BACK");
	}

	/** Calculate and display the game-over screen. */
	private final void showGameOver() {
		HighScores highScores = owner.getMidlet().getHighScores();
		PlayerStats player = owner.getSession().getPlayer();
		// The influence share of the threshold is clamped to 0..100 and used as a percentage of
		// gold. For example, 40 and 500 gold give a bonus of 200 (integer division) and a total of
		// 700.
		mightPercent = MathUtil
				.nonNegative(
						MathUtil.limit(
								MathUtil.divFixed(player
										.getInfluence(), PlayerStats.threshold),
								MathUtil.toFixed(100)));
		score = player.getGold();
		bonus = mightPercent * score / 100;
		total = score + bonus;
		isHighScore = highScores.qualifies(total);
		// On a high score, only the right key acts, opening name entry.
		if (isHighScore) {
			header = "HIGH SCORE!";
			setLeftLabel("");
			setRightLabel("ENTER NAME");
			return;
		}
		header = "GAME OVER";
		setLeftLabel("PLAY AGAIN");
	}

	// ── Input Handling ────────────────────────────────────────────────────

	/** Dispatch key events based on current mode. */
	public final void handleKey(int keyCode, Menu menu) {
		// All keys are ignored while a game is starting.
		if (mode == 6) {
			return;
		} else {
			int mappedKey = BaseCanvas.mapKeyCode(keyCode);
			// Mapped 0 and 1 move the selection in every mode.
			if (mappedKey == 0) {
				selectPrevious();
				return;
			} else if (mappedKey == 1) {
				selectNext();
				return;
			} else {
				switch (mode) {
					case 0 :
						handleMainKey(mappedKey);
						return;
					case 1 :
						handleSettingsKey(mappedKey);
						return;
					case 2 :
					case 3 :
					case 4 :
						handleInfoKey(mappedKey);
						return;
					case 5 :
						handleHighScoreKey(mappedKey);
						return;
					default :
						throw new IllegalArgumentException("JDGameMenuManager.keyPressed()");
				}
			}
		}
	}

	/** Handle keys in main menu mode (SELECT, EXIT). */
	private final void handleMainKey(int mappedKey) {
		if (mappedKey == 5) {
			owner.getMidlet().requestExit();
		}
		if (mappedKey == 4) {
			// Cases follow the MENU_ITEMS order, and the default case is CREDITS.
			switch (selectedItem) {
				case 0 :
					owner.endSession();
					JDMidlet.getSoundEngine().stop();
					return;
				case 1 :
					setMode(6, 0);
					return;
				case 2 :
					HighScores scores = owner.getMidlet().getHighScores();
					scores.setState((byte) 0);
					owner.setMenu(scores);
					return;
				case 3 :
					setMode(1, 0);
					return;
				case 4 :
					setMode(2, 0);
					return;
				case 5 :
					setMode(3, 0);
					return;
				default :
					setMode(4, 0);
					break;
			}
		}
	}

	/** Handle keys in settings mode (SELECT, MAIN MENU). */
	private final void handleSettingsKey(int mappedKey) {
		if (mappedKey == 5) {
			// Returns to the main menu with SETTINGS (index 3) preselected. Info pages likewise
			// return with their own item selected.
			setMode(0, 3);
		}
		if (mappedKey == 4) {
			SoundEngine soundEngine = JDMidlet.getSoundEngine();
			if (selectedItem == 0) {
				if (soundEngine.isMuted()) {
					soundEngine.setMuted(false);
					soundEngine.restart();
				} else {
					soundEngine.setMuted(true);
				}
				// Rebuilt so the label shows the new sound state.
				setMode(1, 0);
				return;
			} else {
				HighScores highScores = owner.getMidlet().getHighScores();
				highScores.setState((byte) 4);
				owner.setMenu(highScores);
				return;
			}
		}
	}

	/** Handle keys in info-page mode (BACK returns to main menu). */
	private final void handleInfoKey(int mappedKey) {
		if (mappedKey == 5) {
			switch (getMode()) {
				case 2 :
					setMode(0, 4);
					return;
				case 3 :
					setMode(0, 5);
					return;
				default :
					setMode(0, 6);
					break;
			}
		}
	}

	/**
	 * Handle keys in the game-over screen. If a high score was achieved, show a
	 * name-entry TextBox; otherwise start a new game or return to the main menu.
	 */
	private final void handleHighScoreKey(int mappedKey) {
		if (isHighScore) {
			if (mappedKey == 5) {
				TextBox nameBox = new TextBox("ENTER NAME", "", 8, TextField.ANY);
				nameBox.addCommand(new Command("DONE", Command.OK, 2));
				nameBox.setCommandListener(this);
				Display.getDisplay(owner.getMidlet()).setCurrent(nameBox);
			}
			return;
		} else {
			if (mappedKey == 4) {
				setMode(6, 0);
			}
			if (mappedKey == 5) {
				// Returns to the main menu with NEW GAME selected.
				setMode(0, 1);
				return;
			} else {
				return;
			}
		}
	}

	/**
	 * Handle name-entry completion: uppercase the entered name, add to high scores,
	 * save, and return to the score screen.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		String name = ((TextBox) displayable).getString().toUpperCase();
		// An empty name is ignored and the TextBox stays current. Names are stored upper-cased,
		// together with total and mightPercent.
		if (!name.equals("")) {
			HighScores highScores = owner.getMidlet().getHighScores();
			highScores.addScore(total, mightPercent, name);
			highScores.saveRecords();
			highScores.setState((byte) 0);
			owner.setMenu(highScores);
			// Puts the canvas back on screen in place of the TextBox.
			Display.getDisplay(owner.getMidlet()).setCurrent(owner);
		}
	}

	// ── Rendering ─────────────────────────────────────────────────────────

	protected final void paintContent(Graphics graphics) {
		// All content is drawn in an (8,49) frame, which is undone afterwards.
		graphics.translate(8, 49);
		if (mode == 5) {
			paintGameOverStats(graphics);
		} else {
			paintHeader(graphics);
			paintFooter(graphics);
			paintItemList(graphics);
		}
		graphics.translate(-8, -49);
	}

	// ── Private Painters ──────────────────────────────────────────────────

	private final void paintHeader(Graphics graphics) {
		if (header != null) {
			Draw.drawCenteredText(header, 58, 0, graphics);
		}
	}

	private final void paintFooter(Graphics graphics) {
		if (infoLines != null) {
			Draw.drawLines(infoLines, 2, 10, graphics);
		}
	}

	/** Draw items with highlighted colour for selected, grey for disabled. */
	private final void paintItemList(Graphics graphics) {
		if (items == null) {
			return;
		} else {
			for (int i = 0; i < items.length; i++) {
				int itemY = 10 + i * 8;
				if (i == selectedItem) {
					Draw.drawSelectedText(items[i], 20, itemY, graphics);
				} else if (itemEnabled[i]) {
					Draw.drawText(items[i], 20, itemY, graphics);
				} else {
					Draw.drawInactiveText(items[i], 20, itemY, graphics);
				}
			}
			return;
		}
	}

	/** Draw the end-of-game statistics: gold, might bonus, and total score. */
	private final void paintGameOverStats(Graphics graphics) {
		Draw.drawText("GOLD", 2, 10, graphics);
		// Labels start at x=2 and numbers are right-aligned to x=92. The bar at y=30 separates the
		// total, with a 1 px light line inside it.
		Draw.drawText("MIGHT (" + mightPercent + "%)", 2, 18, graphics);
		Draw.drawText("SCORE", 2, 37, graphics);
		Draw.drawRightNormal(String.valueOf(score), 92, 10, graphics);
		Draw.drawRightNormal(String.valueOf(bonus), 92, 18, graphics);
		Draw.drawRightNormal(String.valueOf(total), 92, 37, graphics);
		graphics.setColor(0);
		graphics.fillRect(2, 30, 90, 3);
		graphics.setColor(15788645);
		graphics.fillRect(3, 31, 88, 1);
		paintHeader(graphics);
	}

} // End class MainMenu
