/*
 * Holds one player's progress: points, upgrade levels, bought stages, unlocked columns, spell
 * slots and the staff and robe revealed by a win counter. Points are spent through upgrade and
 * buyStage, which price each step with the same recursive cost formula, and applyBonus. The static
 * progressTable and upgradeCaps are rebuilt by every constructor or reset and are shared by all
 * instances.
 */
package app.assets;

/**
 * Per-player game state container.
 *
 * Class: PlayerData
 *
 *   - Tracks resources (points), upgrades, spell slots, bonus counters.
 *   - Defines cost formulas for stages and upgrades.
 *   - Manages unlock state.
 *   - Provides tick-advance logic (a battle won) that reveals staffs and robes.
 *   - Stores a static table of the robes' bonuses, indexed by the robe.
 *
 * Data flow / state model:
 *   - upgradeCaps holds the maximum level per upgrade.
 *   - robe 7 / staff -9999 mean that nothing has been reached yet.
 *   - slots[] value -9999 indicates an unassigned spell slot.
 *   - Upgrade effects and costs are computed from constants.
 */

public final class PlayerData {

	private int[] levels;
	private int[] bonusCounts;
	private int character;

	private int stage;
	private int points;

	/**
	 * Win counter; advanceTick reveals equipment only when it lands exactly on a multiple of 10 up
	 * to 100.
	 */
	private int tick = 0;

	private int[][] unlocks;
	private int[] staffFlags;
	private int[] robeFlags;

	private int robe = 7;

	private int staff;

	private static int baseCost = 40;

	/**
	 * Indexed by robe (row 7 is all zeros for no robe); columns 1 and 5 are never written and stay
	 * 0.
	 */
	public static int[][] progressTable = new int[8][6];

	private int[] slots;

	public static int[] upgradeCaps;

	private static int costStepLevel0 = 9;
	private static int costStepLevel2 = 50;
	private static int costStepLevel3 = 40;
	private static int costStepLevel4 = 50;

	private static int costStepLevel1 = 40;

	public PlayerData() {

		this.levels = new int[5];
		bonusCounts = new int[5];

		this.unlocks = new int[3][4];
		slots = new int[] {-9999, -9999, -9999};

		this.staffFlags = new int[6];

		this.robeFlags = new int[7];

		this.robe = 7;

		this.reset();

		progressTable[7][0] = 0;
		progressTable[7][2] = 0;
		progressTable[7][3] = 0;
		progressTable[7][4] = 0;

		progressTable[0][0] = 1;
		progressTable[0][2] = 0;
		progressTable[0][3] = 0;
		progressTable[0][4] = 0;

		progressTable[1][0] = 2;
		progressTable[1][2] = 1;
		progressTable[1][3] = 0;
		progressTable[1][4] = 0;

		progressTable[2][0] = 4;
		progressTable[2][2] = 2;
		progressTable[2][3] = 1;
		progressTable[2][4] = 0;

		progressTable[3][0] = 5;
		progressTable[3][2] = 2;
		progressTable[3][3] = 2;
		progressTable[3][4] = 0;

		progressTable[4][0] = 6;
		progressTable[4][2] = 2;
		progressTable[4][3] = 3;
		progressTable[4][4] = 0;

		progressTable[5][0] = 7;
		progressTable[5][2] = 3;
		progressTable[5][3] = 4;
		progressTable[5][4] = 1;

		progressTable[6][0] = 9;
		progressTable[6][2] = 3;
		progressTable[6][3] = 5;
		progressTable[6][4] = 2;
	}


	/**
	 * With the initial robe 7 this returns 0 for every column.
	 */
	public final int getTableValue(int k) {

		return progressTable[this.robe][k];

	}

	public final void reset() {
		this.levels[0] = 0;
		this.levels[2] = 0;
		this.levels[3] = 0;
		// Level 1 starts at 100 and grows by 20 per upgrade; its cost formula maps 100 back to
		// step 0.
		this.levels[1] = 100;
		this.levels[4] = 0;

		this.bonusCounts[3] = 0;
		this.bonusCounts[2] = 0;
		this.bonusCounts[0] = 0;
		this.bonusCounts[1] = 0;
		this.bonusCounts[4] = 0;

		this.character = -9999;

		for (int i = 0; i < 6; i++) {
			this.staffFlags[i] = 0;
		}

		for (int i = 0; i < 7; i++) {
			this.robeFlags[i] = 0;
		}

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 4; j++) {
				this.unlocks[i][j] = 0;
			}
		}

		this.staff = -9999;
		this.robe = 7;

		this.stage = 0;
		this.points = 0;

		// Replaces the static caps, so resetting any player affects all of them.
		upgradeCaps = new int[5];

		upgradeCaps[0] = 500;
		upgradeCaps[2] = 15;
		upgradeCaps[3] = 25;
		upgradeCaps[1] = 500;
		upgradeCaps[4] = 15;

		tick = 0;

		slots = new int[] { -9999, -9999, -9999 };

	}

	public final int getLevel(int k) {
		return this.levels[k];
	}

	public final void setLevel(int k, int v) {
		this.levels[k] = v;
	}

	public final int getTick() {
		return this.tick;
	}

	public final void setTick(int t) {
		this.tick = t;
	}

	/**
	 * Thresholds are matched with ==, so a setTick that jumps past one skips its reveal; ticks
	 * above 100 change nothing.
	 */
	public final void advanceTick() {

		this.tick++;

		if (this.tick == 10) {
			this.staffFlags[0] = 1;
			this.robeFlags[0] = 1;
			this.staff = 0;
			this.robe = 0;

		} else if (this.tick == 20) {
			this.robeFlags[1] = 1;
			this.robe = 1;

		} else if (this.tick == 30) {
			this.staffFlags[1] = 1;
			this.staff = 1;

		} else if (this.tick == 40) {
			this.robeFlags[2] = 1;
			this.robe = 2;

		} else if (this.tick == 50) {
			this.staffFlags[2] = 1;
			this.staff = 2;
			this.robeFlags[3] = 1;
			this.robe = 3;

		} else if (this.tick == 60) {
			this.robeFlags[4] = 1;
			this.robe = 4;

		} else if (this.tick == 70) {
			this.staffFlags[3] = 1;
			this.staff = 3;

		} else if (this.tick == 80) {
			this.robeFlags[5] = 1;
			this.robe = 5;

		} else if (this.tick == 90) {
			this.staffFlags[4] = 1;
			this.staff = 4;

		} else if (this.tick == 100) {
			this.staffFlags[5] = 1;
			this.robeFlags[6] = 1;
			this.staff = 5;
			this.robe = 6;
		}
	}

	/**
	 * Needs both enough points and a level under its cap; upgrade 1 goes from 480 to its 500 cap
	 * in one step.
	 */
	public final void upgrade(int upgradeIndex) {
		if (this.points >= getUpgradeCost(upgradeIndex)
				&& this.levels[upgradeIndex] < upgradeCaps[upgradeIndex]) {
			this.points -= getUpgradeCost(upgradeIndex);

			switch (upgradeIndex) {

			case 0:
				this.levels[0]++;
				break;
			case 1:
				this.levels[1] += 20;
				break;
			case 2:
				this.levels[2]++;
				break;
			case 3:
				this.levels[3]++;
				break;
			case 4:
				this.levels[4]++;
				break;
			default:
				break;
			}
		}
	}

	public final void setSlot(int k, int p) {
		slots[k] = p;
	}

	/**
	 * Takes 100 points whatever the balance and adds five uses to the chosen bonus.
	 */
	public final void applyBonus(int bonusIndex) {
		this.points -= 100;
		this.bonusCounts[bonusIndex] += 5;
	}

	public final int getSlot(int k) {
		return slots[k];
	}

	/**
	 * Stages 1, 5, 10 and 15 each unlock one column in all three rows; stage 1 also sets every
	 * slot to 0.
	 */
	public final void buyStage() {
		if (this.points >= this.getNextCost()) {
			this.points -= this.getNextCost();
			this.stage++;

			if (this.stage == 1) {
				this.unlocks[0][0] = 1;
				this.unlocks[1][0] = 1;
				this.unlocks[2][0] = 1;

				slots[0] = 0;
				slots[1] = 0;
				slots[2] = 0;

			} else if (this.stage == 5) {
				this.unlocks[0][1] = 1;
				this.unlocks[1][1] = 1;
				this.unlocks[2][1] = 1;

			} else if (this.stage == 10) {
				this.unlocks[0][2] = 1;
				this.unlocks[1][2] = 1;
				this.unlocks[2][2] = 1;

			} else if (this.stage == 15) {
				this.unlocks[0][3] = 1;
				this.unlocks[1][3] = 1;
				this.unlocks[2][3] = 1;
			}

		}
	}

	/**
	 * Stage 0 costs 120, stage 1 costs 160, stage 2 costs 240 and stage 3 costs 360.
	 */
	public final int getNextCost() {
		return computeCost(this.stage, 120, baseCost);
	}

	/**
	 * Zero before any stage is bought, otherwise 40 plus 10 per stage, so stage 1 gives 50.
	 */
	public final int getStageSize() {

		if (this.stage == 0)
			return 0;

		return 40 + (stage * 10);
	}

	/**
	 * Slot value 0 gives 23 and 2 gives 67.
	 */
	public final int getSlotX(int k) {

		return 23 + (slots[k] * 22);
	}

	public final int getUnlock(int i, int j) {
		return this.unlocks[i][j];
	}

	public final void setUnlock(int i, int j, int v) {
		this.unlocks[i][j] = v;
	}

	public final int getPoints() {
		return this.points;
	}

	public final void setPoints(int p) {
		this.points = p;
	}

	public final void addPoints(int p) {
		this.points += p;
	}

	public final int getStage() {
		return this.stage;
	}

	public final void setStage(int s) {
		this.stage = s;
	}

	/**
	 * Equals N + step*n(n+1)/2; for n=3, N=40 and step=9 this is 40 + 9*6 = 94. n must not be
	 * negative, because the recursion only stops at zero.
	 */
	private static int computeCost(int n, int N, int step) {
		return (n == 0 ? N : computeCost(n - 1, N, step)) + step * n;
	}

	public final int getUpgradeCost(int upgradeIndex) {

		int lvl = this.levels[upgradeIndex];
		switch (upgradeIndex) {
		case 0:
			return computeCost(lvl, 40, costStepLevel0);
		case 1:
			// Level 140 gives step 2, so the cost is 120 + 40*(1+2) = 240.
			return computeCost(lvl / 20 - 5, 120, costStepLevel1);
		case 2:
			return computeCost(lvl, 200, costStepLevel2);
		case 3:
			return computeCost(lvl, 200, costStepLevel3);
		case 4:
			return computeCost(lvl, 200, costStepLevel4);
		default:
			// An unknown index gives -9999.
			return -9999;
		}
	}

	public final int getStaffFlag(int s) {
		return this.staffFlags[s];
	}

	public final void setStaffFlag(int s, int v) {

		System.out.println("nastavujem staff : " + s + " ->" + v);
		this.staffFlags[s] = v;
	}

	public final int getRobeFlag(int s) {
		return this.robeFlags[s];
	}

	public final void setRobeFlag(int s, int v) {
		this.robeFlags[s] = v;
	}

	public final void setStaff(int p) {
		this.staff = p;
	}

	public final void setRobe(int p) {
		this.robe = p;
	}

	public final int getStaff() {
		return this.staff;
	}

	public final int getRobe() {
		return this.robe;
	}

	public final void setCharacter(int o) {
		this.character = o;
	}

	public final int getCharacter() {
		return this.character;
	}

}
