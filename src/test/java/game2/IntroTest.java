/*
 * Checks game 2's intro. At the sound prompt, the left softkey turns sound on and Fire then skips
 * each splash. A tap on the right half turns sound off instead, and the splashes then pass on
 * their own.
 */
package game2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import harness.Emu;

public class IntroTest {

	private static Object stage(Emu emu) {
		return Emu.field(Game2.screen(emu), "stage");
	}

	@Test
	public void soundOnThenSplashesSkippedWithFire() {
		Emu emu = Game2.boot();
		emu.key(Emu.FIRE);
		Game2.waitFor(emu, "IntroScreen");
		emu.key(Emu.SOFT_LEFT);
		assertEquals(Boolean.TRUE, emu.get("core.Settings", "soundEnabled"));
		assertEquals(Boolean.TRUE, Emu.call(emu.get("core.GameCanvas2", "sound"), "isEnabled"));
		// Stage 1 is the first splash, reached as soon as the prompt is answered.
		assertEquals(1, stage(emu));
		emu.key(Emu.FIRE);
		assertEquals(2, stage(emu));
		emu.key(Emu.FIRE);
		Game2.waitFor(emu, "MainMenu");
	}

	@Test
	public void soundOffByTouchThenSplashesPassByThemselves() {
		Emu emu = Game2.boot();
		emu.key(Emu.FIRE);
		Game2.waitFor(emu, "IntroScreen");
		emu.tap(200, 310);				// right half: "no"
		assertEquals(Boolean.FALSE, Emu.call(emu.get("core.GameCanvas2", "audio"), "isOn"));
		assertEquals(1, stage(emu));
		Emu.idle(5000);
		assertEquals(2, stage(emu));
		Game2.waitFor(emu, "MainMenu");
	}
}
