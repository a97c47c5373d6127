package game1;

import static org.junit.Assert.assertTrue;

import harness.Emu;

/** Starts game 1 and reads its current screen and profiles. */
final class Game1 {

	/** Game 1 booted on its 320x240 screen, at the language buttons once they have dropped in. */
	static Emu boot() {
		// Game 1 runs on a 320x240 screen.
		return languages(Emu.boot("app.assets.GameMidlet", 320, 240));
	}

	private static Emu languages(Emu emu) {
		waitFor(emu, "LanguageScreen", 20000);
		// Keys are taken only once the last button, offset 5, has dropped to 0.
		assertTrue(Emu.until(() -> ((int[]) Emu.field(screen(emu), "slotOffsets"))[5] == 0, 3000));
		return emu;
	}

	/** Game 1 in English, past the sound prompt (sound on or off): at the main menu, ready for keys. */
	static Emu menu(boolean sound) {
		return menu(boot(), sound);
	}

	/** Game 1 started again after that one, sound off: at the main menu, with only the record stores left. */
	static Emu restart(Emu emu) {
		// The restart keeps only the record stores, so it goes through the language screen again.
		return menu(languages(emu.restart()), false);
	}

	private static Emu menu(Emu emu, boolean sound) {
		// Fire picks the language button that starts out selected.
		emu.key(Emu.FIRE);
		waitFor(emu, "GameScreen", 5000);
		// On the sound prompt, the left softkey turns sound on and the right one turns it off.
		emu.key(sound ? Emu.SOFT_LEFT : Emu.SOFT_RIGHT);
		waitFor(emu, "MainMenuScreen", 5000);
		settle(emu);
		return emu;
	}

	/** Waits until the main menu has come in, so that it takes keys. */
	static void settle(Emu emu) {
		// The menu turns while spinSpeed is non-zero and takes keys only once it is 0.
		assertTrue(Emu.until(() -> num(screen(emu), "spinSpeed") == 0, 5000));
	}

	/** From the main menu: Play, at the profiles. */
	static void play(Emu emu) {
		emu.key(Emu.FIRE);
		waitFor(emu, "ProfileSelectScreen", 5000);
	}

	static Object screen(Emu emu) {
		return emu.get("app.assets.MainCanvas", "currentScreen");
	}

	static String name(Emu emu) {
		Object screen = screen(emu);
		// Empty while no screen is set, so waitFor keeps polling.
		return screen == null ? "" : screen.getClass().getSimpleName();
	}

	static void waitFor(Emu emu, String name, int ms) {
		assertTrue("expected " + name + ", at " + name(emu), Emu.until(() -> name(emu).equals(name), ms));
	}

	static int num(Object target, String field) {
		return ((Integer) Emu.field(target, field)).intValue();
	}

	/** Profile i (PlayerData). */
	static Object hero(Emu emu, int i) {
		// Profiles are indexed by slot.
		return ((Object[]) emu.get("app.assets.MainCanvas", "profiles"))[i];
	}

	static int heroInt(Emu emu, int i, String method, Object... args) {
		return ((Integer) Emu.call(hero(emu, i), method, args)).intValue();
	}

	static String text(Object chars) {
		// Game 1 keeps its texts as char arrays.
		return new String((char[]) chars);
	}
}
