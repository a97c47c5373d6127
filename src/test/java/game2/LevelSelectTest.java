/*
 * The level choice on the settings screen is driven through the emulator. The first test steps
 * through the five levels and the wrap from 0 to 4, scrolls a long description, then plays the
 * chosen level. The second test checks that a description short enough to fit never scrolls.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Emu;

public class LevelSelectTest {

	/**
	 * The description for level n is text entry 8 + n, so level 4 must show entry 12.
	 */
	private static void assertLevel(Emu emu, int level) {
		assertEquals(level, Emu.field(Game2.screen(emu), "level"));
		assertEquals(Game2.text(emu, 8 + level), Emu.field(Game2.screen(emu), "text"));
	}

	@Test
	public void fiveLevelsWithScrollingDescriptionsThenPlay() {
		Emu emu = Game2.menu();
		emu.key(Emu.FIRE);
		Game2.waitFor(emu, "SettingsScreen");
		assertLevel(emu, 0);
		emu.key(Emu.RIGHT);
		assertLevel(emu, 1);
		emu.tap(16, 85);				// the left arrow
		assertLevel(emu, 0);
		// LEFT from level 0 wraps round to level 4.
		emu.key(Emu.LEFT);
		assertLevel(emu, 4);
		// press does not wait, so the idle is what gives the game loop 300 ms to see DOWN held.
		emu.press(Emu.DOWN);
		Emu.idle(300);
		emu.release(Emu.DOWN);
		assertTrue((Integer) Emu.field(Game2.screen(emu), "scrollOffset") > 0);
		emu.key(Emu.FIRE);
		Game2.waitFor(emu, "GameScreen");
		assertEquals(4, Emu.field(Game2.screen(emu), "level"));
	}

	@Test
	public void aDescriptionShorterThanItsAreaDoesNotScroll() {
		Emu emu = Game2.pastIntro(Game2.russian());		// the system font: short lines
		emu.key(Emu.FIRE);
		Game2.waitFor(emu, "SettingsScreen");
		emu.press(Emu.DOWN);
		Emu.idle(300);
		emu.release(Emu.DOWN);
		assertEquals(0, Emu.field(Game2.screen(emu), "scrollOffset"));
	}
}
