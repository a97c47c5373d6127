/*
 * Runs the startup sequence as a small state machine: stage 0 prints three strings from text set 0
 * and waits for a soft key that turns sound on or off, then stages 1 and 2 each show one image for
 * 3000 ms before handing over to MainMenu. advanceStage is the only place stage changes;
 * handleKey, pointer presses and the update countdown all funnel into it. Each stage frees the
 * image it loaded before loading the next, so only one splash image is held at a time.
 */
package app.screen;

import core.GameCanvas2;
import core.Resources;
import core.Settings;
import ui.Keys;
import javax.microedition.lcdui.Graphics;

public final class IntroScreen implements Screen {
	private GameCanvas2 game;
	/**
	 * 0 is the sound prompt, 1 the first image, 2 the second image; paint, handleKey, update and
	 * the pointer handlers all switch on it.
	 */
	private int stage;
	/**
	 * Remaining display time in milliseconds for stages 1 and 2.
	 */
	private long timer;
	
	
	public IntroScreen(final GameCanvas2 game) {
		this.game = game;
	}
	
	@Override
	public final void show() {
		stage = 0;
		Resources.loadTexts(0);
	}
	
	@Override
	public final void hide() {
	}
	
	@Override
	public final void pause() {
	}

	@Override
	public final void silence() {
	}
	
	@Override
	public final void update(final long timeDelta) {
		switch (stage) {
		case 1:
		case 2:
			// With timeDelta 50, 3000 ms reaches 0 after 60 calls and the 61st call advances;
			// stage 0 has no timeout and waits for a key.
			if (timer > 0) {
				timer -= timeDelta;
			}
			else {
				advanceStage();
			}
			break;
		}
	}
	
	private void advanceStage() {
		switch (stage) {
		case 0:
			Resources.loadImage(1);
			timer = 3000L;
			stage = 1;
			game.repaint();
			game.serviceRepaints();			// DRAW SCREEN NOW
			break;
			
		case 1:
			Resources.freeImage(1);
			Resources.loadImage(0);
			timer = 3000L;
			stage = 2;
			game.repaint();
			game.serviceRepaints();			// DRAW SCREEN NOW
			break;
			
		case 2:
			Resources.freeImage(0);
			// Music is stopped before the menu takes over, whichever sound choice was made.
			if (GameCanvas2.sound.isPlaying()) {
				GameCanvas2.sound.stop(0, -1);
			}
			game.setScreen(new MainMenu(game, 0));
			game.repaint();
			game.serviceRepaints();			// DRAW SCREEN NOW
			break;
		}
	}
	
	@Override
	public final void paint(final Graphics g) {
		switch (stage) {
			case 0:
				g.setColor(0xffffff);
				g.setFont(javax.microedition.lcdui.Font.getDefaultFont());
				
				g.drawString(Resources.texts[0].get(5), GameCanvas2.screenWidth/2, GameCanvas2.screenHeight/2, Graphics.TOP | Graphics.HCENTER);
				g.drawString(Resources.texts[0].get(6), 0, GameCanvas2.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
				g.drawString(Resources.texts[0].get(7), GameCanvas2.screenWidth, GameCanvas2.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
				break;
				
			case 1:
				g.drawImage(Resources.images[1], GameCanvas2.screenWidth/2, GameCanvas2.screenHeight/2, 3);
				break;
				
			case 2:
				g.drawImage(Resources.images[0], 0, 0, 20);
				break;
		}
	}
	
	@Override
	public final void reset() {
	}
	
	@Override
	public final void handleKey(final int keyCode) {
		switch (stage) {
		case 0:
			if (Keys.isLeftSoft(keyCode)) {
				Settings.soundEnabled = true;						// ENABLE SOUND
				GameCanvas2.sound.setEnabled(true);
				advanceStage();
			}
			else if (Keys.isRightSoft(keyCode)) {
				Settings.soundEnabled = false;						// DISABLE SOUND
				GameCanvas2.sound.setEnabled(false);
				advanceStage();
			}
			break;
			
		case 1:
		case 2:
			if (Keys.isAction(5, keyCode)) {
				advanceStage();
			}
			break;
		}
	}

	@Override
	public final void pointerPressed(final int x, final int y) {
		switch (stage) {
		case 0:
			// A tap on the left half of the screen becomes the left soft key and any other tap the
			// right one, so handleKey treats touch and keys the same way.
			if (x < GameCanvas2.screenWidth/2) game.keyPressed(-6);		//	left soft
			else game.keyPressed(-7);							//	right soft
			break;

		case 1:
		case 2:
			game.keyPressed(53);
			break;
		}
	}
	
	@Override
	public final void pointerReleased(final int x, final int y) {
	}
	
	@Override
	public final void keyReleased(final int keyCode) {
		switch (stage) {
		case 0:
			if (keyCode < GameCanvas2.screenWidth/2) game.keyReleased(-6);
			else game.keyReleased(-7);
			break;
					
		case 1:
		case 2:
			if (Keys.isPressed(53)) {
				game.keyReleased(53);
			}
			break;
		}
	}
}
