/*
 * Checks the sound through JDMidlet's SoundEngine. When the music ends it starts again in a new
 * Player, and an effect replaces the music while a later call with a lower second argument leaves
 * that effect playing. Muting stops every player and is kept across a restart. Each test starts
 * fresh and waits until the music plays, and the engine's player and pendingRestart fields are
 * read by name.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

/** Music and effects through MIDI players; the clips play to their end on ALSA's null device. */
public class SoundTest {

	private Phone phone;

	@Before
	public void startAndHearTheMusic() throws Exception {
		phone = Phone.firstStart();
		phone.waitUntil(p -> playing());
	}

	private static Player player() throws Exception {
		return (Player) Phone.field(SoundEngine.class, JDMidlet.getSoundEngine(), "player");
	}

	private static boolean playing() throws Exception {
		return player() != null && player().getState() == Player.STARTED;
	}

	/**
	 * pendingRestart is true while the music is due to start again at its end, and false once an
	 * effect has taken its place.
	 */
	private static boolean looping() throws Exception {
		return (Boolean) Phone.field(SoundEngine.class, JDMidlet.getSoundEngine(), "pendingRestart");
	}

	@Test
	public void musicStartsAgainAtItsEndAndEffectsGoByPriority() throws Exception {
		Player music = player();
		assertTrue(looping());
		// Waits for a Player object other than the first one to reach STARTED, which is the music
		// started again.
		phone.waitUntil(p -> player() != music && playing());
		Player again = player();
		assertTrue(looping());

		phone.run(p -> JDMidlet.getSoundEngine().play((byte) 3, 10));
		Player effect = player();
		assertNotSame(again, effect);
		assertFalse(looping());
		// play with second argument 0 does not replace the effect started with 10, so the player
		// object stays the same.
		phone.run(p -> JDMidlet.getSoundEngine().play((byte) 6, 0));
		assertSame(effect, player());
	}

	@Test
	public void soundOffSilencesTheGameAndIsKeptForTheNextStart() throws Exception {
		phone.choose("SETTINGS");
		assertTrue(phone.screen().startsWith("SETTINGS\nSOUND ON\nCLEAR HIGH SCORES\n"));
		phone.choose("SOUND ON");
		assertTrue(phone.screen().startsWith("SETTINGS\nSOUND OFF\n"));
		assertTrue(JDMidlet.getSoundEngine().isMuted());
		assertNull(player());
		// While muted, play leaves no player at all.
		phone.run(p -> JDMidlet.getSoundEngine().play((byte) 3, 10));
		assertNull(player());
		phone.press(Phone.BACK);
		phone.exit();

		phone = Phone.start();
		assertTrue(JDMidlet.getSoundEngine().isMuted());
		// After sync there is still no player, since the mute was kept from the previous run.
		phone.sync();
		assertNull(player());
		phone.choose("SETTINGS");
		phone.choose("SOUND OFF");
		assertTrue(phone.screen().startsWith("SETTINGS\nSOUND ON\n"));
		// Turning the sound back on starts the music again.
		phone.waitUntil(p -> playing());
	}

}
