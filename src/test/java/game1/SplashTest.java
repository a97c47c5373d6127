/*
 * Follows game 1's splash screen from phase 0 to phase 1 and then on to the language screen. It
 * checks that image slots 8 and 9 are already loaded while phase 0 shows.
 */
package game1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Emu;

public class SplashTest {
	@Test
	public void showsBothLogosThenTheLanguages() {
		Emu emu = Emu.boot("app.assets.GameMidlet", 320, 240);
		assertTrue(Emu.until(() -> Game1.name(emu).equals("SplashScreen"), 3000));
		Object splash = Game1.screen(emu);
		assertEquals(0, Game1.num(splash, "phase"));
		Object[] images = (Object[]) emu.get("app.assets.GraphicsAssets", "images");
		assertNotNull(images[8]);
		assertNotNull(images[9]);
		assertTrue(Emu.until(() -> Game1.num(splash, "phase") == 1, 6000));
		Game1.waitFor(emu, "LanguageScreen", 6000);
	}
}
