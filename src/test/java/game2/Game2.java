package game2;

import static org.junit.Assert.assertTrue;

import harness.Emu;

/** Starts game 2 and reads its canvas and screen. */
final class Game2 {

	/** Game 2 booted on its 240x320 screen, at the language flags. */
	static Emu boot() {
		// Game 2 runs on a 240x320 screen.
		Emu emu = Emu.boot("core.GameLauncher", 240, 320);
		waitFor(emu, "LanguageScreen");
		return emu;
	}

	/** Game 2 in Russian, picked by keys: at the intro. */
	static Emu russian() {
		Emu emu = boot();
		// This key path from the first flag reaches the Russian one.
		emu.keys(Emu.RIGHT, Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.LEFT, Emu.FIRE);
		waitFor(emu, "IntroScreen");
		return emu;
	}

	/** Game 2 in English, sound off, past the intro: at the main menu. */
	static Emu menu() {
		return menu(boot());
	}

	/** That game 2, at the language flags, taken on to the main menu as above. */
	static Emu menu(Emu emu) {
		waitFor(emu, "LanguageScreen");
		// Fire picks the flag that starts out selected.
		emu.key(Emu.FIRE);
		return pastIntro(emu);
	}

	/** That game 2, at the intro, taken on to the main menu with sound off. */
	static Emu pastIntro(Emu emu) {
		// The right softkey turns sound off, and two Fire presses pass the intro.
		emu.keys(Emu.SOFT_RIGHT, Emu.FIRE, Emu.FIRE);
		waitFor(emu, "MainMenu");
		return emu;
	}

	static Object screen(Emu emu) {
		// The current displayable keeps its screen in a field.
		return Emu.field(emu.current(), "screen");
	}

	static String name(Emu emu) {
		Object screen = screen(emu);
		return screen == null ? "" : screen.getClass().getSimpleName();
	}

	static void waitFor(Emu emu, String screen) {
		assertTrue("expected " + screen + ", at " + name(emu), Emu.until(() -> name(emu).equals(screen), 5000));
	}

	/** Shows a new screen of the class, built from the canvas and the arguments. */
	static void show(Emu emu, String className, Object... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length + 1];
		Object[] values = new Object[args.length + 1];
		// The constructor takes the canvas first, then one int for each argument, so every
		// argument must be an Integer.
		types[0] = emu.type("core.GameCanvas2");
		values[0] = emu.current();
		for (int i = 0; i < args.length; i++) {
			types[i + 1] = int.class;
			values[i + 1] = args[i];
		}
		Object screen = emu.type(className).getConstructor(types).newInstance(values);
		Emu.call(emu.current(), "setScreen", screen);
	}

	/** Text i of the language chosen. */
	static String text(Emu emu, int i) {
		Object[] texts = (Object[]) emu.get("core.Resources", "texts");
		return (String) Emu.call(texts[0], "get", i);
	}
}
