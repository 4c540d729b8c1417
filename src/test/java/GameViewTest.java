/*
 * Checks what a new game paints: the starting text, the first event over the Venice background,
 * the HUD numbers, the might bar and the hired and invention icons. It then opens and closes the
 * inventory and the main menu through the soft keys and their commands, reading everything back
 * from Phone's painted picture.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

public class GameViewTest {

	private Phone phone;

	@Before
	public void start() throws Exception {
		phone = Phone.firstStart();
	}

	@Test
	public void newGameShowsStartingThenThePortAndTheFirstEvent() throws Exception {
		phone.choose("NEW GAME");
		assertTrue(phone.screen().contains("STARTING GAME..."));
		phone.awaitFirstEvent();
		assertTrue(phone.screen().contains(String.join("\n", EventTexts.MissionRepeatText)));
		// The colour of venice.png's first pixel, masked to RGB as Phone.pixel returns it.
		int venice = ImageIO.read(getClass().getResource("/venice.png")).getRGB(0, 0) & 0xFFFFFF;
		assertEquals(venice, phone.pixel(60, 152));
		assertEquals(0, phone.session().getDay());
		phone.press(Phone.SELECT);
		assertNull(phone.menu());
		phone.screen();
		// Once the event is closed the background also shows higher up, at y 100.
		assertEquals(venice, phone.pixel(60, 100));
	}

	@Test
	public void hudShowsTheFiguresAndTheSoftKeysActionsAndPause() throws Exception {
		phone.newGame();
		assertNull(phone.menu());
		String view = phone.screen();
		assertTrue(view, view.contains("ACTIONS\nPAUSE"));
		assertEquals("500", phone.number(18, 1));
		assertEquals("0", phone.number(68, 1));
		assertEquals("11", phone.number(77, 1));
		assertEquals("30", phone.number(123, 1));
		// Might 0.2 of a unit is a bar of 7 of the slot's 35 pixels.
		int bar = phone.pixel(24, 9);
		// The bar spans x 24 to 30, seven pixels, and stops before x 31.
		assertEquals(bar, phone.pixel(30, 14));
		assertNotEquals(bar, phone.pixel(31, 9));
		// No icon yet: the icon spot matches the plain pixel below it.
		assertEquals(phone.pixel(2, 40), phone.pixel(2, 19));

		phone.run(p -> {
			p.player().setInvention(true);
			// Hiring for 100 takes gold from 500 to 400 and, with the invention, makes the icons
			// show.
			p.player().hire(0, 100);
		});
		phone.screen();
		assertEquals("400", phone.number(18, 1));
		int icon = phone.pixel(2, 19);
		assertNotEquals(phone.pixel(2, 40), icon);
		assertEquals(icon, phone.pixel(15, 19));

		// The soft keys, F1 and F2 in the window.
		phone.press(Phone.typed(KeyEvent.VK_F1));
		assertTrue(phone.menu() instanceof Inventory);
		assertTrue(phone.screen().contains("VENICE"));
		phone.press(Phone.typed(KeyEvent.VK_F2));
		assertNull(phone.menu());

		phone.press(Phone.typed(KeyEvent.VK_F2));
		assertTrue(phone.menu() instanceof MainMenu);
		// During a game the main menu's first item is enabled.
		assertTrue(phone.menu().itemEnabled[0]);
	}

	@Test
	public void softKeyCommandsSelectAndGoBack() throws Exception {
		phone.newGame();
		// The OK command opens the inventory like F1, and the SCREEN command closes it like F2.
		phone.command(phone.canvas(), Command.OK);
		assertTrue(phone.menu() instanceof Inventory);
		phone.command(phone.canvas(), Command.SCREEN);
		assertNull(phone.menu());
	}

}
