import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Config;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The game started headless as MicroEmulator starts it (by class name, the system class loader,
 * the JAD for its properties, the phone's device descriptor from stubs/, records kept in files
 * under user.home), driven with key codes and read back from what it paints.
 */
final class Phone {

	// Key codes as BaseCanvas.mapKeyCode maps them.
	static final int UP = 50;
	static final int DOWN = 56;
	static final int SELL = 52;
	static final int BUY = 54;
	static final int SELECT = 53;
	static final int BACK = 51;

	private static final long TIMEOUT = 15000;

	final JDMidlet midlet;
	/** What the screen showed while the game was loading. */
	String splash = "";
	/** The picture that screen() painted last, and its pixels. */
	private J2SEMutableImage image;
	private BufferedImage shot;

	private Phone(JDMidlet midlet) {
		this.midlet = midlet;
	}

	private DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Deletes every record store that an earlier start left. */
	static void clearRecords() {
		deleteTree(Config.getConfigPath());
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteTree(children[i]);
		}
		file.delete();
	}

	static Phone start() throws Exception {
		return start("JDMidlet.jad");
	}

	/** A start with no records left by an earlier one. */
	static Phone firstStart() throws Exception {
		clearRecords();
		return start();
	}

	/** A first start and a new game, its first event closed. */
	static Phone inNewGame() throws Exception {
		Phone phone = firstStart();
		phone.newGame();
		return phone;
	}

	/** Starts the MIDlet and waits until it shows the game canvas, the splash being over. */
	static Phone start(final String jad) throws Exception {
		final Object before = MIDletBridge.getCurrentMIDlet();
		new Thread(() -> Headless.main(new String[] { "--rms", "file", "--appclassloader", "system",
				"JDMidlet", "--propertiesjad", jad, "--classpath", "file:stubs/", "--device",
				"org/microemu/device/default/jdgame.xml" })).start();
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			Object midlet = MIDletBridge.getCurrentMIDlet();
			if (midlet != before && midlet instanceof JDMidlet) {
				Phone phone = new Phone((JDMidlet) midlet);
				phone.waitUntil(p -> {
					if (p.current() != null && !(p.current() instanceof GameCanvas) && p.splash.isEmpty()) {
						p.splash = p.screen();
					}
					return p.current() instanceof GameCanvas;
				});
				phone.sync();
				return phone;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the MIDlet did not start");
	}

	interface Condition {
		boolean holds(Phone phone) throws Exception;
	}

	void waitUntil(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!condition.holds(this)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; the screen shows:\n" + screen());
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the screen shows the text. */
	void waitFor(String text) throws Exception {
		waitUntil(p -> p.screen().contains(text));
	}

	/** The key code that the phone's button for that key of the window's keyboard sends. */
	static int typed(int key) {
		Vector buttons = DeviceFactory.getDevice().getButtons();
		for (int i = 0; i < buttons.size(); i++) {
			J2SEButton button = (J2SEButton) buttons.elementAt(i);
			for (int code : button.getKeyboardKeyCodes()) {
				if (code == key) {
					return button.getKeyCode();
				}
			}
		}
		throw new AssertionError("no button for key " + key);
	}

	/** Presses the keys one by one, each handled before the next. */
	void press(int... keys) throws Exception {
		for (int i = 0; i < keys.length; i++) {
			// Input stays off for a while after a voyage or the end of a game.
			waitUntil(p -> (Boolean) field(GameCanvas.class, p.canvas(), "inputEnabled")
					|| !(p.current() instanceof GameCanvas));
			display().keyPressed(keys[i]);
			sync();
		}
	}

	/** Returns once every event queued so far has been handled. */
	void sync() throws Exception {
		run(p -> {
		});
	}

	interface Action {
		void run(Phone phone) throws Exception;
	}

	/** Runs the action on the event thread, where the game handles its keys, and waits for it. */
	void run(Action action) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Exception[] failure = new Exception[1];
		Display.getDisplay(midlet).callSerially(() -> {
			try {
				action.run(this);
			} catch (Exception e) {
				failure[0] = e;
			} finally {
				done.countDown();
			}
		});
		if (!done.await(TIMEOUT, TimeUnit.MILLISECONDS)) {
			throw new AssertionError("the event queue is stuck");
		}
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	Displayable current() {
		return display() == null ? null : display().getCurrent();
	}

	GameCanvas canvas() throws Exception {
		return (GameCanvas) field(JDMidlet.class, midlet, "gameCanvas");
	}

	GameEngine session() throws Exception {
		return canvas().getSession();
	}

	PlayerStats player() throws Exception {
		return session().getPlayer();
	}

	Menu menu() throws Exception {
		return (Menu) field(GameCanvas.class, canvas(), "menu");
	}

	/** From now on every 0..99 roll (the voyage's event among them) gives this value. */
	void roll(int value) throws Exception {
		setField(Draw.class, null, "generator", new Random() {
			public int nextInt(int n) {
				return n == 100 ? value : super.nextInt(n);
			}
		});
	}

	/** Moves down the current menu to the item and selects it. */
	void choose(String item) throws Exception {
		Menu menu = menu();
		for (int i = 0; i < menu.items.length && !item.equals(menu.items[menu.getSelectedItem()]); i++) {
			press(DOWN);
		}
		if (!item.equals(menu.items[menu.getSelectedItem()])) {
			throw new AssertionError(item + " is not in the menu");
		}
		press(SELECT);
	}

	/**
	 * Waits for a new game's first event. It does not paint meanwhile: the game is built on a
	 * thread of its own, which changes the canvas while the event thread would paint it.
	 */
	void awaitFirstEvent() throws Exception {
		waitUntil(p -> p.menu() instanceof TitledMenu);
	}

	/** From the main menu, starts a new game and closes its first event. */
	void newGame() throws Exception {
		choose("NEW GAME");
		awaitFirstEvent();
		press(SELECT);
	}

	/** From the main menu, leaves the game: the exit splash, then the MIDlet ends. */
	void exit() throws Exception {
		press(BACK);
		waitUntil(p -> !(p.current() instanceof GameCanvas));
		splash = screen();
		waitUntil(p -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	/** Plays on to the last season and sets sail: TIME IS UP, then the score screen. */
	void endGame() throws Exception {
		setField(GameEngine.class, session(), "day", 30);
		press(SELECT);
		choose("SET SAIL");
		waitFor("TIME IS UP!");
		press(SELECT);
		waitUntil(p -> p.menu() instanceof MainMenu);
	}

	/** The texts the current screen paints, one a line, repainted in full. */
	String screen() {
		image = new J2SEMutableImage(176, 220);
		shot = (BufferedImage) image.getImage();
		return paint(true);
	}

	/** Paints the game canvas over the pixels painted last, as it does after a key. */
	void redraw() {
		paint(false);
	}

	private String paint(boolean full) {
		final StringBuffer texts = new StringBuffer();
		Graphics2D awt = (Graphics2D) shot.getGraphics();
		awt.setClip(0, 0, 176, 220);
		final J2SEDisplayGraphics graphics = new J2SEDisplayGraphics(awt, image) {
			public void drawString(String text, int x, int y, int anchor) {
				texts.append(text).append('\n');
				super.drawString(text, x, y, anchor);
			}
		};
		Displayable shown = current();
		try {
			run(p -> {
				if (shown instanceof GameCanvas) {
					if (full) {
						((GameCanvas) shown).showNotify();
					}
					((GameCanvas) shown).paint(graphics);
				} else if (shown instanceof TextBox) {
					texts.append(((TextBox) shown).getTitle()).append('\n');
				} else {
					display().paint(graphics);
				}
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return texts.toString();
	}

	int pixel(int x, int y) {
		return shot.getRGB(x, y) & 0xFFFFFF;
	}

	/** Reads the HUD number whose first digit is at x, y on the screen painted last. */
	String number(int x, int y) throws Exception {
		int[] glyphs = (int[]) field(Draw.class, null, "NUMBER_GLYPHS");
		String chars = (String) field(Draw.class, null, "NUMBER_CHARS");
		StringBuffer number = new StringBuffer();
		for (int at = x;; at += 4) {
			int glyph = 0;
			for (int bit = 0; bit < 15; bit++) {
				if ((pixel(at + bit % 3, y + bit / 3) >> 16) < 0x80) {
					glyph |= 1 << (14 - bit);
				}
			}
			int index = 0;
			while (index < glyphs.length && glyphs[index] != glyph) {
				index++;
			}
			if (index == glyphs.length) {
				return number.toString();
			}
			number.append(chars.charAt(index));
		}
	}

	/** Types the name into the name box and presses its DONE command. */
	void enterName(String name) throws Exception {
		waitUntil(p -> p.current() instanceof TextBox);
		TextBox box = (TextBox) current();
		box.setString(name);
		command(box, Command.OK);
	}

	/** Fires the screen's command of that type, as MicroEmulator does for a soft button. */
	void command(Displayable screen, int type) throws Exception {
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		Vector commands = (Vector) getCommands.invoke(screen);
		for (int i = 0; i < commands.size(); i++) {
			Command command = (Command) commands.elementAt(i);
			if (command.getCommandType() == type) {
				display().commandAction(command, screen);
				sync();
				return;
			}
		}
		throw new AssertionError("no command of type " + type);
	}

	static Object field(Class type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void setField(Class type, Object owner, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

}
