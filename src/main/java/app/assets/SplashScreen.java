/*
 * Shows two centred full-screen images in turn, image 8 and then image 9, for 80 update calls
 * each, then switches the canvas to screen 0. enter() loads the images that paint uses and exit()
 * releases them, while update() counts frames, advances the phase and repaints.
 */
package app.assets;

import javax.microedition.lcdui.Graphics;

import input.KeyActions;
import ui.Screen;

public final class SplashScreen implements Screen {
    private MainCanvas canvas;
    private int phase = 0;
    private int frameCounter = 0;

    public SplashScreen(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public void enter() {
        System.out.println("bs");
        GraphicsAssets.loadImages(new int[]{9, 8, 23});
    }

    public void exit() {
        GraphicsAssets.releaseImages(new int[]{9, 8, 23});
    }

    public void update() {
        System.out.println("update");
        ++this.frameCounter;
        // The counter restarts only between the two phases; the second time it reaches 80, the
        // screen switch happens.
        if (this.frameCounter == 80) {
            if (this.phase == 0) {
                this.phase = 1;
                this.frameCounter = 0;
            } else {
                GameMidlet.canvas.switchScreen(0, null);
            }
        }

        this.canvas.repaint();
    }

    public void keyPressed(int keyCode) {
        KeyActions.isAction(5, keyCode);
    }

    public void paint(Graphics g) {
      System.out.println("paint");
      g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      g.setColor(0);
      switch(this.phase) {
      case 0:
         Renderer.clearScreen(g);
         // drawImage anchor 3 is HCENTER | VCENTER, which centres the image on the screen.
         g.drawImage(GraphicsAssets.images[8], MainCanvas.screenWidth >> 1, MainCanvas.screenHeight >> 1, 3);
         break;
      case 1:
         g.setColor(0);
         g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
         g.drawImage(GraphicsAssets.images[9], MainCanvas.screenWidth >> 1, MainCanvas.screenHeight >> 1, 3);
      }

   }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int keyCode) {
    }

    public void pointerReleased() {
    }
}
