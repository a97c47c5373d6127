/*
 * Scrolls game 2's help text down with a held key and back up with a tap on the arrow. It then
 * returns to the main menu with focus on item 1, the help item.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Emu;

public class HelpTest {

	private static int offset(Emu emu) {
		return (Integer) Emu.field(Game2.screen(emu), "scrollOffset");
	}

	@Test
	public void scrollsWithKeysAndArrowsThenBack() {
		Emu emu = Game2.menu();
		emu.keys(Emu.DOWN, Emu.FIRE);
		Game2.waitFor(emu, "HelpScreen");
		assertEquals(0, offset(emu));
		// Holding DOWN for 400 ms must leave the offset above 0.
		emu.press(Emu.DOWN);
		Emu.idle(400);
		emu.release(Emu.DOWN);
		int down = offset(emu);
		assertTrue(down > 0);
		emu.tap(120, 62);				// the up arrow above the text
		assertTrue(offset(emu) < down);
		emu.key(Emu.SOFT_RIGHT);
		Game2.waitFor(emu, "MainMenu");
		assertEquals(1, Emu.field(Game2.screen(emu), "focus"));
	}
}
