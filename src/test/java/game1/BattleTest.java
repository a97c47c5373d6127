package game1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import harness.Emu;

/** Game 1's battle, played through the running MIDlet from a new profile. */
public class BattleTest {
	private Emu emu;
	private Object hero, battle;
	private int slot;

	/**
	 * The screen the canvas shows now; BattleTest reads battle fields through this.battle, not
	 * through this.
	 */
	private Object screen() {
		return Game1.screen(this.emu);
	}

	private int[] ints(String field) {
		return (int[]) Emu.field(this.battle, field);
	}

	private int num(String field) {
		return Game1.num(this.battle, field);
	}

	/**
	 * Hero getters return Integer, so a getter without an int result fails the cast here.
	 */
	private int hero(String method) {
		return ((Integer) Emu.call(this.hero, method)).intValue();
	}

	/**
	 * The canvas's sound object's "playing" field, compared against a MusicTracks id.
	 */
	private int track() {
		return Game1.num(this.emu.get("app.assets.MainCanvas", "sound"), "playing");
	}

	/** Game 1 from the main menu, sound on, to the profiles; this.hero is the profile of that slot. */
	private void openProfiles(int slot) {
		this.emu = Game1.menu(true);
		Game1.play(this.emu);
		this.slot = slot;
		this.hero = Game1.hero(this.emu, slot);
	}

	/** A new profile in that slot, into its first battle. */
	private void startBattle() {
		// num() reads this.battle, so it points at the profile screen first; that is how
		// num("mode") below sees the profile mode.
		this.battle = screen();
		// Counts DOWN presses from the first slot, so the profile screen must open on slot 0.
		for (int i = 0; i < this.slot; i++) {
			this.emu.key(Emu.DOWN);
		}
		this.emu.key(Emu.FIRE);
		assertTrue(Emu.until(() -> num("mode") == 1, 5000));
		this.emu.key(Emu.FIRE);
		Game1.waitFor(this.emu, "GameScreen2", 5000);
		// Only now does this.battle become the battle screen, for every later num() and ints().
		this.battle = screen();
		assertTrue(Emu.until(() -> num("frame") > 0, 1000)); // the way in has done all it does
	}

	/** Aims at the lane of the front orc (the first of the wave to be alive) and casts one ball; returns that orc. */
	private int shootFront() {
		// The front orc is the lowest x among spawned orcs whose state is 0 or 1; negative states
		// and states of 2 or more are skipped.
		int[] state = ints("state"), x = ints("x");
		int front = -1;
		for (int i = 0; i < num("spawned"); i++) {
			if (state[i] >= 0 && state[i] < 2 && (front < 0 || x[i] < x[front])) {
				front = i;
			}
		}
		if (front >= 0) {
			int lane = ints("lane")[front];
			// Three steps at most, stopping once aim equals the lane.
			for (int k = 0; k < 3 && num("aim") != lane; k++) {
				this.emu.key(num("aim") < lane ? Emu.DOWN : Emu.UP);
			}
			this.emu.key(Emu.FIRE);
		}
		// -1 when no spawned orc is standing, with no key pressed.
		return front;
	}

	/** Casts single balls at the first orc, each after the last has landed, until it falls. */
	private int hitsToKillFirstOrc() {
		assertTrue(Emu.until(() -> num("spawned") > 0, 5000));
		int hits = 0;
		// Orc 0 must stay the front one on every cast, or the assert fails.
		while (ints("state")[0] < 2) {
			assertEquals(0, shootFront());
			hits++;
			// Both ball slots must be empty (ballX below 0) before the next cast, so each ball
			// counts as one hit.
			assertTrue(Emu.until(() -> ints("ballX")[0] < 0 && ints("ballX")[1] < 0, 3000));
		}
		return hits;
	}

	@Test
	public void castingAtTheOrcsWinsTheWave() {
		openProfiles(0);
		startBattle();
		assertEquals(3, hitsToKillFirstOrc());
		// Each poll that still finds the battle casts another ball; shootFront never returns below
		// -1, so only the screen change ends this wait.
		assertTrue(Emu.until(() -> screen() != this.battle || shootFront() < -1, 90000));
		Game1.waitFor(this.emu, "ShopScreen", 1000);
		// One won wave: tick 1 and 30 gold, and the gold text keeps a trailing space.
		assertEquals(1, hero("getTick"));
		assertEquals(30, hero("getPoints"));
		assertEquals("30 ", Game1.text(Emu.field(screen(), "goldText")));
	}

	@Test
	public void orcsLeftAloneBringTheTowerDownAndBothWaysInPlayTheBattleTrack() {
		openProfiles(1);
		startBattle();
		int battleTrack = ((Integer) this.emu.get("app.assets.MusicTracks", "gameTrack")).intValue(); // as showNotify resumes a battle
		assertEquals(battleTrack, track());
		// Left alone, the orcs need up to 90 seconds to end the battle in the shop.
		Game1.waitFor(this.emu, "ShopScreen", 90000);
		assertTrue(num("life") <= 0);
		assertEquals(0, hero("getTick"));
		assertEquals(0, hero("getPoints"));
		this.emu.key(Emu.SOFT_LEFT);
		Game1.waitFor(this.emu, "GameScreen2", 5000);
		assertEquals(battleTrack, track());
	}

	@Test
	public void strengthKillsAnOrcWithFewerHits() {
		openProfiles(2);
		// Stat 0 (strength) at level 4, so one ball is enough.
		Emu.call(this.hero, "setLevel", 0, 4);
		startBattle();
		assertEquals(1, hitsToKillFirstOrc());
		// That single kill pays 5 gold.
		assertEquals(5, hero("getPoints"));
	}

	@Test
	public void pausingTheMidletStopsTheFightUntilAKey() throws Exception {
		openProfiles(2);
		startBattle();
		assertTrue(Emu.until(() -> num("spawned") > 0, 5000));
		MIDletAccess access = MIDletBridge.getMIDletAccess(this.emu.midlet);
		access.pauseApp();
		// Lets the pause settle before x is sampled.
		Emu.idle(100);
		int x = ints("x")[0];
		Emu.idle(500);
		access.startApp(); // back in front, the fight still waits for a key
		Emu.idle(500);
		assertEquals(x, ints("x")[0]);
		this.emu.key(Emu.UP);
		assertTrue(Emu.until(() -> ints("x")[0] < x, 2000));
	}

	@Test
	public void aTowerSpellTakesItsManaAndHurtsTheOrcs() {
		openProfiles(2);
		Emu.call(this.hero, "setPoints", 1000);
		Emu.call(this.hero, "buyStage"); // stage 1: the fire spell unlocked, 50 mana
		startBattle();
		assertTrue(Emu.until(() -> num("spawned") > 0, 5000));
		this.emu.key(Canvas.KEY_NUM1);
		// 50 - 40 + 3 = 13: the spell must have spent 40 of the 50 mana, with up to 3 regained
		// since.
		assertTrue(num("mana") < 50 - 40 + 3);
		assertTrue(Emu.until(() -> ints("hp")[0] < 30, 2000));
	}
}
