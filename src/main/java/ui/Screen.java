package ui;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of game 1, run by MainCanvas: entered, updated every tick, painted,
 * and told of keys (on release) and of the pointer.
 */
public interface Screen {
	void enter();

	void exit();

	void update();

	void paint(Graphics g);

	void keyPressed(int key);

	void pointerPressed(int x, int y);

	void pointerDragged(int y);

	void pointerReleased();
}
