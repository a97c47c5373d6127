package game2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import core.Board;
import harness.Emu;

/** Game 2's board (GameState.session) in GameScreen, and the slots that keep a level left from the pause panel. */
public class BoardTest {

	/**
	 * A kept game: gem (r + 2c) % 4 leaves no swap; gem 25 made 2 lets the swap
	 * of gems 17 and 25 line up gems 16-18.
	 */
	private static int[] game(int level, int stage, int score, int stageScore, int limit, boolean move) {
		// Layout: 0 level, 1 stage, 2 score, 3 stage score, 4 limit, then 64 cells, row by row in
		// 8 columns.
		int[] data = new int[69];
		data[0] = level;
		data[1] = stage;
		data[2] = score;
		data[3] = stageScore;
		data[4] = limit;
		for (int i = 0; i < 64; i++) {
			// Row 2 gives 2, 0, 2 at cells 16-18; cell 25 (row 3, column 1) is 1, so making it 2
			// and swapping it with 17 gives three 2s.
			data[5 + i] = (i / 8 + 2 * (i % 8)) % 4;
		}
		data[5 + 25] = move ? 2 : data[5 + 25];
		return data;
	}

	private static int[] cells(Object board) {
		// A copy, so later moves do not change the snapshot.
		return ((int[]) Emu.field(board, "cells")).clone();
	}

	private Emu emu;

	private Object session() {
		return emu.get("core.GameState", "session");
	}

	private Object get(String method) {
		return Emu.call(session(), method);
	}

	private int state() {
		return (Integer) Emu.field(Game2.screen(emu), "state");
	}

	/** From the level select, the level entered. */
	private void enter(int level) {
		// RIGHT steps the shown level until it matches.
		while ((Integer) Emu.field(Game2.screen(emu), "level") != level) {
			emu.key(Emu.RIGHT);
		}
		emu.key(Emu.FIRE);
		Game2.waitFor(emu, "GameScreen");
	}

	/** The game in play set to a known board. */
	private void play(int[] game) {
		Emu.call(session(), "restore", (Object) game);
		// Gives the running game time to take up the restored board.
		Emu.idle(200);
	}

	/** The pause panel's button (0 resume, 1 restart, 2 music, 3 leave) pressed. */
	private void panel(int button) {
		// The left softkey opens the pause panel, state 1; the buttons are then stepped with
		// RIGHT.
		emu.key(Emu.SOFT_LEFT);
		assertEquals(1, state());
		for (int i = 0; i < button; i++) {
			emu.key(Emu.RIGHT);
		}
		emu.key(Emu.FIRE);
	}

	private void swapWithKeys() {
		// Fire, DOWN, Fire swaps cell 17 with cell 25 below it.
		Emu.set(session(), "cursor", 17);
		emu.keys(Emu.FIRE, Emu.DOWN, Emu.FIRE);
	}

	private void levelSelect() {
		levelSelect(Game2.menu());
	}

	/** From that game's main menu to the level select. */
	private void levelSelect(Emu started) {
		emu = started;
		emu.key(Emu.FIRE);
		Game2.waitFor(emu, "SettingsScreen");
	}

	/** Game 2 started again, with only its record stores left: at the level select. */
	private void restartAtLevelSelect() {
		levelSelect(Game2.menu(emu.restart()));
	}

	@Test
	public void eachLevelStartsWithItsLimit() {
		levelSelect();
		// Title per level: level 2 a clock such as "2:00", level 3 the moves left, the others
		// empty.
		String[] titles = { "", "", "[12]:[0-5][0-9]", "30", "" };
		for (int level = 0; level < 5; level++) {
			enter(level);
			assertEquals(0, state());
			assertEquals(level, get("getLevel"));
			assertEquals(1, get("getStage"));
			assertEquals(0, get("getScore"));
			assertTrue(((String) get("getTitle")).matches(titles[level]));
			panel(3);
			Game2.waitFor(emu, "SettingsScreen");
		}
	}

	@Test
	public void swapsLineUpGemsWithKeysAndTouch() {
		levelSelect();
		enter(0);
		play(game(0, 1, 0, 0, 30, true));
		swapWithKeys();
		// Three gems give at least 30.
		assertTrue((Integer) get("getScore") >= 30);
		play(game(0, 1, 0, 0, 30, true));
		// 36 = 24 + 12, 60 = 2*24 + 12 and 84 = 3*24 + 12: the centres of column 1, rows 2 and 3,
		// with 24-pixel cells from (24, 64).
		emu.tap(24 + 36, 64 + 60).tap(24 + 36, 64 + 84);	// gems 17 and 25
		assertTrue((Integer) get("getScore") >= 30);
		assertTrue((Integer) get("getProgress") > 0);
	}

	@Test
	public void clearedStageGoesOnWithTheScore() {
		levelSelect();
		enter(1);
		// 590 already counts toward the stage, so this one swap clears it.
		play(game(1, 1, 990, 590, 30, true));
		swapWithKeys();
		// State 2 is the end-of-stage notice.
		assertTrue(Emu.until(() -> state() == 2, 3000));
		assertEquals(true, get("isCleared"));
		int score = (Integer) get("getScore");
		emu.key(Emu.SOFT_LEFT);						// the one button, drawn on the left
		assertEquals(4, state());					// level 1, stage 2: "it gets harder"
		assertEquals(2, get("getStage"));
		assertEquals(score, get("getScore"));
		// Progress starts again from 0 on the new stage.
		assertEquals(0, get("getProgress"));
		emu.tap(2, 318);						// a tap on that button
		assertEquals(0, state());
	}

	@Test
	public void lostGameGoesToNameEntryAndRankings() {
		levelSelect();
		enter(3);
		play(game(3, 1, 400, 0, 1, true));				// one move left
		swapWithKeys();
		assertTrue(Emu.until(() -> state() == 2, 3000));
		assertEquals(true, get("isFailed"));
		assertEquals(22, get("getNoticeId"));				// "out of moves"
		int score = (Integer) get("getScore");
		emu.key(Emu.SOFT_LEFT);
		Game2.waitFor(emu, "NameEntryScreen");
		// Fire then the left softkey accepts the name.
		emu.keys(Emu.FIRE, Emu.SOFT_LEFT);
		Game2.waitFor(emu, "RankingScreen");
		// Level 3's table; its top entry must be this score.
		Vector<?> entries = (Vector<?>) Emu.call(emu.get("core.GameState", "rankings"), "getRecords", 3);
		assertEquals(score, Emu.field(entries.elementAt(0), "score"));
	}

	@Test
	public void pausePanelResumesRestartsTogglesMusicAndLeaves() {
		levelSelect();
		enter(0);
		play(game(0, 2, 500, 0, 30, true));
		panel(0);
		assertEquals(0, state());
		assertEquals(500, get("getScore"));
		panel(1);
		assertEquals(0, state());
		assertEquals(0, get("getScore"));
		assertEquals(1, get("getStage"));
		Object music = emu.get("core.GameCanvas2", "music");
		panel(2);
		assertEquals(true, Emu.call(music, "isEnabled"));
		emu.key(Emu.FIRE);						// slow: the key's press restarts the music first
		assertTrue(Emu.until(() -> Emu.call(music, "isEnabled").equals(false), 3000));
		// From button 2, RIGHT reaches Leave.
		emu.keys(Emu.RIGHT, Emu.FIRE);
		Game2.waitFor(emu, "SettingsScreen");
	}

	@Test
	public void levelLeftFromThePanelOffersToPlayOn() {
		levelSelect();
		enter(2);
		// 60000 keeps the timed level from running out during the test.
		int[] game = game(2, 2, 500, 100, 60000, true);
		play(game);
		panel(3);
		Game2.waitFor(emu, "SettingsScreen");
		enter(2);
		// State 3 is the prompt offered for a kept game.
		assertEquals(3, state());
		emu.key(Emu.SOFT_RIGHT);					// play on
		assertEquals(0, state());
		assertEquals(500, get("getScore"));
		assertEquals(2, get("getStage"));
		// The cells come back exactly as stored from index 5.
		int[] kept = new int[64];
		System.arraycopy(game, 5, kept, 0, 64);
		assertArrayEquals(kept, cells(session()));
		panel(3);
		Game2.waitFor(emu, "SettingsScreen");
		enter(2);
		assertEquals(3, state());
		emu.key(Emu.SOFT_LEFT);					// start anew
		assertEquals(0, state());
		assertEquals(0, get("getScore"));
		assertEquals(1, get("getStage"));
	}

	@Test
	public void aKeptGameOutlastsARestart() {
		levelSelect();
		enter(4);
		play(game(4, 3, 700, 100, 30, true));
		panel(3);
		Game2.waitFor(emu, "SettingsScreen");
		restartAtLevelSelect();
		enter(4);
		assertEquals(3, state());					// "New game?"
		emu.key(Emu.SOFT_RIGHT);					// play on
		assertEquals(700, get("getScore"));
		assertEquals(3, get("getStage"));
	}

	@Test
	public void afterARestartOnlyAScoreAboveTheStoredBestIsANewRecord() throws Exception {
		emu = Game2.menu();
		// Builds NameEntryScreen with level 2 and score 1530.
		Game2.show(emu, "app.screen.NameEntryScreen", 2, 1530);
		emu.keys(Emu.FIRE, Emu.SOFT_LEFT);				// level 2's best: 1530
		Game2.waitFor(emu, "RankingScreen");
		restartAtLevelSelect();
		enter(2);
		play(game(2, 1, 30, 0, 1, true));				// time is up at once
		assertTrue(Emu.until(() -> state() == 2, 3000));
		assertEquals(-1, Emu.field(Game2.screen(emu), "animTick"));	// no "NEW RECORD!" blinking
		int[] shown = paint();
		Emu.set(Game2.screen(emu), "animTick", 5);			// the blink's dark half
		assertArrayEquals(shown, paint());				// nor standing
		emu.key(Emu.SOFT_RIGHT);					// again
		// 2000 is above the stored 1530, so this one blinks.
		play(game(2, 1, 2000, 0, 1, true));
		assertTrue(Emu.until(() -> state() == 2, 3000));
		assertTrue((Integer) Emu.field(Game2.screen(emu), "animTick") >= 0);
	}

	/** The screen as it paints now. */
	private int[] paint() {
		// The same 240x320 size as the screen.
		Image image = Image.createImage(240, 320);
		Emu.call(Game2.screen(emu), "paint", image.getGraphics());
		int[] pixels = new int[240 * 320];
		image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
		return pixels;
	}

	@Test
	public void matchRemovesScoresAndRefills() {
		Board board = new Board();
		board.restore(game(3, 1, 0, 0, 30, true));
		// Update with no time passing lets the restored board take effect.
		board.update(0);
		int[] before = cells(board);
		Emu.set(board, "cursor", 17);
		board.confirm();
		board.moveDown();
		board.confirm();
		assertEquals(30, board.getScore());
		// One of the 30 moves is used.
		assertEquals("29", board.getTitle());
		board.update(240);						// gems 16-18 vanished: the two above fell in, new ones on top
		int[] after = cells(board);
		for (int c = 0; c < 3; c++) {
			// For columns 0-2, row 1 fell to row 2 and row 0 to row 1, and row 0 holds new gems
			// from 0 to 3.
			assertEquals(before[c], after[8 + c]);
			assertEquals(before[8 + c], after[16 + c]);
			assertTrue(after[c] >= 0 && after[c] < 4);
		}
	}

	@Test
	public void swapLiningUpNothingIsUndone() {
		Board board = new Board();
		board.restore(game(3, 1, 0, 0, 30, true));
		board.update(0);
		int[] before = cells(board);
		// Cells 0 and 1 are swapped; nothing lines up.
		Emu.set(board, "cursor", 0);
		board.confirm();
		board.moveRight();
		board.confirm();
		assertArrayEquals(before, cells(board));
		assertEquals(0, board.getScore());
		// An undone swap costs no move.
		assertEquals("30", board.getTitle());
	}

	@Test
	public void lostWhenNoSwapIsLeftOrTheTimeIsUp() {
		Board board = new Board();
		// Without the changed cell 25 no swap is left, so the first update fails.
		board.restore(game(0, 1, 0, 0, 30, false));
		board.update(0);
		assertTrue(board.isFailed());
		assertEquals(19, board.getNoticeId());			// "no more moves"
		board.restore(game(2, 1, 0, 0, 1000, true));
		// 999 of the 1000 limit: not yet failed; one more reaches it.
		board.update(999);
		assertEquals(false, board.isFailed());
		board.update(1);
		assertTrue(board.isFailed());
		assertEquals(21, board.getNoticeId());			// "time is up"
	}
}
