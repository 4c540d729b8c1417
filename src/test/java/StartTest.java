import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class StartTest {

	@Before
	public void freshPhone() {
		Phone.clearRecords();
	}

	@Test
	public void firstStartShowsTheMainMenuWithResumeDisabled() throws Exception {
		Phone phone = Phone.start();
		String screen = phone.screen();
		String[] items = { "RESUME GAME", "NEW GAME", "HIGH SCORES", "SETTINGS", "INSTRUCTIONS", "ABOUT",
				"CREDITS" };
		for (int i = 0; i < items.length; i++) {
			assertTrue(screen, screen.indexOf(items[i]) >= 0);
		}
		assertTrue(screen, screen.indexOf("EXIT") >= 0);
		Menu menu = phone.menu();
		assertEquals(7, menu.items.length);
		assertFalse(menu.itemEnabled[0]);
		assertEquals(1, menu.getSelectedItem());
	}

}
