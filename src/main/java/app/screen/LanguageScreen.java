/*
 * Lets the player pick a UI language from eight flag icons laid out in a two-column, four-row
 * grid, then moves on to IntroScreen. show loads the icons and computes the button rectangles,
 * handleKey moves a selection index around the grid, and the confirm action passes the matching
 * entry of languageCodes to Resources.setLanguage. On touch screens the cursor is neither moved
 * nor drawn, and a tap selects a button and injects key 53.
 */
package app.screen;

import core.GameCanvas2;
import core.Resources;
import ui.Keys;
import ui.Rect;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LanguageScreen implements Screen {
	
	private static int[] iconIds = { 8, 9, 10, 11, 12, 13, 14, 15 };
	/**
	 * Indexed in parallel with iconIds and buttons, so button i selects languageCodes[i].
	 */
	private static String[] languageCodes = { "en", "de", "fr", "it", "es", "pt", "ru", "sk" };
	private Rect[] buttons = new Rect[iconIds.length];
	private Rect cursor;
	private int selected;
	private GameCanvas2 game;
	
	public LanguageScreen(final GameCanvas2 game) {
		this.game = game;
	}
	
	@Override
	public final void show() {
		Resources.loadImages(new int[]{ 8, 9, 10, 11, 12, 13, 14, 15 });
		int w = Resources.images[8].getWidth();
		int h = Resources.images[8].getHeight();
		// Leftover width is split into three equal gaps around two columns and leftover height
		// into five around four rows; e.g. width 240 with 60-pixel icons gives xdiv 40 and columns
		// at x 40 and 140.
		int xdiv = (GameCanvas2.screenWidth - (w << 1)) / 3;
		int ydiv = (GameCanvas2.screenHeight - (h << 2)) / 5;
		for (int i = 0 ; i < iconIds.length ; ++i) {
			// Index i sits in column i % 2 and row i / 2.
			buttons[i] = new Rect(xdiv + (i % 2) * (w + xdiv), ydiv + (i / 2) * (h + ydiv), w, h);
		}
		Image temp = Resources.images[8];
		cursor = new Rect(0, 0, temp.getWidth(), temp.getHeight());
		selected = 0;
		updateCursor();
	}
	
	@Override
	public final void hide() {
		Resources.freeImages(new int[]{ 8, 9, 10, 11, 12, 13, 14, 15 });
	}
	
	@Override
	public final void pause() {
	}

	@Override
	public final void silence() {
	}
	
	private void updateCursor() {
		if (GameCanvas2.touchScreen) {
			return;
		}
		cursor.x = buttons[selected].x;
		cursor.y = buttons[selected].y;
	}
	
	@Override
	public final void update(final long timeDelta) {
	}
	
	@Override
	public final void reset() {
	}
	
	@Override
	public final void handleKey(final int keyCode) {
		if (Keys.isAction(3, keyCode)) {
			// Odd indices form the right column, so left only moves from there; up and down step
			// by 2 and stop at rows 0 and 3.
			if (selected % 2 == 1) {
				selected -= 1;
				updateCursor();
			}
		}
		else if (Keys.isAction(4, keyCode)) {
			if (selected % 2 == 0) {
				selected += 1;
				updateCursor();
			}
		}
		else if (Keys.isAction(1, keyCode)) {
			if (selected / 2 > 0) {
				selected -= 2;
				updateCursor();
			}
		}
		else if (Keys.isAction(2, keyCode)) {
			if (selected / 2 < 3) {
				selected += 2;
				updateCursor();
			}
		}
		else if (Keys.isAction(5, keyCode)) {
			Resources.setLanguage(languageCodes[selected]);
			game.setScreen(new IntroScreen(game));				//	GO TO INTRO SPLASHES
		}
		game.repaint();						//	REDRAW SCREEN
	}
	
	@Override
	public final void paint(final Graphics g) {
		
		g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
		for (int i = 0 ; i < iconIds.length ; ++i) {
			g.drawImage(Resources.images[iconIds[i]], buttons[i].x, buttons[i].y, 20);
		}
		if (!GameCanvas2.touchScreen) {
			g.setColor(0xffe700);
			g.drawRect(cursor.x, cursor.y, cursor.width, cursor.height);
			g.drawRect(cursor.x - 1, cursor.y - 1, cursor.width + 2, cursor.height + 2);
		}
	}
	
	@Override
	public final void pointerPressed(final int x, final int y) {
		for (int i = 0 ; i < buttons.length ; ++i) {
			if (buttons[i].contains(x, y)) {
				selected = i;
				game.keyPressed(53);
			}
		}
	}
	
	@Override
	public final void pointerReleased(final int x, final int y) {
		if (!buttons[selected].contains(x, y)) {						//	POINTER MOVED OFF THE BUTTON
			// A release away from the selected button cancels the pending key 53 so no language is
			// chosen.
			Keys.cancel(53);
		}
	}
	
	@Override
	public final void keyReleased(final int keyCode) {
		if (Keys.isPressed(53)) {
			game.keyReleased(53);
		}
	}
}
