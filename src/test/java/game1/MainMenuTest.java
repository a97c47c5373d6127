/*
 * Drives game 1's main menu. The sound item toggles sound. The instructions page scrolls by key
 * and by drag while the hidden menu ignores keys. The credits page lists its lines. Each page is
 * left with the right softkey and returns to state 0.
 */
package game1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import harness.Emu;

public class MainMenuTest {
	/**
	 * Waits up to 5 seconds for the menu's state field to reach the given page, then for the spin
	 * to stop so the next key is taken.
	 */
	private static void awaitState(Emu emu, int state) {
		assertTrue("menu state " + state, Emu.until(() -> Game1.num(Game1.screen(emu), "state") == state, 5000));
		Game1.settle(emu);
	}

	@Test
	public void soundItemTurnsSoundOnAndOff() {
		Emu emu = Game1.menu(false);
		// One LEFT from where the menu starts lands on item 1, the sound item.
		emu.key(Emu.LEFT);
		Game1.settle(emu);
		assertEquals(1, Game1.num(Game1.screen(emu), "selected"));
		emu.key(Emu.FIRE);
		assertEquals(true, emu.get("app.assets.MainCanvas", "soundEnabled"));
		assertEquals(true, Emu.call(emu.get("app.assets.MainCanvas", "sound"), "isEnabled"));
		emu.key(Emu.FIRE); // (the first one may still be starting the player)
		assertTrue(Emu.until(() -> Boolean.FALSE.equals(emu.get("app.assets.MainCanvas", "soundEnabled")), 3000));
	}

	@Test
	public void instructionsScrollAndCreditsShowTheirLines() {
		Emu emu = Game1.menu(false);
		Object menu = Game1.screen(emu);
		emu.keys(Emu.LEFT, Emu.LEFT);
		Game1.settle(emu);
		emu.key(Emu.FIRE);
		awaitState(emu, 2);
		assertTrue(Game1.num(menu, "contentHeight") > Game1.num(menu, "visibleHeight"));
		emu.press(Emu.DOWN);
		Emu.idle(400);
		emu.release(Emu.DOWN);
		int scrolled = Game1.num(menu, "scrollOffset");
		assertTrue(scrolled < 0);
		emu.drag(160, 120, 100);
		// The drag moves the offset 20 further below where the held key left it, the same
		// direction DOWN scrolled.
		assertEquals(scrolled - 20, Game1.num(menu, "scrollOffset"));
		emu.keys(Emu.RIGHT, Emu.RIGHT, Emu.FIRE); // the hidden menu neither turns nor plays
		assertEquals(2, Game1.num(menu, "selected"));
		assertEquals(false, Emu.field(menu, "spinning"));
		emu.key(Emu.SOFT_RIGHT);
		awaitState(emu, 0);
		emu.key(Emu.LEFT);
		Game1.settle(emu);
		emu.key(Emu.FIRE);
		awaitState(emu, 3);
		Vector<?> lines = (Vector<?>) Emu.field(menu, "creditLines");
		assertEquals("CASTLE DEFENDER", Game1.text(lines.elementAt(1)));
		assertEquals("VER. 1.0.0", Game1.text(lines.elementAt(2)));
		emu.key(Emu.SOFT_RIGHT);
		awaitState(emu, 0);
	}
}
