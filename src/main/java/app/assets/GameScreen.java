/*
 * Shows a panel that slides in and asks whether to enable sounds, then slides the whole view left
 * and switches to screen 1 once the player confirms or cancels. enter loads the assets and sets
 * the slide-in offset. update eases that offset toward zero and grows the exit slide, and paint
 * draws from both values. The fonts[0] and images[2] that paint uses come from what enter loads.
 */
package app.assets;

import javax.microedition.lcdui.Graphics;

import ui.Screen;
import input.KeyActions;

public final class GameScreen implements Screen {

	private MainCanvas game;

	/**
	 * Clip half-width that the prompt text reaches once the panel has fully arrived: three halves
	 * of sprite 0's width.
	 */
	private int slideDistance;
	/**
	 * Starts at slideDistance and drops to 0; every panel element is offset by it.
	 */
	private int panelSlide = 0; // current animation
	private boolean sliding = false;
	private int slideX = 0;

	private char[] soundText;

	public GameScreen(MainCanvas game) {
		this.game = game;
	}

	public final void enter() {

		int[] imgs = {1, 2};
		GraphicsAssets.loadImages(imgs);

		int[] lyr = { 2, 0, 3, 4, 5, 45 };
		GraphicsAssets.loadSprites(lyr);

		int[] fnt = {0};
		GraphicsAssets.loadFonts(fnt);

		this.slideDistance = (GraphicsAssets.sprites[0].getWidth() >> 1) * 3;

		this.panelSlide = this.slideDistance;
		soundText = MainCanvas.language.getText("ENABLE_SOUNDS").toCharArray();
	}

	public final void exit() {
		GraphicsAssets.releaseImages(new int[] {2});
	}

	public final void update() {
		// Each update removes a quarter of the offset, and under 4 it first removes one so it
		// lands exactly on 0; from 12 it goes 9, 7, 6, 5, 4, 3, 2, 1, 0.
		if (this.panelSlide != 0) {
			if (this.panelSlide < 4) {
				this.panelSlide--;
			}

			this.panelSlide -= this.panelSlide >> 2;
		}

		if (this.sliding) {

			// Starting from -1, the offset doubles each update; on a 240-wide screen it first
			// passes 480 at -512, after nine doublings, and only then is screen 1 shown.
			this.slideX <<= 1;
			if (Math.abs(this.slideX) > MainCanvas.screenWidth << 1) {
				this.game.switchScreen(1, null);
			}
		}

		this.game.repaint();
	}

	/**
	 * Confirm and cancel both start the exit slide, but only confirm passes Renderer.soundOn to
	 * setSound.
	 */
	public final void keyPressed(int key) {
		if (KeyActions.isConfirm(key)) {
			Renderer.setSound(Renderer.soundOn);
			this.sliding = true;
			this.slideX = -1;
		} else if (KeyActions.isCancel(key)) {
			this.sliding = true;
			this.slideX = -1;
		}
	}

	public final void paint(Graphics g) {

		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		Renderer.drawBackground(g);

		if (this.sliding) {
			g.translate(this.slideX, 0);
		}

		Renderer.drawPanel((MainCanvas.screenHeight - Renderer
				.getPanelHeight(0)) >> 1, 0, panelSlide, g);

		g.drawImage(GraphicsAssets.images[2], MainCanvas.screenWidth >> 1,
				((MainCanvas.screenHeight - Renderer.getPanelHeight(0)) >> 1)
						- (GraphicsAssets.images[2].getHeight() >> 4)
						- panelSlide, Graphics.HCENTER | Graphics.TOP);

		Renderer.drawFrame(Renderer.margin + panelSlide, 
				(MainCanvas.screenHeight - (GraphicsAssets.fonts[0].getHeight() << 1)) >> 1
				, MainCanvas.screenWidth - (Renderer.margin << 1)
						- (panelSlide << 1), (GraphicsAssets.fonts[0].getHeight() << 1),
				true, g);

		// Clip centred on the screen with half-width slideDistance minus panelSlide, so the text
		// is revealed from the middle outward as the panel settles.
		g.setClip((MainCanvas.screenWidth >> 1)
				- (slideDistance - panelSlide), 0, (slideDistance - panelSlide)
				<< 1, MainCanvas.screenHeight);

		GraphicsAssets.fonts[0].drawChars(g, soundText, (MainCanvas.screenWidth >> 1)
				+ panelSlide, MainCanvas.screenHeight >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		// Restores the full clip so the soft keys drawn next are not cut off.
		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

		Renderer.drawLeftSoftKey(0, g);
		Renderer.drawRightSoftKey(1, g);

	}

	public final void pointerDragged(int key) {
	}

	public final void pointerPressed(int x, int y) {
		// Touches are ignored until the panel has finished sliding in.
		if (this.panelSlide == 0) {
			Renderer.handlePointer(x, y);
		}
	}

	public final void pointerReleased() {
	}
}
