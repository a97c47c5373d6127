/*
 * Shows a dialog over a background with two soft-key buttons: the left one quits through
 * GameLauncher.quit and the right one returns to MainMenu with the returnScreen value this screen
 * was created with. show loads the images, sprite and texts and sizes the panel and buttons from
 * them; hide frees them again. Taps are turned into soft-key presses so handleKey treats touch and
 * keys the same way, with selected remembering which button a press belongs to.
 */
package app.screen;

import core.GameCanvas2;
import core.GameLauncher;
import core.Resources;
import ui.Keys;
import ui.Rect;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class MenuScreen implements Screen {
	
	/**
	 * Passed through unchanged to the MainMenu constructor when the dialog is dismissed.
	 */
	private int returnScreen;
	private Rect[] buttons = new Rect[2];
	private Rect panel;
	private int selected;
	private GameCanvas2 game;
	
	public MenuScreen(final GameCanvas2 game, final int returnScreen) {
		this.game = game;
		this.returnScreen = returnScreen;
	}
	
	@Override
	public final void show() {
		
		//	LOAD IMAGE RESOURCES
		Resources.loadImages(new int[]{ 2, 3, 4 });
		Resources.loadSprites(new int[]{ 1 });
		
		//	SETUP BUTTONS
		int bw = Resources.sprites[1].getWidth();
		int bh = Resources.sprites[1].getHeight();
		// The panel is centred vertically on the height of image 3 and spans the width between the
		// two button sprites, leaving one sprite width free on each side.
		int py = (GameCanvas2.screenHeight >> 1) - (Resources.images[3].getHeight() >> 1);
		panel = new Rect(bw, py, GameCanvas2.screenWidth - (bw << 1), Resources.images[3].getHeight());
		// Buttons sit in the bottom corners, index 0 left and 1 right, matching soft keys -6 and
		// -7.
		buttons[0] = new Rect(0, GameCanvas2.screenHeight - bh, bw, bh);
		buttons[1] = new Rect(GameCanvas2.screenWidth - bw, GameCanvas2.screenHeight - bh, bw, bh);
		
		//	LOAD TEXTS AND FONT
		Resources.loadTexts(0);
		// The bitmap font is loaded only when the system font is not in use; paint picks the same
		// branch.
		if (!Resources.systemFont) {
			Resources.loadFont(0);
		}
	}
	
	@Override
	public final void hide() {
		Resources.freeImages(new int[]{ 2, 3, 4 });						//	RELEASE MEMORY
		Resources.freeSprites(new int[]{ 1 });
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
	}
	
	@Override
	public final void paint(Graphics g) {
		
		//	DRAW BACKGROUND
		g.drawImage(Resources.images[2], 0, 0, 20);
		
		//	DRAW DIALOG
		for (int i = panel.x ; i < panel.right() ; ++i) {
			g.drawImage(Resources.images[3], i, panel.y, 20);
		}
		g.setColor(0xffff00);
		g.drawLine(panel.x, panel.y, panel.right() - 1, panel.y);
		g.drawLine(panel.x, panel.bottom(), panel.right() - 1, panel.bottom());
		g.setColor(0);
		g.drawImage(Resources.images[4], panel.centerX(), panel.y, 3);
		
		//	PRINT TEXT (SYSTEM OR BITMAP FONT)
		if (Resources.systemFont) {
			g.setFont(javax.microedition.lcdui.Font.getDefaultFont());
			g.setColor(0xd2c61c);
			g.drawString(Resources.texts[0].get(2), GameCanvas2.screenWidth >> 1, (GameCanvas2.screenHeight >> 1) - (javax.microedition.lcdui.Font.getDefaultFont().getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
			g.setColor(0);
		}
		else {
			Resources.fonts[0].drawChars(g, Resources.texts[0].get(2).toCharArray(), GameCanvas2.screenWidth >> 1, GameCanvas2.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
		}
		
		//	DRAW BUTTONS
		Sprite spr = Resources.sprites[1];
		spr.setFrame(3);
		spr.setPosition(buttons[0].x, buttons[0].y);
		spr.paint(g);
		spr.setFrame(4);
		spr.setPosition(buttons[1].x, buttons[1].y);
		spr.paint(g);
	}
	
	@Override
	public final void reset() {
	}
	@Override
	public final void handleKey(final int keyCode) {
		if (Keys.isLeftSoft(keyCode)) {
			GameLauncher.quit();
		}
		else if (Keys.isRightSoft(keyCode)) {
			game.setScreen(new MainMenu(game, returnScreen));
		}
		game.repaint();
	}
	
	@Override
	public final void pointerPressed(final int x, final int y) {
		for (int i = 0 ; i < buttons.length ; ++i) {
			if (buttons[i].contains(x, y)) {
				selected = i;
				switch (selected) {
				case 0: game.keyPressed(-6); break;			//	left soft
				case 1: game.keyPressed(-7); break;			//	right soft
				default: game.keyPressed(53); break;		//	fire
				}
				return;
			}
		}
	}
	
	@Override
	public final void pointerReleased(final int x, final int y) {
		// A release outside the pressed button cancels that button's key and then re-runs
		// pointerPressed at the release point, so a drag ending on the other button presses that
		// one instead.
		if (!buttons[selected].contains(x, y)) {					
			switch (selected) {
			case 0: Keys.cancel(-6); break;
			case 1: Keys.cancel(-7); break;
			default: Keys.cancel(53); break;
			}
			pointerPressed(x, y);
		}
	}
	
	@Override
	public final void keyReleased(final int keyCode) {
		// Only the key tied to the last touched button is released, and only while it is still
		// down.
		switch (selected) {
		case 0:
			if (Keys.isPressed(-6)) {
				game.keyReleased(-6);
			}
			break;
		case 1:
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
