/*
 * Opens game 2's about page from the main menu, checks its name and version lines, and returns by
 * a tap with the menu's focus left on item 3.
 */
package game2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import harness.Emu;

public class AboutTest {

	@Test
	public void showsNameAndVersionFromTheManifest() {
		Emu emu = Game2.menu();
		emu.keys(Emu.UP, Emu.FIRE);
		Game2.waitFor(emu, "TitleScreen");
		Object font = emu.get("app.screen.TitleScreen", "font");
		assertEquals("[JEWELS, 1.0.0]", Emu.field(font, "lines").toString());
		emu.tap(230, 310);				// back
		Game2.waitFor(emu, "MainMenu");
		assertEquals(3, Emu.field(Game2.screen(emu), "focus"));
	}
}
