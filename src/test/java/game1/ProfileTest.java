/*
 * Exercises game 1's profile screen. An empty slot goes through hero choice into the battle. A
 * used slot shows its hero, stage and gold, can be deleted after a confirm popup, and continues
 * into the shop. The screen's mode field separates the list (0), hero choice (1), slot actions (2)
 * and the delete popup (5).
 */
package game1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Emu;

public class ProfileTest {
	private static void awaitMode(Emu emu, int mode) {
		assertTrue("profile mode " + mode, Emu.until(() -> Game1.num(Game1.screen(emu), "mode") == mode, 5000));
	}

	/**
	 * Presses DOWN up to three times, stopping as soon as selectedIndex equals index; the assert
	 * fails the test if three presses were not enough.
	 */
	private static void select(Emu emu, int index) {
		for (int i = 0; i < 3 && Game1.num(Game1.screen(emu), "selectedIndex") != index; i++) {
			emu.key(Emu.DOWN);
		}
		assertEquals(index, Game1.num(Game1.screen(emu), "selectedIndex"));
	}

	/** Profile 1's Delete, at its confirm popup. */
	private static void openDeletePopup(Emu emu) {
		// Slot 1 opens its actions in mode 2, where entry 1 is Delete, which leads to the popup in
		// mode 5.
		select(emu, 1);
		emu.key(Emu.FIRE);
		awaitMode(emu, 2);
		select(emu, 1);
		emu.key(Emu.FIRE);
		awaitMode(emu, 5);
	}

	@Test
	public void anEmptySlotCreatesAProfileAndStartsTheBattle() {
		Emu emu = Game1.menu(false);
		Game1.play(emu);
		assertEquals("CREATE", Game1.text(((Object[]) Emu.field(Game1.screen(emu), "profileTitles"))[0]));
		select(emu, 1);
		emu.key(Emu.FIRE);
		awaitMode(emu, 1);
		emu.keys(Emu.RIGHT, Emu.RIGHT, Emu.RIGHT, Emu.LEFT);
		assertEquals(2, Game1.num(Game1.screen(emu), "selectedIndex"));
		emu.tap(240, 120); // the right half turns on one, and the left softkey then stands for fire
		assertEquals(3, Game1.num(Game1.screen(emu), "selectedIndex"));
		emu.key(Emu.SOFT_LEFT);
		Game1.waitFor(emu, "GameScreen2", 5000);
		assertEquals(1, ((Integer) emu.get("app.assets.MainCanvas", "profile")).intValue());
		// Hero 3, the one chosen by the tap, is now stored in profile 1.
		assertEquals(3, Game1.heroInt(emu, 1, "getCharacter"));
	}

	@Test
	public void aUsedSlotShowsItsHeroAndOffersDeleteAndContinue() {
		Emu emu = Game1.menu(false);
		Emu.call(Game1.hero(emu, 1), "setCharacter", 1);
		Emu.call(Game1.hero(emu, 1), "setStage", 3);
		Emu.call(Game1.hero(emu, 1), "setPoints", 77);
		Emu.call(Game1.hero(emu, 2), "setCharacter", 0);
		Game1.play(emu);
		Object screen = Game1.screen(emu);
		assertEquals("YRERAN", Game1.text(((Object[]) Emu.field(screen, "profileTitles"))[1]));
		// The stored stage 3 is shown as STAGE 4, one higher.
		assertEquals("STAGE 4", Game1.text(((Object[]) Emu.field(screen, "profileSubtitles"))[1]));
		assertEquals("77 ", Game1.text(((Object[]) Emu.field(screen, "profileDetails"))[1]));

		openDeletePopup(emu);
		emu.key(Emu.SOFT_RIGHT); // the popup's cancel
		awaitMode(emu, 0);
		assertEquals(1, Game1.heroInt(emu, 1, "getCharacter"));

		openDeletePopup(emu);
		emu.key(Emu.SOFT_LEFT); // deletes
		awaitMode(emu, 0);
		// -9999 marks an empty slot's character, and the gold is reset to 0 with it.
		assertEquals(-9999, Game1.heroInt(emu, 1, "getCharacter"));
		assertEquals(0, Game1.heroInt(emu, 1, "getPoints"));
		assertEquals("CREATE", Game1.text(((Object[]) Emu.field(screen, "profileTitles"))[1]));

		select(emu, 2);
		emu.key(Emu.FIRE);
		awaitMode(emu, 2);
		select(emu, 0);
		emu.key(Emu.FIRE); // continue
		Game1.waitFor(emu, "ShopScreen", 5000);
		assertEquals(2, ((Integer) emu.get("app.assets.MainCanvas", "profile")).intValue());
	}
}
