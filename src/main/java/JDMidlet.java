/*
 * Runs the MIDlet lifecycle around a splash screen whose own thread does the slow work. On the
 * first start that thread builds the game canvas, high scores, sound engine and saved session,
 * then shows the game; after requestExit it saves state through shutdown and ends the app. The
 * splash stays up at least two seconds either way, and the exiting flag keeps shutdown from
 * running twice.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * <p>This class represents the top-level application class. It shows a splash
 * screen while the game is loaded or shut down, and keeps the display, the
 * game canvas and the sound engine.</p>
 */
public class JDMidlet extends MIDlet {

	private Display display;
	public static String appUrl;

	private GameCanvas gameCanvas;
	private HighScores highScores;

	/**
	 * Created only in loadGame, so getSoundEngine returns null until the splash thread gets that
	 * far.
	 */
	private static SoundEngine soundEngine;

	protected final void startApp() {
		// A null display marks the first start; later starts follow pauseApp, so the game returns
		// to the main menu and restarts the sound that pauseApp stopped.
		if (display == null) {
			display = Display.getDisplay(this);

			splash = new SplashScreen(SplashScreen.LOADING_GAME, this);
			display.setCurrent(splash);
		} else {
			
			gameCanvas.showMainMenu(0, 0);
			display.setCurrent(gameCanvas);
			soundEngine.restart();
		}
	}
	
	private SplashScreen splash;

	protected final void pauseApp() {
		soundEngine.stop();
	}

	protected final void destroyApp(boolean unconditional) {
		// exitApp runs shutdown and then calls this with exiting already set, so the check keeps
		// the save from happening twice.
		if (!exiting) {
			shutdown();
		}
	}

	private boolean exiting;

	private void shutdown() {
		soundEngine.stop();

		soundEngine.saveOptions();

		GameEngine session = gameCanvas.getSession();
		if (session != null) {
			// A late session deletes its save instead of writing it.
			if (session.isLate()) {
				GameEngine.deleteSave();
			} else {
				session.save();
			}
		}
	}

	public final void requestExit() {
		exiting = true;

		splash.setMode(SplashScreen.EXITING_GAME);
		display.setCurrent(splash);
	}

	public final HighScores getHighScores() {
		return highScores;
	}

	public static final SoundEngine getSoundEngine() {
		return soundEngine;
	}

	private final class SplashScreen extends BaseCanvas implements Runnable {
	
		private Image splashImage;
	
		private int mode;
	
		private JDMidlet midlet;
	
		private String message;
	
		private Thread thread;
	
		public SplashScreen(int mode, JDMidlet midlet) {
			setMode(mode);
	
			this.midlet = midlet;
	
			splashImage = Draw.loadImage("/spl.png");
		}
	
		public static final int LOADING_GAME = 0;
		public static final int EXITING_GAME = 1;
	
		public final void setMode(int mode) {
			this.mode = mode;
	
			// Any mode other than LOADING_GAME shows the exiting text, matching the default branch
			// in run.
			switch (this.mode) {
				case LOADING_GAME:
					message = "LOADING GAME...";
					break;
	
				default:
					message = "EXITING GAME...";
					break;
			}
		}
	
		/**
		 * A show starts a new thread, so loading or exiting runs off the event thread while the
		 * splash paints. A show while that thread still runs (the splash hidden and shown again)
		 * starts none.
		 */
		public final void showNotify() {
			if (thread == null || !thread.isAlive()) {
				thread = new Thread(this);
				thread.start();
			}
		}
	
		public final void run() {
			long startTime = System.currentTimeMillis();
	
			switch (mode) {
				case LOADING_GAME:
					loadGame(startTime);
					break;
	
				default:
					exitApp(startTime);
					break;
			}
		}
	
		private void loadGame(long startTime) {
			appUrl = JDMidlet.this.getAppProperty("SM7-Upload-URL");
			System.out.println(appUrl);
			
			midlet.gameCanvas = new GameCanvas(midlet);
			midlet.highScores = new HighScores(midlet.gameCanvas);
			midlet.highScores.loadRecords();
			soundEngine = new SoundEngine();
			soundEngine.loadOptions();
	
			GameEngine session = GameEngine.load(midlet.gameCanvas);
			midlet.gameCanvas.setSession(session);
	
			midlet.gameCanvas.showMainMenu(0, 0);
	
			waitForSplash(startTime);
			midlet.display.setCurrent(gameCanvas);
			// Waits until the canvas is really on screen before restarting the sound.
			while (!midlet.gameCanvas.isShown()) {
				Thread.yield();
			}
	
			soundEngine.restart();
		}
	
		private void exitApp(long startTime) {
			shutdown();
			waitForSplash(startTime);
			destroyApp(true);
			JDMidlet.this.notifyDestroyed();
		}
	
		public final void paint(Graphics graphics) {
			graphics.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			Draw.drawCenteredText(message, 66, 141,
					graphics);
		}
	
		/**
		 * keeps the splash screen visible for at least two seconds
		 */
		private void waitForSplash(long startTime) {
			long currentTime = System.currentTimeMillis();
			long timeDiff = currentTime - startTime;
			long splashTime = 1000 * 2;
			// If loading took 800 ms this sleeps 1200 ms; past two seconds it does not sleep, and
			// an interrupt just cuts the wait short.
			long displayTime = splashTime - timeDiff;
	
			if (displayTime > 0) {
				try {
					Thread.sleep(displayTime);
				} catch (InterruptedException e) {
					;
				}
			}
	
		}
	
	}

}
