/*
 * The main menu is driven by keys, taps and soft keys. The tests cover moving the focus and
 * opening the help and ranking screens, toggling sound from the left soft key, and a quit dialog
 * that either goes back or ends the MIDlet.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Emu;

public class MainMenuTest {

	@Test
	public void movesWithKeysAndTouch() {
		Emu emu = Game2.menu();
		emu.key(Emu.UP);
		// UP from the starting option leaves the focus on option 3.
		assertEquals(3, Emu.field(Game2.screen(emu), "focus"));
		emu.keys(Emu.DOWN, Emu.DOWN, Emu.FIRE);
		Game2.waitFor(emu, "HelpScreen");
		emu.key(Emu.SOFT_RIGHT);
		Game2.waitFor(emu, "MainMenu");
		// 80 + 2 * 42 + 20 = 184: options begin at y 80 and sit 42 pixels apart, and the extra 20
		// lands inside the option at index 2.
		emu.tap(120, 80 + 2 * 42 + 20);		// third option: rankings
		Game2.waitFor(emu, "RankingScreen");
	}

	@Test
	public void leftSoftkeyTogglesSound() {
		Emu emu = Game2.menu();
		// audio is a static field, read through the MIDlet's own class loader.
		Object audio = emu.get("core.GameCanvas2", "audio");
		emu.key(Emu.SOFT_LEFT);
		// The change is polled every 50 ms for up to 3 s rather than read once.
		assertTrue(Emu.until(() -> Emu.call(audio, "isOn").equals(Boolean.TRUE), 3000));
		emu.tap(10, 310);
		assertTrue(Emu.until(() -> Emu.call(audio, "isOn").equals(Boolean.FALSE), 3000));
		emu.key(Emu.DOWN);				// the keys go on from the option, not the tapped soft key
		assertEquals(1, Emu.field(Game2.screen(emu), "focus"));
	}

	@Test
	public void quitDialogReturnsOrQuits() {
		Emu emu = Game2.menu();
		// SOFT_RIGHT opens the quit dialog and, pressed again, closes it; SOFT_LEFT in the dialog
		// ends the MIDlet.
		emu.key(Emu.SOFT_RIGHT);
		Game2.waitFor(emu, "MenuScreen");
		emu.key(Emu.SOFT_RIGHT);
		Game2.waitFor(emu, "MainMenu");
		emu.key(Emu.SOFT_RIGHT);
		Game2.waitFor(emu, "MenuScreen");
		assertFalse(emu.destroyed());
		emu.key(Emu.SOFT_LEFT);
		assertTrue(Emu.until(emu::destroyed, 3000));
	}
}
