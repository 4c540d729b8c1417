/*
 * Checks a first start: the loading splash, and the main menu with RESUME GAME disabled and NEW
 * GAME preselected. It also checks that the INSTRUCTIONS, ABOUT and CREDITS pages show their texts
 * and that BACK returns to their own item.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class StartTest {

	private Phone phone;

	@Before
	public void firstStart() throws Exception {
		phone = Phone.firstStart();
	}

	@Test
	public void splashThenTheMainMenuWithResumeDisabled() throws Exception {
		assertTrue(phone.splash, phone.splash.contains("LOADING GAME..."));
		assertEquals("RESUME GAME\nNEW GAME\nHIGH SCORES\nSETTINGS\nINSTRUCTIONS\nABOUT\nCREDITS\nSELECT\nEXIT\n",
				phone.screen());
		Menu menu = phone.menu();
		assertFalse(menu.itemEnabled[0]);
		assertEquals(1, menu.getSelectedItem());
	}

	@Test
	public void infoPagesShowTheirTextsAndGoBackToTheirItem() throws Exception {
		String[] items = { "INSTRUCTIONS", "ABOUT", "CREDITS" };
		// Texts pair with items by index, so ABOUT shows the credits text and CREDITS the thanks
		// text.
		String[][] texts = { EventTexts.MissionIntroText, EventTexts.CreditsText, EventTexts.CreditsThanksText };
		for (int page = 0; page < 3; page++) {
			phone.choose(items[page]);
			String screen = phone.screen();
			assertTrue(screen, screen.contains(String.join("\n", texts[page])));
			assertTrue(screen, screen.endsWith("BACK\n"));
			phone.press(Phone.BACK);
			// The three pages sit at menu indices 4 to 6, so BACK must reselect 4 + page.
			assertEquals(4 + page, phone.menu().getSelectedItem());
		}
	}

}
