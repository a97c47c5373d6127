package game1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import harness.Emu;

/** Opens the shop for a profile made up at the main menu. */
class Shop {
	Emu emu;
	Object hero, screen;

	/** Profile 0 made with that many battles behind it and that much gold, continued into the shop. */
	void openShop(int battles, int gold) {
		this.emu = Game1.menu(false);
		this.hero = Game1.hero(this.emu, 0);
		Emu.call(this.hero, "setCharacter", 0);
		Emu.call(this.hero, "setPoints", gold);
		// Each pass sets the tick one short and advances it: for 30 battles, 9 to 10, 19 to 20 and
		// 29 to 30; for 0 no pass runs.
		for (int tick = 10; tick <= battles; tick += 10) { // only these battles unlock something
			Emu.call(this.hero, "setTick", tick - 1);
			Emu.call(this.hero, "advanceTick");
		}
		enterShop();
	}

	/** From the main menu: Play, continue profile 0 into the shop. */
	void enterShop() {
		Game1.play(this.emu);
		// Slot 0 starts out selected; the first Fire opens its options, and the second Fire picks
		// Continue.
		this.emu.key(Emu.FIRE);
		assertTrue(Emu.until(() -> Game1.num(Game1.screen(this.emu), "mode") == 2, 5000));
		this.emu.key(Emu.FIRE);
		Game1.waitFor(this.emu, "ShopScreen", 5000);
		this.screen = Game1.screen(this.emu);
	}

	void awaitState(int state) {
		// Keys are taken only when the state is reached and the slide has finished.
		assertTrue("shop state " + state, Emu.until(() -> Game1.num(this.screen, "state") == state && !((Boolean) Emu.field(this.screen, "sliding")).booleanValue(), 5000));
	}

	int hero(String method, Object... args) {
		return ((Integer) Emu.call(this.hero, method, args)).intValue();
	}

	String statValue(int i) {
		// Stat values are char arrays with a trailing space, or "MAX".
		return Game1.text(((Object[]) Emu.field(this.screen, "statValues"))[i]);
	}

}
