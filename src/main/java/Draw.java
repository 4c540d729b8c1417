import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Drawing and text helpers shared by the screens: texts in three styles, line arrays, the HUD
 * numbers, the icons and the spice marker from the icon sheet, text tokens and random numbers.
 * Texts are drawn with their top at y, light for the dark panels and the black soft-key strip.
 */
public final class Draw {

	private static final int NORMAL_COLOR = 0xF0E965;
	private static final int SELECTED_COLOR = 0xFF9A30;
	private static final int INACTIVE_COLOR = 0x8C7F6E;
	// The HUD numbers sit on the light might bar.
	private static final int NUMBER_COLOR = 0x211010;

	private static final int LINE_HEIGHT = 8;
	// HighScores centres its line arrays in a column of this width.
	private static final int COLUMN_WIDTH = 116;

	/**
	 * The HUD digits are 3x5 pixels, 4 px apart, as GameCanvas.drawMight lays them out. Each entry
	 * holds the 15 pixels of one character of "0123456789-", row by row from the top bit.
	 */
	private static final String NUMBER_CHARS = "0123456789-";
	private static final int[] NUMBER_GLYPHS = { 0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF,
			0x79EF, 0x7249, 0x7BEF, 0x7BCF, 0x01C0 };

	/**
	 * The icon sheet holds six 12x12 icons side by side at the top (their codes are 0..5; 1 is
	 * spice and 2 an invention), then the 117-px spice scale, first plain and then marked.
	 */
	private static final String ICON_SHEET = "/icons.png";
	private static final int ICON_SIZE = 12;
	private static final int SCALE_WIDTH = 117;
	private static final int SCALE_HEIGHT = 8;
	private static final int SCALE_Y = 12;
	private static final int MARKED_SCALE_Y = 20;

	private static Image iconSheet;

	private static Random generator = new Random();

	private Draw() {
	}

	// ── Texts ─────────────────────────────────────────────────────────────

	public static final void drawText(String text, int x, int y, Graphics g) {
		draw(text, x, y, Graphics.LEFT, NORMAL_COLOR, g);
	}

	public static final void drawSelectedText(String text, int x, int y, Graphics g) {
		draw(text, x, y, Graphics.LEFT, SELECTED_COLOR, g);
	}

	public static final void drawInactiveText(String text, int x, int y, Graphics g) {
		draw(text, x, y, Graphics.LEFT, INACTIVE_COLOR, g);
	}

	public static final void drawRightNormal(String text, int x, int y, Graphics g) {
		draw(text, x, y, Graphics.RIGHT, NORMAL_COLOR, g);
	}

	public static final void drawRightDisabled(String text, int x, int y, Graphics g) {
		draw(text, x, y, Graphics.RIGHT, INACTIVE_COLOR, g);
	}

	public static final void drawCenteredText(String text, int x, int y, Graphics g) {
		draw(text, x, y, Graphics.HCENTER, NORMAL_COLOR, g);
	}

	public static final void drawSelected(String text, int x, int y, Graphics g) {
		draw(text, x, y, Graphics.HCENTER, SELECTED_COLOR, g);
	}

	/**
	 * Every style has the same font, its colour alone telling them apart: the screens redraw a
	 * changed row over the old one, which covers the old text only when both have one shape.
	 */
	private static void draw(String text, int x, int y, int anchor, int color, Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(color);
		g.drawString(text, x, y, Graphics.TOP | anchor);
	}

	/**
	 * Draws one text line under the other, starting at y.
	 */
	public static final void drawLines(String[] lines, int x, int y, Graphics g) {
		for (int i = 0; i < lines.length; i++) {
			drawText(lines[i], x, y + i * LINE_HEIGHT, g);
		}
	}

	/**
	 * Draws the lines centred in the column that starts at x.
	 */
	public static final void drawCentered(String[] lines, int x, int y, Graphics g) {
		for (int i = 0; i < lines.length; i++) {
			drawCenteredText(lines[i], x + COLUMN_WIDTH / 2, y + i * LINE_HEIGHT, g);
		}
	}

	/**
	 * Draws a HUD number left-aligned at x with its top at y.
	 */
	public static final void drawNumber(int number, int x, int y, Graphics g) {
		String digits = String.valueOf(number);
		g.setColor(NUMBER_COLOR);
		for (int i = 0; i < digits.length(); i++) {
			int glyph = NUMBER_GLYPHS[NUMBER_CHARS.indexOf(digits.charAt(i))];
			for (int pixel = 0; pixel < 15; pixel++) {
				if ((glyph & (1 << (14 - pixel))) != 0) {
					g.fillRect(x + i * 4 + pixel % 3, y + pixel / 3, 1, 1);
				}
			}
		}
	}

	// ── Text tokens ───────────────────────────────────────────────────────

	/**
	 * Returns a copy of the text with its {...} token, of any width, replaced by the value. The
	 * shared text array itself is left as it is.
	 */
	public static final String[] fillText(String[] text, String value) {
		String[] filled = new String[text.length];
		for (int i = 0; i < text.length; i++) {
			filled[i] = fillLine(text[i], value);
		}
		return filled;
	}

	public static final String fillLine(String line, String value) {
		int start = line.indexOf('{');
		if (start < 0) {
			return line;
		}
		return line.substring(0, start) + value + line.substring(line.indexOf('}', start) + 1);
	}

	/**
	 * Joins the lines of a title into one line.
	 */
	public static final String join(String[] lines) {
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			if (i > 0) {
				joined.append(' ');
			}
			joined.append(lines[i]);
		}
		return joined.toString();
	}

	// ── Random numbers ────────────────────────────────────────────────────

	/**
	 * @return 0..n-1
	 */
	public static final int random(int n) {
		return generator.nextInt(n);
	}

	/**
	 * @return low..high, both included
	 */
	public static final int randomBetween(int low, int high) {
		return low + random(high - low + 1);
	}

	// ── Images ────────────────────────────────────────────────────────────

	/**
	 * Returns null when the resource cannot be read.
	 */
	public static final Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			System.out.println("Draw.loadImage(): " + path + "\n" + e.toString());
			return null;
		}
	}

	/**
	 * The two title icons, left of a title that starts at x=32.
	 */
	public static final void drawIconPair(byte first, byte second, Graphics g) {
		drawIcon(first, 0, 2, g);
		drawIcon(second, ICON_SIZE + 2, 2, g);
	}

	/**
	 * The HUD icon of a player hired to bring spice to the fair.
	 */
	public static final void drawHiredIcon(Graphics g) {
		drawIcon(1, 0, 0, g);
	}

	/**
	 * The HUD icon of a player who holds an invention.
	 */
	public static final void drawInventionIcon(Graphics g) {
		drawIcon(2, 0, 0, g);
	}

	/**
	 * Loaded on first use, so that the helpers without images work before a display exists.
	 */
	private static Image iconSheet() {
		if (iconSheet == null) {
			iconSheet = loadImage(ICON_SHEET);
		}
		return iconSheet;
	}

	private static void drawIcon(int code, int x, int y, Graphics g) {
		g.drawRegion(iconSheet(), code * ICON_SIZE, 0, ICON_SIZE, ICON_SIZE, Sprite.TRANS_NONE,
				x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws the spice scale at x, y with the range from..from+width marked.
	 */
	public static final void drawMarker(int x, int y, int from, int width, Graphics g) {
		Image sheet = iconSheet();
		g.drawRegion(sheet, 0, SCALE_Y, SCALE_WIDTH, SCALE_HEIGHT, Sprite.TRANS_NONE, x, y,
				Graphics.TOP | Graphics.LEFT);
		g.drawRegion(sheet, from, MARKED_SCALE_Y, width, SCALE_HEIGHT, Sprite.TRANS_NONE, x + from, y,
				Graphics.TOP | Graphics.LEFT);
	}

}
