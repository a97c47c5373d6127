/*
 * Collects a player name of up to eight letters after a game and saves it with the score as a
 * level record. show lays out the soft-key buttons, a dialog panel, a text box and a letter
 * selector, then loads store 0 and prefills the name from the stored player. Held left and right
 * directions scroll through A to Z on a timer in update, the action key appends the shown letter,
 * the right soft key deletes one, and the left soft key writes the record, saves the store and
 * opens RankingScreen for the same mode.
 */
package app.screen;

import core.GameCanvas2;
import core.GameState;
import core.Resources;
import data.LevelRecord;
import ui.Keys;
import ui.Rect;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class NameEntryScreen implements Screen {
	/**
	 * Game mode the score belongs to; copied into the record and passed on to RankingScreen.
	 */
	private int mode;
	private int score;
	/**
	 * 0 left soft, 1 left arrow, 2 right arrow, 3 current-letter box, 4 right soft, 5 name text
	 * box; pointerPressed, pointerReleased and keyReleased depend on this order.
	 */
	private Rect[] buttons = new Rect[6];
	private Rect panel;
	/**
	 * Index into letters of the letter shown in the box, kept within 0 to 25 by scrollLetters.
	 */
	private int letterIndex;
	private String name;
	private int scrollTimer = 0;
	private static final char[] letters = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
	private int pressedButton;
	private GameCanvas2 game;
	
	public NameEntryScreen(final GameCanvas2 game, final int gameMode, final int score) {
		this.game = game;
		this.score = score;
		mode = gameMode;
	}
	
	@Override
	public final void show() {
		Resources.loadImages(new int[]{ 2, 3, 4 });						//	LOAD IMAGE RESOURCES
		Resources.loadSprites(new int[]{ 1, 21 });
		Resources.loadFont(0);
		if (!Resources.systemFont) {
			Resources.loadFont(0);
		}
		int bw = Resources.sprites[1].getWidth();
		int bh = Resources.sprites[1].getHeight();
		buttons[0] = new Rect(0, GameCanvas2.screenHeight - bh, bw, bh);
		buttons[4] = new Rect(GameCanvas2.screenWidth - bw, GameCanvas2.screenHeight - bh, bw, bh);
		// The panel is half the height of image 3 and centred on the screen's middle, since its
		// top is a quarter of the image height above centre.
		int py = (GameCanvas2.screenHeight >> 1) - (Resources.images[3].getHeight() >> 2);
		panel = new Rect(bw, py, GameCanvas2.screenWidth - (bw << 1), Resources.images[3].getHeight() >> 1);
		// The text box is 20 pixels high, inset 20 on each side and ends 10 pixels above the
		// panel's centre line; the arrows and letter box start 10 below it.
		buttons[5] = new Rect(panel.x + 20, panel.centerY() - 20 - 10, panel.width - 40, 20);
		int bw2 = Resources.sprites[21].getWidth();
		int bh2 = Resources.sprites[21].getHeight();
		int py2 = panel.centerY() + 10;
		buttons[1] = new Rect(panel.x + 20, py2, bw2, bh2);
		buttons[2] = new Rect(panel.right() - 20 - bw2, py2, bw2, bh2);
		buttons[3] = new Rect(panel.centerX() - bw2 / 2, py2, bw2, bh2);
		letterIndex = 0;
		GameState.openStore(0);
		GameState.stores[0].load();
		// Prefills with the stored player's name so confirming without edits keeps it.
		name = GameState.player.name;
		System.out.println(name);
	}
	
	@Override
	public final void hide() {
		Resources.freeImages(new int[]{ 2, 3, 4 });
		Resources.freeSprites(new int[]{ 1, 21 });			
		Resources.freeFont(0);
	}
	
	@Override
	public final void pause() {
	}

	@Override
	public final void silence() {
		if (GameCanvas2.sound.isPlaying()) {
			GameCanvas2.sound.stop(0, -1);							//	SILENCE
		}
	}
	
	@Override
	public final void update(final long timeDelta) {
		// Scrolls once every fifth call: counting up from 0, the counter reaches 5 on the fifth
		// call and is reset. After reset sets it to -10, the values -5 and 0 pass the modulo test
		// but fail the > 0 check, so the next step waits 15 calls.
		if (++scrollTimer % 5 == 0 && scrollTimer > 0) {
			scrollLetters();
			scrollTimer = 0;
			game.repaint();
		}
	}
	
	private void scrollLetters() {
		// While both directions are held the two steps cancel out; each clamps at the ends rather
		// than wrapping from A to Z.
		if (Keys.isHeld(3)) { 
			letterIndex--;
			if (letterIndex < 0) {
				letterIndex = 0;
			}
		}
		if (Keys.isHeld(4)) { 
			letterIndex++;
			if (letterIndex > letters.length - 1) {
				letterIndex = letters.length - 1;
			}
		}
	}
	
	@Override
	public final void reset() {
		// Steps the letter at once, then holds off repeat steps until the counter climbs back
		// above zero.
		scrollTimer = -10;
		scrollLetters();
	}
	
	@Override
	public final void handleKey(final int keyCode) {						
		if (Keys.isLeftSoft(keyCode) || Keys.isPressed(-9999)) {
			// insert this level into the records
			LevelRecord r = new LevelRecord();
			r.mode = mode;
			r.status = 0;
			r.score = score;
			r.name = name;
			GameState.player.name = name;
			// The name is also written back to the player, so the next visit to this screen
			// prefills it.
			GameState.player.addRecord(r, true);
			if (!GameState.stores[0].exists()) {
				GameState.stores[0].create();							//	INITIALISE ON FIRST RUN
			}
			GameState.stores[0].save();								//	STORE
			game.setScreen(new RankingScreen(game, mode));
		}
		else if (Keys.isRightSoft(keyCode) || Keys.isPressed(8)) {
			int length;
			// Deleting from an empty name does nothing.
			if ((length = name.length()) > 0) {
				name = name.substring(0, length - 1);
			}
		}
		else if (Keys.isAction(5, keyCode)) {
			// Caps the name at eight characters; further presses are ignored.
			if (name.length() < 8) {
				name = name + letters[letterIndex];
			}
		}
		game.repaint();							//	REDRAW SCREEN
	}
	
	@Override
	public final void paint(final Graphics g) {
		
		//	DRAW BACKGROUND
		g.drawImage(Resources.images[2], 0, 0, 20);
		
		//	DRAW ITEMS
		Image temp = Resources.images[3];	// dialog background
		// Clipping to the panel band and drawing image 3 with anchor 6 (VCENTER | LEFT) on the
		// panel's centre line shows only its middle half, since the panel is half its height.
		g.setClip(0, panel.y, GameCanvas2.screenWidth, panel.height);
		for (int i = panel.x ; i < panel.right() ; ++i) {
			g.drawImage(temp, i, panel.centerY(), 6);
		}
		g.setClip(0, 0, GameCanvas2.screenWidth, GameCanvas2.screenHeight);
		g.setColor(0xffff00);
		g.drawLine(panel.x, panel.y, panel.right() - 1, panel.y);
		g.drawLine(panel.x, panel.bottom(), panel.right() - 1, panel.bottom());
		g.setColor(0);
		g.drawImage(Resources.images[4], panel.centerX(), panel.y, 3);
		g.setColor(0xffe700);
		g.drawRect(buttons[5].x, buttons[5].y, buttons[5].width, buttons[5].height);	// text box
		g.drawRect(buttons[3].x, buttons[3].y, buttons[3].width, buttons[3].height);	// active letter
		
		//	DRAW ARROWS
		Sprite spr = Resources.sprites[21];
		spr.setFrame(0);
		spr.setPosition(buttons[1].right() - spr.getWidth(), buttons[1].y);
		spr.paint(g);
		spr.setFrame(1);
		spr.setPosition(buttons[2].x, buttons[2].y);
		spr.paint(g);
		
		//	PRINT TEXT (SYSTEM OR BITMAP FONT)
		if (Resources.systemFont) {
			g.setFont(javax.microedition.lcdui.Font.getDefaultFont());
			g.setColor(0xd2c61c);
			int h = g.getFont().getHeight();
			g.drawString(name, buttons[5].x + 3, buttons[5].centerY() - h/2, Graphics.TOP | Graphics.LEFT);
			// The selector shows up to five letters: the current one in the box and up to two
			// neighbours on each side, spaced one box width apart and left out past A or Z; e.g.
			// letterIndex 1 draws only A, B, C and D.
			g.drawString("" + letters[letterIndex], buttons[3].centerX(), buttons[3].centerY() - h/2, Graphics.TOP | Graphics.HCENTER);
			if (letterIndex - 1 >= 0) {
				g.drawString("" + letters[letterIndex-1], buttons[3].centerX() - buttons[3].width, buttons[3].centerY() - h/2, Graphics.TOP | Graphics.HCENTER);
				if (letterIndex - 2 >= 0) {
					g.drawString("" + letters[letterIndex-2], buttons[3].centerX() - (buttons[3].width << 1), buttons[3].centerY() - h/2, Graphics.TOP | Graphics.HCENTER);
				}
			}
			if (letterIndex + 1 < letters.length) {
				g.drawString("" + letters[letterIndex+1], buttons[3].centerX() + buttons[3].width, buttons[3].centerY() - h/2, Graphics.TOP | Graphics.HCENTER);
				if (letterIndex + 2 < letters.length) {
					g.drawString("" + letters[letterIndex+2], buttons[3].centerX() + (buttons[3].width << 1), buttons[3].centerY() - h/2, Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
		else {
			// The bitmap font is given a VCENTER anchor at the box centre, so unlike the
			// system-font branch no half-height offset is subtracted.
			Resources.fonts[0].drawChars(g, name.toCharArray(), buttons[5].x + 3, buttons[5].centerY(), Graphics.VCENTER | Graphics.LEFT);
			Resources.fonts[0].drawChars(g, ("" + letters[letterIndex]).toCharArray(), buttons[3].centerX(), buttons[3].centerY(), Graphics.VCENTER | Graphics.HCENTER);
			if (letterIndex - 1 >= 0) {
				Resources.fonts[0].drawChars(g, ("" + letters[letterIndex-1]).toCharArray(), buttons[3].centerX() - buttons[3].width, buttons[3].centerY(), Graphics.VCENTER | Graphics.HCENTER);
				if (letterIndex - 2 >= 0) {
					Resources.fonts[0].drawChars(g, ("" + letters[letterIndex-2]).toCharArray(), buttons[3].centerX() - (buttons[3].width << 1), buttons[3].centerY(), Graphics.VCENTER | Graphics.HCENTER);
				}
			}
			if (letterIndex + 1 < letters.length) {
				Resources.fonts[0].drawChars(g, ("" + letters[letterIndex+1]).toCharArray(), buttons[3].centerX() + buttons[3].width, buttons[3].centerY(), Graphics.VCENTER | Graphics.HCENTER);
				if (letterIndex + 2 < letters.length) {
					Resources.fonts[0].drawChars(g, ("" + letters[letterIndex+2]).toCharArray(), buttons[3].centerX() + (buttons[3].width << 1), buttons[3].centerY(), Graphics.VCENTER | Graphics.HCENTER);
				}
			}
		}
		
		//	DRAW BUTTONS
		spr = Resources.sprites[1];
		spr.setFrame(3);
		spr.setPosition(buttons[0].x, buttons[0].y);
		spr.paint(g);
		spr.setFrame(10);
		spr.setPosition(buttons[4].x, buttons[4].y);
		spr.paint(g);
	}
	
	@Override
	public final void pointerPressed(final int x, final int y) {
		for (int i = 0 ; i < buttons.length ; ++i) {
			if (buttons[i].contains(x, y)) {
				pressedButton = i;
				switch (pressedButton) {
				case 0: game.keyPressed(-6); break;			//	left soft
				case 1: game.keyPressed(52); break;			//	arrow left
				case 2: game.keyPressed(54); break;			//	arrow right
				case 4: game.keyPressed(-7); break;			//	right soft
				default: game.keyPressed(53); break;		//	fire
				}
			}
		}
	}
	
	@Override
	public final void pointerReleased(final int x, int y) {
		// On a release away from the pressed button, the soft keys and the key 53 sent for the
		// letter and text boxes are cancelled, while the arrow keys are not.
		if (!buttons[pressedButton].contains(x, y)) {					//	POINTER MOVED OFF THE BUTTON
			switch (pressedButton) {
			case 0: Keys.cancel(-6); break;
			case 1: break;
			case 2: break;
			case 4: Keys.cancel(-7); break;
			default: Keys.cancel(53); break;
			}
		}
	}
	
	@Override
	public final void keyReleased(final int keyCode) {
		switch (pressedButton) {
		case 0:
			if (Keys.isPressed(-6)) {
				game.keyReleased(-6);
			}
			break;
		case 1:
			if (Keys.isPressed(52)) {
				game.keyReleased(52);
			}
			break;
		case 2:
			if (Keys.isPressed(54)) {
				game.keyReleased(54);
			}
			break;
		case 4:
			if (Keys.isPressed(-7)) {
				game.keyReleased(-7);
			}
			break;
		default:
			if (Keys.isPressed(53)) {
				game.keyReleased(53);
			}
			break;
		}
	}
}
