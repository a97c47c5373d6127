/*
 * Creates one MainCanvas on the first start and shows it, passes pause and resume on to it, and on
 * quit stops the sound before giving up the display.
 */
package app.assets;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {

	public static MainCanvas canvas = null;
	public static GameMidlet instance = null;

	public GameMidlet() {
		instance = this;
	}

	protected void startApp() {

		// Only the first start builds the canvas; later restarts reuse it and call showNotify
		// instead.
		if (canvas == null) {
			canvas = new MainCanvas();
			
			
		} else {
			canvas.showNotify();
		}

		Display.getDisplay(this).setCurrent(canvas);

	}

	protected void pauseApp() {

		canvas.hideNotify();

	}

	public void destroyApp(boolean unconditional) {
	}

	public static void quit() {
		MainCanvas.sound.stop();
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

}
