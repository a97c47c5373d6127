package game1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Emu;

/** Game 1's battle, played through the running MIDlet from a new profile. */
public class BattleTest {
	private Emu emu;
	private Object hero, battle;

	private Object screen() {
		return Game1.screen(this.emu);
	}

	private int[] ints(String field) {
		return (int[]) Emu.field(this.battle, field);
	}

	private int num(String field) {
		return Game1.num(this.battle, field);
	}

	private int hero(String method) {
		return ((Integer) Emu.call(this.hero, method)).intValue();
	}

	/** Game 1 from the main menu to a new profile in that slot (each test its own) with that strength, into its first battle. */
	private void startBattle(int slot, int strength) {
		this.emu = Game1.menu(false);
		Game1.play(this.emu);
		this.hero = Game1.hero(this.emu, slot);
		Emu.call(this.hero, "setLevel", 0, strength);
		this.battle = screen();
		for (int i = 0; i < slot; i++) {
			this.emu.key(Emu.DOWN);
		}
		this.emu.key(Emu.FIRE);
		assertTrue(Emu.until(() -> num("mode") == 1, 5000));
		this.emu.key(Emu.FIRE);
		Game1.waitFor(this.emu, "GameScreen2", 5000);
		this.battle = screen();
	}

	/** Aims at the lane of the front orc (the first of the wave to be alive) and casts one ball; returns that orc. */
	private int shootFront() {
		int[] state = ints("state"), x = ints("x");
		int front = -1;
		for (int i = 0; i < num("spawned"); i++) {
			if (state[i] >= 0 && state[i] < 2 && (front < 0 || x[i] < x[front])) {
				front = i;
			}
		}
		if (front >= 0) {
			int lane = ints("lane")[front];
			for (int k = 0; k < 3 && num("aim") != lane; k++) {
				this.emu.key(num("aim") < lane ? Emu.DOWN : Emu.UP);
			}
			this.emu.key(Emu.FIRE);
		}
		return front;
	}

	/** Casts single balls at the first orc, each after the last has landed, until it falls. */
	private int hitsToKillFirstOrc() {
		assertTrue(Emu.until(() -> num("spawned") > 0, 5000));
		int hits = 0;
		while (ints("state")[0] < 2) {
			assertEquals(0, shootFront());
			hits++;
			assertTrue(Emu.until(() -> ints("ballX")[0] < 0 && ints("ballX")[1] < 0, 3000));
		}
		return hits;
	}

	@Test
	public void castingAtTheOrcsWinsTheWave() {
		startBattle(0, 0);
		assertEquals(3, hitsToKillFirstOrc());
		assertTrue(Emu.until(() -> screen() != this.battle || shootFront() < -1, 90000));
		Game1.waitFor(this.emu, "ShopScreen", 1000);
		assertEquals(1, hero("getTick"));
		assertEquals(30, hero("getPoints"));
		assertEquals("30 ", Game1.text(Emu.field(screen(), "goldText")));
	}

	@Test
	public void orcsLeftAloneBringTheTowerDown() {
		startBattle(1, 0);
		Game1.waitFor(this.emu, "ShopScreen", 90000);
		assertTrue(num("life") <= 0);
		assertEquals(0, hero("getTick"));
		assertEquals(0, hero("getPoints"));
	}

	@Test
	public void strengthKillsAnOrcWithFewerHits() {
		startBattle(2, 4);
		assertEquals(1, hitsToKillFirstOrc());
		assertEquals(5, hero("getPoints"));
	}
}
