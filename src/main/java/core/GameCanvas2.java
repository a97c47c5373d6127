package core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import app.screen.LanguageScreen;
import app.screen.Screen;
import audio.SoundPlayer;
import ui.Keys;

/**
 * The canvas of the game: runs the current screen, passes it the keys and
 * pointer events, and calls its update about every 40 ms.
 */
public final class GameCanvas2 extends GameCanvas implements Runnable {

	/** The size of the screen, set on the first paint. */
	public static int width, height, screenWidth, screenHeight;

	public static boolean touchScreen;

	/** The one music player; the screens call it sound, audio or music. */
	public static SoundPlayer sound, audio, music;

	private static final String[] tracks = { "/sound/menu.mid", "/sound/game.mid" };

	private Screen screen;

	private boolean started;

	public GameCanvas2() {
		super(false);
		setFullScreenMode(true);
		touchScreen = hasPointerEvents();
		sound = audio = music = new SoundPlayer(2);
		sound.load(tracks, new byte[] { -1, -1 }, new byte[] { 4, 4 });
		Keys.canvas = this;
		new Thread(this).start();
	}

	/**
	 * Hides the current screen and shows the next one.
	 */
	public void setScreen(Screen next) {
		Screen previous = screen;
		screen = null;
		if (previous != null) {
			previous.hide();
		}
		next.show();
		screen = next;
	}

	public void run() {
		long last = System.currentTimeMillis();
		while (true) {
			long now = System.currentTimeMillis();
			Screen current = screen;
			if (current != null) {
				current.update(now - last);
			}
			last = now;
			repaint();
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
			}
		}
	}

	public void paint(Graphics g) {
		if (!started) {
			started = true;
			width = screenWidth = getWidth();
			height = screenHeight = getHeight();
			Resources.loadFont(1);			// the score digits, drawn in every language
			setScreen(new LanguageScreen(this));
		}
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		Screen current = screen;
		if (current != null) {
			current.paint(g);
		}
	}

	public void keyPressed(int key) {
		Keys.press(key);
		if (screen != null) {
			screen.reset();
		}
	}

	public void keyReleased(int key) {
		if (screen != null && Keys.isPressed(key)) {
			screen.handleKey(key);
		}
		Keys.release(key);
	}

	protected void pointerPressed(int x, int y) {
		if (screen != null) {
			screen.pointerPressed(x, y);
		}
	}

	protected void pointerReleased(int x, int y) {
		if (screen != null) {
			screen.pointerReleased(x, y);
			screen.keyReleased(x);
		}
	}

	protected void hideNotify() {
		if (screen != null) {
			screen.pause();
			screen.silence();
		}
	}
}
