/*
 * Checks that game 1's language screen takes both keys and taps, and that the chosen language
 * carries into the sound prompt and into the main menu's instruction lines.
 */
package game1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import harness.Emu;

public class LanguageTest {
	@Test
	public void keysChooseALanguageThatLaterScreensShow() {
		Emu emu = Game1.boot();
		Object screen = Game1.screen(emu);
		// Game1.boot has already waited for the buttons to finish dropping in, so these two keys
		// move the selection to column 1, row 1.
		emu.keys(Emu.RIGHT, Emu.DOWN);
		assertEquals(1, Game1.num(screen, "selectedColumn"));
		assertEquals(1, Game1.num(screen, "selectedRow"));
		emu.key(Emu.FIRE);
		Game1.waitFor(emu, "GameScreen", 5000);
		assertEquals("ACTIVER LE SON ?", Game1.text(Emu.field(Game1.screen(emu), "soundText")));
	}

	@Test
	public void aTapChoosesThatLanguage() {
		Emu emu = Game1.boot();
		emu.tap(230, 190); // the lower right button: Portuguese
		Game1.waitFor(emu, "GameScreen", 5000);
		assertEquals("ATIVAR O SOM?", Game1.text(Emu.field(Game1.screen(emu), "soundText")));
		emu.key(Emu.SOFT_RIGHT);
		Game1.waitFor(emu, "MainMenuScreen", 5000);
		Object first = ((java.util.Vector<?>) Emu.field(Game1.screen(emu), "instructionLines")).elementAt(0);
		assertEquals("OS ORCS MARCHAM", Game1.text(first).substring(0, 15));
	}
}
