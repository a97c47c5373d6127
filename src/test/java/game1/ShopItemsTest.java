package game1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Emu;

public class ShopItemsTest {
	private final Shop shop = new Shop();

	@Test
	public void inventoryEquipsUnlockedItemsAndTheTowerSellsStagesAndSpells() {
		shop.openShop(30, 1000); // 30 battles: staffs 0 and 1, robes 0 and 1, all three tabs
		// 30 battles open all three tabs.
		assertEquals(3, ((Object[]) Emu.field(shop.screen, "tabLabels")).length);
		// DOWN, then Fire on the tab list, opens the inventory, state 1.
		shop.emu.keys(Emu.DOWN, Emu.FIRE);
		shop.awaitState(1);
		// The profile starts with staff 1.
		assertEquals(1, shop.hero("getStaff"));
		shop.emu.key(Emu.FIRE); // staff 0
		assertEquals(0, shop.hero("getStaff"));
		shop.emu.keys(Emu.RIGHT, Emu.RIGHT, Emu.FIRE); // staff 2 is locked
		assertEquals(0, shop.hero("getStaff"));
		assertEquals(1, shop.hero("getRobe"));
		shop.emu.keys(Emu.DOWN, Emu.FIRE); // robe 0
		assertEquals(0, shop.hero("getRobe"));

		shop.emu.key(Emu.SOFT_RIGHT);
		shop.awaitState(0);
		shop.emu.keys(Emu.DOWN, Emu.FIRE);
		shop.awaitState(4);
		shop.emu.key(Emu.FIRE); // tower stage 1 for 120: unlocks the first spell of each element
		assertEquals(1, shop.hero("getStage"));
		// 1000 - 120 = 880.
		assertEquals(880, shop.hero("getPoints"));
		assertEquals(0, shop.hero("getSlot", 0));
		shop.emu.keys(Emu.DOWN, Emu.RIGHT, Emu.FIRE); // fire spell 2: still locked
		assertEquals(0, shop.hero("getSlot", 0));
		// Unlocks fire spell 2, so the same Fire now puts it in slot 0.
		Emu.call(shop.hero, "setUnlock", 0, 1, 1);
		shop.emu.key(Emu.FIRE);
		assertEquals(1, shop.hero("getSlot", 0));
	}
}
