/*
 * Picks game 2's language by keys and by a tap on a flag. It checks text 5, the sound prompt, in
 * that language and the font flag the choice sets.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Emu;

public class LanguageTest {

	@Test
	public void russianByKeysUsesTheSystemFont() {
		Emu emu = Game2.russian();
		assertEquals("Включить звук?", Game2.text(emu, 5));
		assertEquals(Boolean.TRUE, emu.get("core.Resources", "systemFont"));
	}

	@Test
	public void germanByTouch() {
		Emu emu = Game2.boot();
		emu.tap(172, 70);				// second flag of the first row
		Game2.waitFor(emu, "IntroScreen");
		assertEquals("Ton einschalten?", Game2.text(emu, 5));
		assertEquals(Boolean.FALSE, emu.get("core.Resources", "useSystemFont"));
		// Answers no to sound, skips both splashes, then DOWN and Fire open Help, whose text 1 is
		// checked.
		emu.keys(Emu.SOFT_RIGHT, Emu.FIRE, Emu.FIRE, Emu.DOWN, Emu.FIRE);
		Game2.waitFor(emu, "HelpScreen");
		assertTrue(Game2.text(emu, 1).startsWith("TAUSCHE"));
	}
}
