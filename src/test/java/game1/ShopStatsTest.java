/*
 * Buys stat levels in game 1's shop. It checks that leaving to the main menu saves profile 0, and
 * that a lost battle started from the shop also saves a purchase made just before it, as a restart
 * then shows.
 */
package game1;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import harness.Emu;

public class ShopStatsTest {
	private final Shop shop = new Shop();

	@Test
	public void statsSellLevelsForGoldThenBackSavesAndLeftStartsABattleWhoseLossSavesToo() {
		// With no battles behind the profile, only the stats tab is offered. 100 gold pays 40,
		// then 49, leaving 11, which cannot cover 58.
		shop.openShop(0, 100);
		assertEquals(1, ((Object[]) Emu.field(shop.screen, "tabLabels")).length);
		shop.emu.key(Emu.FIRE);
		shop.awaitState(2);
		shop.emu.key(Emu.FIRE); // strength 0 -> 1 for 40
		assertEquals(1, shop.hero("getLevel", 0));
		assertEquals(60, shop.hero("getPoints"));
		assertEquals("1 ", shop.statValue(0));
		assertEquals("60 ", Game1.text(Emu.field(shop.screen, "goldText")));
		shop.emu.key(Emu.FIRE); // 49 more: affordable
		shop.emu.key(Emu.FIRE); // 58 more: not
		assertEquals(2, shop.hero("getLevel", 0));
		assertEquals(11, shop.hero("getPoints"));
		// With agility at 14 and ample gold, one purchase reaches the cap, and the value then
		// shows as MAX.
		Emu.call(shop.hero, "setLevel", 2, 14);
		Emu.call(shop.hero, "setPoints", 10000);
		shop.emu.keys(Emu.DOWN, Emu.DOWN, Emu.FIRE); // agility to its cap of 15
		assertEquals(15, shop.hero("getLevel", 2));
		assertEquals("MAX", shop.statValue(2));

		shop.emu.key(Emu.SOFT_RIGHT);
		shop.awaitState(0);
		shop.emu.key(Emu.SOFT_RIGHT);
		Game1.waitFor(shop.emu, "MainMenuScreen", 5000);
		assertEquals(Boolean.TRUE, Emu.call(shop.emu.type("app.assets.SaveManager"), "canLoadGame", "B"));

		Game1.settle(shop.emu);
		shop.enterShop();
		shop.emu.key(Emu.FIRE);
		shop.awaitState(2);
		shop.emu.key(Emu.FIRE); // strength 2 -> 3, not saved yet
		shop.emu.key(Emu.SOFT_RIGHT);
		shop.awaitState(0);
		shop.emu.key(Emu.SOFT_LEFT);
		Game1.waitFor(shop.emu, "GameScreen2", 5000);
		// Waits up to 90 seconds for the battle to be lost and return to the shop. The gold read
		// then is what the restart must show.
		Game1.waitFor(shop.emu, "ShopScreen", 90000); // lost
		int gold = shop.hero("getPoints");

		Emu emu = Game1.restart(shop.emu);
		Game1.play(emu);
		assertEquals(3, Game1.heroInt(emu, 0, "getLevel", 0));
		assertEquals(gold, Game1.heroInt(emu, 0, "getPoints"));
	}
}
