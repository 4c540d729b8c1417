/*
 * Checks the high-score table: it keeps the best eight in order across a restart, a score that
 * does not qualify ends in GAME OVER and PLAY AGAIN, and clearing the table asks no or yes. Scores
 * are added directly on the event thread and read back from the painted screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class HighScoresTest {

	private Phone phone;

	@Before
	public void start() throws Exception {
		phone = Phone.firstStart();
	}

	/**
	 * Each score gets the name "P" plus the score and a percent of score/100, so every row is
	 * predictable.
	 */
	private void add(int... scores) throws Exception {
		phone.run(p -> {
			for (int score : scores) {
				p.midlet.getHighScores().addScore(score, score / 100, "P" + score);
			}
		});
	}

	private static String row(int place, int score) {
		return place + ".\nP" + score + "\n" + score / 100 + " %\n" + score + "\n";
	}

	@Test
	public void theTableKeepsTheEightBestInOrderAcrossAStart() throws Exception {
		// Ten scores go in and eight stay, so 100 and 50 drop out; a score equal to the lowest
		// kept, 200, still qualifies.
		add(300, 900, 100, 500, 700, 200, 800, 400, 50, 1000);
		HighScores table = phone.midlet.getHighScores();
		assertTrue(table.qualifies(200));
		assertFalse(table.qualifies(199));

		// Starting again without clearing the records shows that the table is kept.
		phone = Phone.start();
		phone.choose("HIGH SCORES");
		String screen = phone.screen();
		assertTrue(screen, screen.startsWith("HIGH SCORES\nNAME\nMIGHT\nSCORE\n" + row(1, 1000) + row(2, 900) + row(3, 800)
				+ row(4, 700) + row(5, 500) + row(6, 400) + row(7, 300) + row(8, 200) + "UPLOAD\nMAIN MENU\n"));
		assertTrue(phone.menu().isEnabled());
		phone.press(Phone.BACK);
		// BACK returns to the main menu with item 2 selected.
		assertEquals(2, phone.menu().getSelectedItem());
	}

	@Test
	public void aScoreBelowAFullTableEndsInGameOverAndPlayAgain() throws Exception {
		// Eight scores of 900 fill the table, so the game's 535 does not qualify.
		add(900, 900, 900, 900, 900, 900, 900, 900);
		phone.newGame();
		phone.endGame();
		phone.waitFor("PLAY AGAIN");
		assertTrue(phone.screen().contains("535\nGAME OVER\n"));
		phone.press(Phone.SELECT);
		assertTrue(phone.screen().contains("STARTING GAME..."));
		phone.awaitFirstEvent();
		assertTrue(phone.screen().startsWith("YOUR MISSION\n"));
	}

	@Test
	public void clearingTheHighScoresAsksNoOrYes() throws Exception {
		add(700);
		phone.choose("SETTINGS");
		for (String answer : new String[] { "NO", "YES" }) {
			phone.choose("CLEAR HIGH SCORES");
			assertTrue(phone.screen().startsWith("RESET HIGH SCORES?\nNO\nYES\nSELECT\n"));
			phone.choose(answer);
			assertTrue(phone.screen().startsWith("SETTINGS\n"));
			phone.press(Phone.BACK);
			phone.choose("HIGH SCORES");
			String screen = phone.screen();
			// Only NO keeps the 700 row, and the selected item is enabled only while the table has
			// a score.
			assertEquals(answer.equals("NO"), screen.contains(row(1, 700)));
			assertEquals(answer.equals("NO"), phone.menu().isEnabled());
			phone.press(Phone.BACK);
			phone.choose("SETTINGS");
		}
	}

}
