/*
 * Declares the calls a screen receives: timed updates, painting onto an lcdui Graphics, key and
 * pointer input, visibility changes, and pause or silence requests.
 */
package app.screen;

import javax.microedition.lcdui.Graphics;

public interface Screen {
	
	//	EVENT MANAGEMENT
	
	void update(final long timeDelta);
	
	//	DRAWING
	
	void paint(final Graphics g);
	
	//	USER INPUT
	
	void reset();

	void handleKey(final int keyCode);

	void pointerPressed(final int x, final int y);

	void pointerReleased(final int x, final int y);

	void keyReleased(final int keyCode);
	
	//	NAVIGATION
	
	void hide();
	
	void show();
	
	//	ACTIVITY CONTROL
	
	void pause();
	
	void silence();
}
