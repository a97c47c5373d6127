package core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet of the game: shows the canvas, which starts at the language screen.
 */
public final class GameLauncher extends MIDlet {

	public static GameLauncher midlet;

	private GameCanvas2 canvas;

	public GameLauncher() {
		midlet = this;
	}

	protected void startApp() {
		if (canvas == null) {
			GameState.openStore(0); // the rankings, known before any board can end
			GameState.stores[0].load();
			canvas = new GameCanvas2();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		GameCanvas2.sound.stop();
	}

	/** Ends the MIDlet. */
	public static void quit() {
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}
}
