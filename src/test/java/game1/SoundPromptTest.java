/*
 * Checks that the left softkey at game 1's sound prompt turns sound on, in both the canvas flag
 * and the sound object.
 */
package game1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import harness.Emu;

public class SoundPromptTest {
	private static void assertSound(Emu emu, boolean on) {
		assertEquals(on, emu.get("app.assets.MainCanvas", "soundEnabled"));
		assertEquals(on, Emu.call(emu.get("app.assets.MainCanvas", "sound"), "isEnabled"));
	}

	@Test
	public void leftSoftkeyTurnsSoundOn() {
		assertSound(Game1.menu(true), true);
	}
}
