package app.assets;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {

	public static MainCanvas gameScreen = null;
	public static GameMidlet instance = null;

	public GameMidlet() {
		instance = this;
	}

	protected void startApp() {

		if (gameScreen == null) {
			gameScreen = new MainCanvas();
			
			
		} else {
			gameScreen.showNotify();
		}

		Display.getDisplay(this).setCurrent(gameScreen);

	}

	protected void pauseApp() {

		gameScreen.hideNotify();

	}

	public void destroyApp(boolean unconditional) {
	}

	public static void quit() {
		MainCanvas.sound.stop();
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

}
