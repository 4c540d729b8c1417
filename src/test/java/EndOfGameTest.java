/*
 * Drives a game to its end through Phone and checks the score screen, the name entry and its row
 * in the table, the might percentage and the ending text for each might tier. Each test starts
 * from Phone.inNewGame, so the records are cleared and the first event is already closed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

public class EndOfGameTest {

	private Phone phone;

	@Before
	public void newGame() throws Exception {
		phone = Phone.inNewGame();
	}

	@Test
	public void timeIsUpThenTheScoreAndANameForTheTable() throws Exception {
		// endGame sets day 30, sets sail, passes the TIME IS UP screen and waits for the main menu
		// that holds the score. The might part is 5 points a percent: 7% gives 35, which added to
		// 500 gold makes 535.
		phone.endGame();
		assertTrue(phone.session().isLate());
		phone.waitFor("ENTER NAME");
		assertEquals("GOLD\nMIGHT (7%)\nSCORE\n500\n35\n535\nHIGH SCORE!\n\nENTER NAME\n", phone.screen());
		// BACK leads to the name box, a TextBox whose title is all that screen() reports.
		phone.press(Phone.BACK);
		phone.waitUntil(p -> p.current() instanceof TextBox);
		assertEquals("ENTER NAME\n", phone.screen());
		phone.enterName("Anna");
		// The table shows the name in capitals, at first place with its percent and score.
		assertTrue(phone.screen().contains("1.\nANNA\n7 %\n535\n2.\n"));
	}

	@Test
	public void mightPastTheThresholdCountsAsAHundredPercent() throws Exception {
		// Four whole units of might pass the threshold, so the percent stops at 100 and the might
		// part is 500.
		phone.run(p -> p.player().addInfluence(MathUtil.toFixed(4)));
		phone.endGame();
		String screen = phone.screen();
		assertTrue(screen, screen.startsWith("GOLD\nMIGHT (100%)\nSCORE\n500\n500\n1000\n"));
	}

	@Test
	public void endingFollowsTheMightTier() throws Exception {
		String[] endings = { "AVERAGE TRADER WITH", "HAVE ACHIEVED A LOT. YOUR", "OF THE MOST POWERFUL MEN" };
		// Day 30 is set once and SELECT opens the port menu; each tier below sets sail again from
		// there.
		phone.run(p -> Phone.setField(GameEngine.class, p.session(), "day", 30));
		phone.press(Phone.SELECT);
		for (int tier = 0; tier < 3; tier++) {
			// Each tier's might sits half a unit above the tier's whole number: 0.5, 1.5 and 2.5
			// in fixed point.
			int influence = MathUtil.toFixed(tier) + MathUtil.ratio(1, 2);
			phone.run(p -> Phone.setField(PlayerStats.class, p.player(), "influence", influence));
			phone.choose("SET SAIL");
			String screen = phone.screen();
			assertTrue(screen, screen.contains("TIME IS UP!"));
			for (int other = 0; other < 3; other++) {
				// Only the current tier's ending may appear, the other two must not.
				assertTrue(screen, screen.contains(endings[other]) == (other == tier));
			}
			phone.press(Phone.BACK);
			assertFalse(phone.screen().contains("TIME IS UP!"));
		}
	}

}
