package game1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Emu;

public class SaveLoadTest {
	@Test
	public void exitSavesTheProfilesAndARestartLoadsThem() {
		Emu emu = Game1.menu(false);
		Emu.call(Game1.hero(emu, 1), "setCharacter", 3);
		Emu.call(Game1.hero(emu, 1), "setPoints", 555);
		Emu.call(Game1.hero(emu, 1), "setLevel", 2, 7);
		exit(emu);

		emu = Game1.restart(emu);
		// Slot 0 was never set, so it must come back as -9999.
		exit(emu); // at once: what it saves is what was loaded

		emu = Game1.restart(emu);
		Game1.play(emu);
		assertEquals(3, Game1.heroInt(emu, 1, "getCharacter"));
		assertEquals(555, Game1.heroInt(emu, 1, "getPoints"));
		assertEquals(7, Game1.heroInt(emu, 1, "getLevel", 2));
		assertEquals(-9999, Game1.heroInt(emu, 0, "getCharacter"));
		// Character 3 shows as GENDRA.
		assertEquals("GENDRA", Game1.text(((Object[]) Emu.field(Game1.screen(emu), "profileTitles"))[1]));
	}

	/** From the main menu: Exit, which saves the profiles and ends the MIDlet. */
	private static void exit(Emu emu) {
		emu.key(Emu.RIGHT); // the Exit item
		Game1.settle(emu);
		emu.key(Emu.FIRE);
		// Exit must end the MIDlet within 3 seconds.
		assertTrue(Emu.until(emu::destroyed, 3000));
	}
}
