/*
 * Shows a two-column, three-row grid of language buttons that drop into place one after another. A
 * key or a tap picks one, its TextBundle is loaded into MainCanvas.language, and the grid slides
 * off to the left before the canvas is asked for screen 6. MainCanvas calls enter to load and
 * measure sprite 1, then update each tick, which runs animate and a repaint, and it forwards input
 * to keyPressed and pointerPressed. A button's index is row * 2 + column everywhere: in
 * slotOffsets, in the sprite frame and in the language switch.
 */
package app.assets;

import javax.microedition.lcdui.Graphics;

import text.TextBundle;
import ui.Screen;
import input.KeyActions;

public final class LanguageScreen
  implements Screen
{
  private MainCanvas canvas;
  /**
   * Vertical lift per button, indexed row * 2 + column. A value equal to slotRest means the button
   * has not started dropping, so paint skips it and taps miss it; 0 means it sits in place.
   */
  private int[] slotOffsets = { 0, 0, 0, 0, 0, 0 };
  private int slotRest;
  private int itemWidth = 0;
  private int itemHeight = 0;
  private int baseY = 0;
  private int spacingX = 0;
  private int gap = 0;
  private int selectedColumn = 0;
  private int selectedRow = 0;
  private boolean changed = false;
  /**
   * Horizontal shift of the grid once a language is chosen; it starts at -1 and doubles each tick.
   */
  private int slideX = 0;
  
  public LanguageScreen(MainCanvas canvas)
  {
    this.canvas = canvas;
  }
  
  public final void enter()
  {
    GraphicsAssets.loadImages(new int[] { 1 });
    GraphicsAssets.loadSprites(new int[] { 1 });
    
    this.itemWidth = GraphicsAssets.sprites[1].getWidth();
    this.itemHeight = GraphicsAssets.sprites[1].getHeight();
    
    this.gap = (this.itemWidth / 7);
    // Centres three rows and two gaps vertically; '-' binds tighter than '>>', so the whole
    // difference is halved. With a 240-high screen, 70x40 buttons and a gap of 70 / 7 = 10, baseY
    // = (240 - 120 - 20) / 2 = 50.
    this.baseY = (MainCanvas.screenHeight - this.itemHeight * 3 - (this.gap << 1) >> 1);
    // Paint puts rows 0 and 2 at 2 * spacingX and row 1 at spacingX, so the middle row sits
    // further left. A 320-wide screen gives (320 - 140 - 10) / 3 = 56.
    this.spacingX = (MainCanvas.screenWidth - (this.itemWidth << 1) - this.gap) / 3;

    this.slotRest = this.itemHeight;
    // Every button starts at slotRest: hidden, and one full height above its place.
    this.slotOffsets = new int[] { this.itemHeight, this.itemHeight, this.itemHeight, this.itemHeight, this.itemHeight, this.itemHeight };
  }
  
  public final void exit()
  {
    GraphicsAssets.releaseImages(new int[] { 1 });
    GraphicsAssets.releaseSprites(new int[] { 1 });
  }
  
  // drops the buttons in one after another, then slides the screen away once a language is chosen
  private void animate()
  {
    for (int i = 0; i < 6; i++) {
      if (this.slotOffsets[i] != 0)
      {
        // Values below 2 are zeroed first, because halving 1 with the subtraction below would
        // leave it at 1 forever.
        if (this.slotOffsets[i] < 2) {
          this.slotOffsets[i] = 0;
        }
        // Removes half the lift each tick and rounds the remainder up, so 40 becomes 20, 10, 5, 3,
        // 2, 1 and then 0.
        this.slotOffsets[i] = (this.slotOffsets[i] - (this.slotOffsets[i] >> 1));
        // Once this button is below half its lift, the next one is nudged off slotRest so it
        // becomes visible and starts falling; this staggers the drops.
        if ((i < 5) && (this.slotOffsets[i] < this.slotRest >> 1) && (this.slotOffsets[(i + 1)] == this.slotRest)) {
          this.slotOffsets[(i + 1)] -= 1;
        }
        // Stops the scan at the first button still waiting, so later buttons stay untouched until
        // their turn.
        if ((i < 5) && (this.slotOffsets[(i + 1)] == this.slotRest)) {
          i = 6;
        }
      }
    }
    if (this.changed)
    {
      // Doubling from -1 moves the grid 1, 2, 4, ... pixels. On a 320-wide screen the check passes
      // at -1024, after ten ticks, and only then is screen 6 requested.
      this.slideX <<= 1;
      if (Math.abs(this.slideX) > MainCanvas.screenWidth << 1)
      {
        this.canvas.switchScreen(6, null);
      }
    }
  }
  
  public final void update()
  {
    animate();
    this.canvas.repaint();
  }
  
  public final void keyPressed(int key)
  {
    if (KeyActions.isAction(2, key))
    {
      if (this.selectedRow < 2) {
        this.selectedRow += 1;
      } else {
        this.selectedRow = 0;
      }
    }
    else if (KeyActions.isAction(1, key))
    {
      if (this.selectedRow > 0) {
        this.selectedRow -= 1;
      } else {
        this.selectedRow = 2;
      }
    }
    else if (KeyActions.isAction(3, key))
    {
      if (this.selectedColumn > 0) {
        this.selectedColumn -= 1;
      } else {
        this.selectedColumn = 1;
      }
    }
    else if (KeyActions.isAction(4, key))
    {
      if (this.selectedColumn < 1) {
        this.selectedColumn += 1;
      } else {
        this.selectedColumn = 0;
      }
    }
    else if (KeyActions.isAction(5, key)) {
      // Maps the grid position to one of six bundle resources; for example, row 2, column 1 gives
      // 5.
      switch ((this.selectedRow << 1) + this.selectedColumn)
      {
      case 0: 
        MainCanvas.language = 
          new TextBundle(GameMidlet.instance, "/lang/en/g.csr");
        break;
      case 1: 
        MainCanvas.language = 
          new TextBundle(GameMidlet.instance, "/lang/de/g.csr");
        break;
      case 2: 
        MainCanvas.language = 
          new TextBundle(GameMidlet.instance, "/lang/es/g.csr");
        break;
      case 3: 
        MainCanvas.language = 
          new TextBundle(GameMidlet.instance, "/lang/fr/g.csr");
        break;
      case 4: 
        MainCanvas.language = 
          new TextBundle(GameMidlet.instance, "/lang/tu/g.csr");
        break;
      case 5: 
        MainCanvas.language = 
          new TextBundle(GameMidlet.instance, "/lang/pt/g.csr");
      }
      // Starting the slide here lets animate hand over to screen 6 a few ticks later.
      this.changed = true;
      this.slideX = -1;
    }
  }
  
  public final void paint(Graphics g)
  {
    g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      Renderer.drawBackground(g);
    if (this.changed) {
      // Applied after the background, so only the buttons slide.
      g.translate(this.slideX, 0);
    }
    for (int i= 0; i < 3; i++) {
      for (int j = 0; j < 2; j++) 
      {
        if (this.slotOffsets[(i << 1) + j] != this.slotRest)
        {
          // Same position formula as in pointerPressed; the two must stay in step.
          int x = j * (this.itemWidth + this.gap) + (i == 1 ? this.spacingX : this.spacingX << 1);
          int y = i * (this.itemHeight + this.gap) + this.baseY - this.slotOffsets[(i << 1) + j];
          // Each button owns two frames: 2 * index for normal and the next one for highlighted.
          // While the pointer is in use, no button is highlighted.
          int frame = 
            MainCanvas.pointerHeld ? (i << 1) + j << 1 : ((i << 1) + j << 1) + highlight(this.selectedRow << 1, this.selectedColumn, (i << 1) + j);
          
          GraphicsAssets.sprites[1].setFrame(frame);
          GraphicsAssets.sprites[1].setPosition(x, y);
          GraphicsAssets.sprites[1].paint(g);
        }
      }
    }
  }
  
  // 1 when the button is the selected one (its row's first button plus the column), else 0
  private static int highlight(int rowStart, int column, int button)
  {
  	return (rowStart + column == button) ? 1 : 0;
  }

public final void pointerPressed(int x, int y)
  {
    // Tests the same rectangles as paint, with exclusive edges, and skips buttons not yet shown.
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < 2; j++) {
        if ((this.slotOffsets[(i << 1) + j] != this.slotRest) && (x > j * (this.itemWidth + this.gap) + (i == 1 ? this.spacingX : this.spacingX << 1)) && (x < j * (this.itemWidth + this.gap) + (i == 1 ? this.spacingX : this.spacingX << 1) + GraphicsAssets.sprites[1].getWidth()) && (y > i * (this.itemHeight + this.gap) + this.baseY - this.slotOffsets[(i << 1) + j]) && (y < i * (this.itemHeight + this.gap) + this.baseY - this.slotOffsets[(i << 1) + j] + GraphicsAssets.sprites[1].getHeight()))
        {
          this.selectedColumn = j;
          this.selectedRow = i;
          // Sends key code 53 through the canvas, which passes it to this screen's keyPressed and
          // then releases it in KeyActions, so a tap runs the same code as a key.
          this.canvas.keyReleased(53);
        }
      }
    }
  }
  
  public final void pointerDragged(int y) {}
  
  public final void pointerReleased() {}
}
