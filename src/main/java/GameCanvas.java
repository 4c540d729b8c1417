import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * GameCanvas — the root Canvas of the game.
 *
 * It is responsible for:
 *   - Handling the canvas lifecycle and input dispatch.
 *   - Rendering the HUD (gold, might, counter, stat bars, icons).
 *   - Displaying the active Menu on top of the game view.
 *   - Holding the current GameEngine session.
 */
public final class GameCanvas extends BaseCanvas {

	// ── Fields ────────────────────────────────────────────────────────────

	private JDMidlet midlet;
	private Menu menu;
	private GameEngine session;
	private Image background;
	private boolean inGame;
	private boolean inputEnabled;
	private boolean repaintNeeded;

	/**
	 * Loaded once when the class loads and shared by every canvas, so the HUD never reloads it per
	 * frame.
	 */
	private static final Image mightBarImage = Draw.loadImage("/mightbar.png");

	// ── Construction ──────────────────────────────────────────────────────

	public GameCanvas(JDMidlet midlet) {
		this.midlet = midlet;
		this.menu = null;
		this.session = null;
		this.inGame = false;
		this.inputEnabled = true;
		// The menu background is loaded up front so the first non-game paint has an image to draw.
		loadBackground("/menu.png");
	}

	// ── Lifecycle ─────────────────────────────────────────────────────────

	/** Called by the MIDP runtime when the canvas becomes visible. */
	protected final void showNotify() {
		repaintNeeded = true;
		if (menu != null) {
			menu.markDirty();
		}
	}

	/** Called by the MIDP runtime when the canvas is resized. */
	protected final void sizeChanged(int w, int h) {
		repaintNeeded = true;
		if (menu != null) {
			menu.markDirty();
		}
		repaint();
		serviceRepaints();
	}

	/**
	 * Temporarily disables input for the specified delay (ms).
	 */
	public final void disableInputFor(long delay) {
		// Each call starts its own Timer. The TimerTask re-enables input after the delay, and it
		// repaints because soft-key labels are only drawn while input is enabled. It then cancels
		// its Timer, so that the Timer's thread ends.
		synchronized (this) {
			inputEnabled = false;
			final Timer timer = new Timer();
			try {
				timer.schedule(new TimerTask() {
					/** Re-enables input once the delay has elapsed. */
					public final void run() {
						inputEnabled = true;
						repaint();
						serviceRepaints();
						timer.cancel();
					}
				}, delay);
			} catch (IllegalStateException e) {
				// If scheduling throws, input is turned back on at once so the canvas is not left
				// ignoring keys with no task pending.
				inputEnabled = true;
			}
		}
	}

	public final void disableInput() {
		inputEnabled = false;
	}

	public final void enableInput() {
		inputEnabled = true;
	}

	// ── Session Management ────────────────────────────────────────────────

	public final void setSession(GameEngine session) {
		this.session = session;
	}

	public final GameEngine getSession() {
		return session;
	}

	public final boolean isSessionActive() {
		// A missing session counts as inactive, and so does one that reports isLate().
		return session != null && !session.isLate();
	}

	public final void endSession() {
		// Switches to the game view only for an active session, dropping the background and any
		// menu. A repaint is issued either way.
		if (isSessionActive()) {
			inGame = true;
			background = null;
			menu = null;
			repaintNeeded = true;
		}
		repaint();
		serviceRepaints();
	}

	// ── Menu Display ──────────────────────────────────────────────────────

	public final void setMenu(Menu menu) {
		this.menu = menu;
		if (menu != null) {
			menu.markDirty();
		}
		repaintNeeded = true;
		repaint();
		serviceRepaints();
	}

	public final JDMidlet getMidlet() {
		return midlet;
	}

	// ── Rendering ─────────────────────────────────────────────────────────

	protected final void paint(Graphics graphics) {
		// All layout here assumes a fixed 132x176 screen: a 16 px HUD strip, the game view from
		// y=16, and a black soft-key strip from y=159.
		graphics.setClip(0, 0, 132, 176);
		if (inGame) {
			// The game view is redrawn only when flagged. Otherwise the pixels already on screen
			// are kept and only the HUD and menu are painted over them.
			if (repaintNeeded) {
				graphics.drawImage(session.getPortScreen().getPortImage(), 0, 16, Graphics.TOP | Graphics.LEFT);
			}
			drawHud(graphics);
		} else {
			graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		graphics.setColor(0);
		graphics.fillRect(0, 159, 132, 17);

		if (menu != null) {
			menu.paintAt(graphics);
			if (inputEnabled) {
				drawSoftKeys(menu.getLeftLabel(), menu.isEnabled(), menu.getRightLabel(),
						menu.isSelectable(), graphics);
			}
		} else if (inputEnabled) {
			drawSoftKeys("ACTIONS", true, "PAUSE", true, graphics);
		}

		// Cleared after every paint. showNotify, sizeChanged, setMenu and endSession set it again
		// to force a full redraw.
		repaintNeeded = false;
	}

	// ── Input Handling ────────────────────────────────────────────────────

	/** Handles raw key presses, delegating to the active menu or handling the actions and pause keys. */
	protected final void keyPressed(int keyCode) {
		if (!inputEnabled) {
			return;
		}
		if (menu != null) {
			InputHandler listener = menu.getListener();
			if (listener != null) {
				listener.handleKey(keyCode, menu);
			}
		} else {
			int action = BaseCanvas.mapKeyCode(keyCode);
			// Mapped 4 is the left soft key (ACTIONS) and 5 the right one (PAUSE). With no menu
			// open, a session must exist for getInventory().
			if (action == 4) {
				setMenu(session.getInventory());
			}
			if (action == 5) {
				showMainMenu(0, 0);
				JDMidlet.getSoundEngine().restart();
			}
		}
		repaint();
		serviceRepaints();
	}

	protected final void keyRepeated(int keyCode) {
		int action = BaseCanvas.mapKeyCode(keyCode);
		// Only mapped keys 2 and 3 auto-repeat. Held soft keys and the other mapped keys fire
		// once.
		if (action == 2 || action == 3) {
			keyPressed(keyCode);
		}
	}

	// ── Private Methods ───────────────────────────────────────────────────

	public final void showMainMenu(int mode, int selectedItem) {
		// inGame is cleared and the background reloaded because endSession nulls the background,
		// and paint needs one outside the game view.
		inGame = false;
		MainMenu mainMenu = new MainMenu(this, mode, selectedItem);
		loadBackground("/menu.png");
		setMenu(mainMenu);
	}

	private final void loadBackground(String path) {
		background = Draw.loadImage(path);
	}

	private final void drawSoftKeys(String leftLabel, boolean leftEnabled, String rightLabel, boolean rightEnabled,
			Graphics graphics) {
		if (leftEnabled) {
			Draw.drawText(leftLabel, 5, 165, graphics);
		} else {
			Draw.drawInactiveText(leftLabel, 5, 165, graphics);
		}
		if (rightEnabled) {
			Draw.drawRightNormal(rightLabel, 127, 165, graphics);
		} else {
			Draw.drawRightDisabled(rightLabel, 127, 165, graphics);
		}
	}

	public final void drawHud(Graphics graphics) {
		if (menu != null) {
			// With a menu open, drawing is clipped to the 16 px HUD strip and the caller's clip is
			// restored afterwards. Stat bars and icons are drawn only when no menu is open.
			int clipX = graphics.getClipX();
			int clipY = graphics.getClipY();
			int clipW = graphics.getClipWidth();
			int clipH = graphics.getClipHeight();
			graphics.setClip(0, 0, 132, 16);
			graphics.drawImage(mightBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			drawGold(graphics);
			drawMight(graphics);
			drawCounter(graphics);
			graphics.setClip(clipX, clipY, clipW, clipH);
		} else {
			graphics.drawImage(mightBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			drawGold(graphics);
			drawMight(graphics);
			drawCounter(graphics);
			drawStatBars(graphics);
			drawIcons(graphics);
		}
	}

	private final void drawGold(Graphics graphics) {
		Draw.drawNumber(session.getPlayer().getGold(), 18, 1, graphics);
	}

	private final void drawMight(Graphics graphics) {
		PlayerStats stats = session.getPlayer();
		int units = stats.getTotalUnits();
		int capacity = stats.capacity();
		Draw.drawNumber(units, 68, 1, graphics);
		int length = String.valueOf(units).length();
		// Width counts 3 px per digit plus 1 px between digits, plus a 1 px gap. For example,
		// units=125 gives length 3, width 9+2=11, slashX=80, a slash from (83,1) to (80,5), and
		// capacity drawn at x=85.
		int slashX = 68 + (length * 3 + length - 1) + 1;
		graphics.setColor(0);
		graphics.drawLine(slashX + 3, 1, slashX, 5);
		Draw.drawNumber(capacity, slashX + 5, 1, graphics);
	}

	private final void drawCounter(Graphics graphics) {
		int daysLeft = session.daysLeft();
		// A negative value hides the counter.
		if (daysLeft >= 0) {
			Draw.drawNumber(daysLeft, 123, 1, graphics);
		}
	}

	private final void drawStatBars(Graphics graphics) {
		PlayerStats stats = session.getPlayer();
		int influence = stats.getInfluence();
		// Zero or negative influence draws no bars. Above the threshold, only slot 0 is drawn, in
		// the third colour. Otherwise the tier decides how many slots are filled, and the last
		// slot shows the remainder beyond the full ones.
		if (influence <= 0) {
			return;
		} else if (influence > PlayerStats.threshold) {
			drawBar(14429696, 0, MathUtil.toFixed(3), graphics);
			return;
		} else {
			int tier = stats.getTier();
			if (tier == 2) {
				drawBar(16742201, 0, MathUtil.toFixed(1), graphics);
				drawBar(16729619, 1, MathUtil.toFixed(1), graphics);
				drawBar(14429696, 2, influence - MathUtil.toFixed(2), graphics);
				return;
			} else if (tier == 1) {
				drawBar(16742201, 0, MathUtil.toFixed(1), graphics);
				drawBar(16729619, 1, influence - MathUtil.toFixed(1), graphics);
				return;
			} else {
				drawBar(16742201, 0, influence, graphics);
				return;
			}
		}
	}

	private static final void drawBar(int color, int slot, int value, Graphics graphics) {
		// Slots sit 35 px apart from x=24, so slot 2 starts at x=94.
		int barX = 24 + slot * 35;
		// Clamped to at least 1 px, so a very small positive value still shows.
		int width = Math.max(1, MathUtil.nonNegative(MathUtil.limit(value, MathUtil.toFixed(35))));
		graphics.setColor(color);
		graphics.fillRect(barX, 9, width, 6);
	}

	private final void drawIcons(Graphics graphics) {
		PlayerStats stats = session.getPlayer();
		int offsetX = 0;
		// Icons sit on a row at y=17, with each drawn icon shifting the origin 13 px right. The
		// accumulated offset is undone so later drawing uses the original origin.
		graphics.translate(0, 17);
		if (stats.isHired()) {
			Draw.drawHiredIcon(graphics);
			graphics.translate(13, 0);
			offsetX += 13;
		}
		if (stats.hasInvention()) {
			Draw.drawInventionIcon(graphics);
		}
		graphics.translate(-offsetX, -17);
	}

} // End class GameCanvas
