/*
 * Names are typed letter by letter after a lost game. The typed name is checked to be stored with
 * its score in the rankings, and to survive a restart as the name offered next time.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Emu;

public class NameEntryTest {

	private static Object get(Emu emu, String field) {
		return Emu.field(Game2.screen(emu), field);
	}

	@Test
	public void lettersAreEnteredSavedAndOfferedAgain() throws Exception {
		Emu emu = Game2.menu();
		Game2.show(emu, "app.screen.NameEntryScreen", 1, 1234);		// level 1 lost with 1234 points
		assertEquals("", get(emu, "name"));
		emu.press(Emu.RIGHT);
		Emu.idle(1000);
		emu.release(Emu.RIGHT);
		// Holding RIGHT for a second must move the letter at least three steps by key repeat.
		assertTrue("held key repeats", (Integer) get(emu, "letterIndex") >= 3);
		emu.keys(Emu.LEFT, Emu.LEFT, Emu.FIRE, Emu.FIRE, Emu.SOFT_RIGHT);
		// After these keys the name is expected to be a single letter, the one at letterIndex.
		char letter = (char) ('A' + (Integer) get(emu, "letterIndex"));
		assertEquals("" + letter, get(emu, "name"));
		emu.tap(184, 180);				// the right arrow
		emu.key(Emu.FIRE);
		// The tapped right arrow moves one letter on, so FIRE appends letter + 1.
		String name = "" + letter + (char) (letter + 1);
		assertEquals(name, get(emu, "name"));
		emu.key(Emu.SOFT_LEFT);
		Game2.waitFor(emu, "RankingScreen");
		assertEquals(name, ((Object[]) get(emu, "names"))[0]);
		// Scores are stored as strings.
		assertEquals("1234", ((Object[]) get(emu, "scores"))[0]);

		// restart keeps only the record stores, so the name has to come from them.
		emu = emu.restart();
		Game2.waitFor(emu, "LanguageScreen");
		Game2.show(emu, "app.screen.NameEntryScreen", 2, 50);
		assertEquals(name, get(emu, "name"));
	}
}
