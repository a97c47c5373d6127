/*
 * Rankings are filled through the name entry screen, eleven for one level and one for another.
 * After a restart the test checks that each level keeps only its best ten, highest first.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import harness.Emu;

public class RankingTest {

	private static Object[] column(Emu emu, String field) {
		return (Object[]) Emu.field(Game2.screen(emu), field);
	}

	@Test
	public void bestTenOfEachLevelPersist() throws Exception {
		Emu emu = Game2.menu();
		// Eleven entries with scores 0 to 100, so the one scoring 0 must drop out.
		for (int i = 0; i <= 10; i++) {
			Game2.show(emu, "app.screen.NameEntryScreen", 2, i * 10);
			emu.keys(Emu.FIRE, Emu.SOFT_LEFT);		// names A, AA, AAA, ... (8 letters at most)
		}
		Game2.show(emu, "app.screen.NameEntryScreen", 1, 5);
		emu.key(Emu.SOFT_LEFT);

		emu = emu.restart();
		Game2.waitFor(emu, "LanguageScreen");
		// These keys lead from the language screen through the menu to the rankings.
		emu.keys(Emu.FIRE, Emu.SOFT_RIGHT, Emu.FIRE, Emu.FIRE, Emu.DOWN, Emu.DOWN, Emu.FIRE);
		Game2.waitFor(emu, "RankingScreen");
		assertEquals("AAAAAAAA", column(emu, "names")[0]);
		assertEquals("5", column(emu, "scores")[0]);
		assertNull(column(emu, "names")[1]);
		emu.key(Emu.RIGHT);
		assertEquals("100", column(emu, "scores")[0]);
		assertEquals("10", column(emu, "scores")[9]);
		// Score 10 came from the second entry, whose name was AA.
		assertEquals("AA", column(emu, "names")[9]);
		emu.keys(Emu.LEFT, Emu.LEFT);
		// Two LEFT presses wrap round to selection 4, a level with no saved entries.
		assertEquals(4, Emu.field(Game2.screen(emu), "selected"));
		assertNull(column(emu, "names")[0]);
	}
}
