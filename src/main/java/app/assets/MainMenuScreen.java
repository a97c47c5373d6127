/*
 * Runs the main menu: five items placed on a circle that turns 72 degrees per step, plus
 * instruction and credits pages reached by sliding the screen sideways. state picks the page (0
 * menu, 2 instructions, 3 credits), and pendingAction holds what to do when a transition ends.
 * spinSpeed works as an opening amount for the heading, the title and the text clip. It starts at
 * spinLimit on each page and decays to 0 in update, and keys are ignored until it reaches 0.
 * Choosing the first item makes the items fly out and the heading close again, then loads saves
 * and opens screen 8.
 */
package app.assets;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import input.KeyActions;
import ui.Screen;

public final class MainMenuScreen
  implements Screen
{
	private boolean spinning; 
     private int state;
	private int selected;
	 private int rotation;
	 
  private int scrollOffset;

  private Vector instructionLines;
  
  private Vector creditLines;
    
  private long frameCount; 
  
  private boolean sliding; 
  private int slideX;

  private MainCanvas canvas;
  private int dragY;
  /**
   * Vertical lift per menu item: slotRest means not yet shown, 0 means at rest, and -(slotRest /
   * 2) means flown out. Paint hides both the first and the last of these.
   */
  private int[] itemOffsets; 
  private int itemCount;
  
  /**
   * Frame group for each ring slot; the frame is order[i] * 2, plus 1 when the item is selected.
   */
  private int[] order;
  /**
   * Pending rotation in degrees, fed into rotation a quarter at a time each tick.
   */
  private int rotationSpeed;
  private int spinSpeed;
  private int spinLimit;
  private int textWidth;
  private int slotRest;
  private int 
      pageHeight;
   private int  pageWidth;
  
  public MainMenuScreen(MainCanvas canvas)
  {
    this.pageWidth = 0;
    this.pageHeight = 0;
    this.spinning = false;
    this.itemOffsets = new int[] { 0, 0, 0, 0, 0, 0 };
    this.spinSpeed = 0;
    this.itemCount = 5;
    this.order = new int[] { 0, 1, 2, 3, 4 };
    this.selected = 0;
    this.rotation = 0;
    this.rotationSpeed = 0;
    this.scrollOffset = 0;
    this.frameCount = 0L;
    
    this.slideX = 0;
    this.sliding = false;
    this.canvas = canvas;
  }
  
  public final void enter()
  {
    GraphicsAssets.loadFonts(new int[] { 3 });
    GraphicsAssets.loadImages(new int[] { 1, 5, 26 });

    GraphicsAssets.loadSprites(new int[] { 2, 0, 3, 46 });

    this.pageWidth = GraphicsAssets.sprites[2].getWidth();
    this.pageHeight = GraphicsAssets.sprites[2].getHeight();
    this.slotRest = this.pageHeight;
    // One and a half sprite-0 widths, halved before multiplying; a width of 41 gives 20 * 3 = 60.
    this.spinLimit = ((GraphicsAssets.sprites[0].getWidth() >> 1) * 3);
    this.spinSpeed = this.spinLimit;
    this.itemOffsets = new int[] { this.slotRest, this.slotRest, this.slotRest, this.slotRest, this.slotRest, this.slotRest };
    this.spinning = false;
    
    this.state = 0;
    this.textWidth = (GraphicsAssets.sprites[46].getWidth() << 1);
    this.textX = ((MainCanvas.screenWidth - this.textWidth) >> 1);
    this.textY = (
      (MainCanvas.screenHeight - Renderer.getHeadingSpread(2)) >> 1) + 
      (GraphicsAssets.sprites[46].getWidth() >> 1);
    // The instruction window is as tall as heading spread 1, and text taller than that makes the
    // page scrollable.
    this.visibleHeight = Renderer.getHeadingSpread(1);

    this.instructionLines = Renderer.wrapText(MainCanvas.language.getText("INSTRUCTIONS"), this.textWidth, GraphicsAssets.fonts[3]);
    this.contentHeight = 
      (this.instructionLines.size() * GraphicsAssets.fonts[3].getHeight());
     
    this.creditLines = Renderer.wrapText("^ CASTLE DEFENDER ^ VER. 1.0.0 ^ EXAMPLE GAMES ^ SUPPORT@GAMES.EXAMPLE", this.textWidth, GraphicsAssets.fonts[3]);
    
    // Centres the credit lines together with image 26 above them vertically.
    this.creditsY = 
      ((MainCanvas.screenHeight - 
      (this.creditLines.size() * GraphicsAssets.fonts[3].getHeight() + 
      GraphicsAssets.images[26].getHeight()) >> 1));
  }
  
  public final void exit()
  {
	  GraphicsAssets.releaseFonts(new int[] { 3 });
    GraphicsAssets.releaseSprites(new int[] { 2, 3, 46 });
    System.out.println("HAJDOL SOM");
  }
  
  private int textX;
  private int textY;
  private int visibleHeight;
  private int contentHeight;
  private int creditsY;
  // action to run once the current transition has finished
private int pendingAction;
  
  private void applyPendingAction()
  {
    // Actions 0, 2 and 3 become the new state; action 1 loads saves and moves to screen 8, which
    // replaces this screen.
    switch (this.pendingAction)
    {
    case 0: 
      this.state = 0;
      break;
    case 2: 
      this.state = 2;
      break;
    case 1: 
      MainCanvas.loadSaveData();
      GameMidlet.canvas.switchScreen(8, null);
      break;
    case 3: 
      this.state = 3;
    }
  }
  
  // advances the fly-out of the menu items and the sideways slide
  private void animate()
  {
    int i;
    
    if (this.spinning)
    {
      // Item 0 moves last, so once it reaches the limit all items are gone. spinSpeed then grows
      // 2, 4, 8, ... and the pending action runs once it reaches spinLimit; with 60 that happens
      // on the sixth such tick.
      if (this.itemOffsets[0] == -(this.slotRest >> 1))
      {
          if (this.spinSpeed == 0)
        {
          this.spinSpeed = 2;
        }
        else
        {
          this.spinSpeed <<= 1;
          if (this.spinSpeed >= this.spinLimit) {
            applyPendingAction();
          }
        }
      }
      else
      {
        // Works from the last item back. Each offset goes 0, -4, -8, ..., doubling, and is clamped
        // at -(slotRest / 2), where paint hides it.
        for (i = this.itemCount;  i>= 0; i--) {
          if (this.itemOffsets[i] != -(this.slotRest >> 1))
          {
            if (this.itemOffsets[i] == 0) {
              this.itemOffsets[i] = -4;
            } else {
              this.itemOffsets[i] <<= 1;
            }
            if (this.itemOffsets[i] < -(this.slotRest >> 1)) {
              this.itemOffsets[i] = -(this.slotRest >> 1);
            } else if ((this.itemOffsets[i] <= -(this.slotRest >> 1)) && (i > 0)) {
              this.itemOffsets[(i - 1)] = -4;
            }
            // Stops at the first item still at rest, so the previous item waits until this one has
            // reached the limit.
            if ((i > 0) && (this.itemOffsets[(i - 1)] == 0)) {
              i = 0;
            }
          }
        }
      }
    }
    if (this.sliding)
    {
      this.slideX <<= 1;
      if (Math.abs(this.slideX) > MainCanvas.screenWidth << 1)
      {
        this.spinLimit = ((GraphicsAssets.sprites[0].getWidth() >> 1) * 3);
        this.spinSpeed = this.spinLimit;
        this.slideX = 0;
        this.sliding = false;
        applyPendingAction();
      }
    }
  }
  
  public final void update()
  {
    this.frameCount += 1;
    int i;

    switch (this.state)
    {
      case 0: 
        // Items drop in only when nothing is flying out and spinSpeed is below a quarter of
        // spinLimit, that is, once the heading has mostly opened.
        if (!this.spinning && this.spinSpeed < this.spinLimit >> 2)
        {
          for (i = 0; i < 6; i++) {
            if (this.itemOffsets[i] != 0) {
              if (this.itemOffsets[i] < 2) {
                this.itemOffsets[i] = 0;
              }
              // Halves the lift each tick with the remainder rounded up; values under 2 are zeroed
              // first so 1 cannot stick.
              this.itemOffsets[i] = this.itemOffsets[i] - (this.itemOffsets[i] >> 1);
              // The next item starts once this one is below half its lift, and the scan stops at
              // the first item still waiting, which staggers the drops.
              if ((i < this.itemCount) && (this.itemOffsets[i] < this.slotRest >> 1) && (this.itemOffsets[(i + 1)] == this.slotRest)) {
                this.itemOffsets[(i + 1)] -= 1;
              }
              if ((i < this.itemCount) && (this.itemOffsets[(i + 1)] == this.slotRest)) {
                i =6;
              }
            }
          }
        }

        // a quarter of the speed, rounded away from 0, so that either way it runs down to 0
        int turn = this.rotationSpeed + (this.rotationSpeed > 0 ? 3 : 0) >> 2;
        // One step of +72 turns by 18, 14, 10, 8, 6, 4, 3, 3, 2, 1, 1, 1, 1, which adds up to
        // exactly 72, so the ring lands one item further on. -72 mirrors this because '>>' rounds
        // down.
        this.rotation += turn;
        if (this.rotationSpeed != 0) {
          this.rotationSpeed -= turn;
        }
        if (this.rotation > 359) {
          this.rotation %= 360;
        }
        break;
      case 2: 
        // Scrolls 2 pixels per tick while held. scrollOffset is 0 at the top and goes negative as
        // the text moves up, stopping once visibleHeight plus its size reaches contentHeight.
        if ((KeyActions.isDown(2)) && (this.contentHeight > this.visibleHeight))
        {
          if (this.visibleHeight + Math.abs(this.scrollOffset) < this.contentHeight) {
            this.scrollOffset -= 2;
          }
        }
        else if ((KeyActions.isDown(1)) && (this.scrollOffset < 0)) {
          this.scrollOffset += 2;
        }
        break;
    }

    // spinSpeed loses a quarter each tick, plus 1 below 4 because a quarter of such values is 0.
    // For example, 60 goes 45, 34, 26, 20, 15, 12, 9, 7, 6, 5, 4, 3, 2, 1, 0.
    if ((!this.spinning) && (this.spinSpeed != 0))
    {
    	if (this.spinSpeed < 4){
    		this.spinSpeed--;
    	}
      this.spinSpeed -= (this.spinSpeed >> 2);
    }
      
    System.out.println("itable :" + this.spinSpeed);

    animate();

    this.canvas.repaint();
  }
  
  public final void keyPressed(int key)
  {
	  
    // Keys are ignored while spinSpeed is not 0, that is, while a page opens or the heading closes
    // after the fly-out.
    if (this.spinSpeed == 0)
    {
      // Direction comes from KeyActions' held state, not from the key argument. Each selection
      // step shifts rotation by 72 the other way, which keeps the selected item at angle -90,
      // where item 0 sits at rotation 0.
      if (this.state == 0 && KeyActions.isDown(3))
      {
        this.rotationSpeed -= 72;
        if (this.selected < this.order.length - 1) {
          this.selected += 1;
        } else {
          this.selected = 0;
        }
      }
      if (this.state == 0 && KeyActions.isDown(4))
      {
        this.rotationSpeed += 72;
        if (this.selected > 0) {
          this.selected -= 1;
        } else {
          this.selected = (this.order.length - 1);
        }
      }
      if (this.state == 0 && KeyActions.isDown(5))
      {
        selectOption(this.selected);
      }
      // Cancel on a text page slides back to the menu.
      if (KeyActions.isCancel(key)) {
        switch (state)
        {
        case 2: 
          this.pendingAction = 0;
          this.sliding = true;
          this.slideX = -1;
          break;
        case 3: 
          this.pendingAction = 0;
          this.sliding = true;
          this.slideX = -1;
        }
      }
    }
  }
  
  private void selectOption(int option)
  {
        // option is the ring slot; 1 toggles sound in place and 4 saves before quitting.
        switch (option)
        {
        case 0: 
          this.pendingAction = 1;
          this.spinning = true;
          break;
        case 2: 
          this.pendingAction = 2;
          this.slideX = -1;
          this.sliding = true;
          break;
        case 1: 
          Renderer.toggleSound(Renderer.soundOption);
          break;
        case 3: 
          this.pendingAction = 3;
          this.slideX = -1;
          this.sliding = true;
          break;
        case 4: 
          MainCanvas.saveData();
          GameMidlet.quit();
        }
  }
  
  public final void paint(Graphics g)
  {
    g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    switch (state)
    {
    case 0: 
      Renderer.drawBackground(g);

      // Translating after the background means only the content slides.
      if (this.sliding) {
        g.translate(this.slideX, 0);
      }
      Renderer.drawHeading((MainCanvas.screenHeight - Renderer.getHeadingHeight(1)) >> 1, 1, this.spinSpeed, g);
      for (int i = 0; i < this.itemCount; i++)
      {
        if ((this.itemOffsets[i] != this.slotRest) && (this.itemOffsets[i] != -(this.slotRest >> 1)))
        {
          if ((this.selected == i) && (!MainCanvas.pointerHeld)) {
            GraphicsAssets.sprites[2].setFrame((this.order[i] << 1) + 1);
          } else {
            GraphicsAssets.sprites[2].setFrame(this.order[i] << 1);
          }
          // Item i sits at angle i * 72 - 90 + rotation on a circle of Renderer.menuRadius around
          // the screen centre, centred on the sprite and raised by its lift. pointerPressed
          // repeats this formula and must match it.
          GraphicsAssets.sprites[2].setPosition(
            (MainCanvas.screenWidth >> 1) + Renderer.cosOffset(i * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageWidth >> 1), 
            (MainCanvas.screenHeight >> 1) + Renderer.sinOffset(i * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageHeight >> 1) - this.itemOffsets[i]);

          GraphicsAssets.sprites[2].paint(g);
          // Item 1 also gets sprite 3 drawn over it, using frame 1 when sound is on.
          if (i == 1)
          {
            GraphicsAssets.sprites[3].setFrame(MainCanvas.soundEnabled ? 1 : 0);
            GraphicsAssets.sprites[3].setPosition((MainCanvas.screenWidth >> 1) + Renderer.cosOffset(i * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageWidth >> 1), (MainCanvas.screenHeight >> 1) + Renderer.sinOffset(i * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageHeight >> 1) - this.itemOffsets[i]);

            GraphicsAssets.sprites[3].paint(g);
          }
        }
      }
      // Drawn last and raised by spinSpeed, so it settles into place as the page opens.
      Renderer.drawTitle(((MainCanvas.screenHeight - Renderer.getHeadingHeight(1)) >> 1) - this.spinSpeed, g);
      break;
    case 2: 
      Renderer.drawBackground(g);

      if (this.sliding) {
        g.translate(this.slideX, 0);
      }
      Renderer.drawHeadingSpread((MainCanvas.screenHeight - Renderer.getHeadingSpread(2)) >> 1, 2, this.spinSpeed, g);

      // The text window narrows by spinSpeed on each side, so it opens from the middle; textWidth
      // 200 with spinSpeed 60 shows 80 pixels.
      g.setClip(this.textX + this.spinSpeed, this.textY, this.textWidth - (this.spinSpeed << 1), this.visibleHeight);

      Renderer.drawLines(g, this.textX, this.textY + this.scrollOffset, this.instructionLines, GraphicsAssets.fonts[3]);

      // Restoring the full clip keeps the arrows and title from being cut by the text window.
      g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      if (this.contentHeight > this.visibleHeight)
      {
        GraphicsAssets.sprites[4].setFrame(4);
        GraphicsAssets.sprites[4].setPosition(
          MainCanvas.screenWidth >> 1, (
          MainCanvas.screenHeight + Renderer.getHeadingSpread(2) >> 1) - 
          GraphicsAssets.sprites[4].getHeight());

        GraphicsAssets.sprites[4].paint(g);
        GraphicsAssets.sprites[4].setFrame(5);
        GraphicsAssets.sprites[4].setPosition(
        		(  MainCanvas.screenWidth >> 1) + 
          GraphicsAssets.sprites[4].getWidth(), (
          MainCanvas.screenHeight + Renderer.getHeadingSpread(2) >> 1) - 
          GraphicsAssets.sprites[4].getHeight());

        GraphicsAssets.sprites[4].paint(g);
      }
      if (GraphicsAssets.images[5] != null) {
        Renderer.drawTitle(((MainCanvas.screenHeight - Renderer.getHeadingSpread(2)) >> 1) - this.spinSpeed + (GraphicsAssets.images[5].getHeight() >> 2), g);
      }
      Renderer.drawSoftkeys(2, g);
      break;
    case 3: 
      Renderer.drawBackground(g);

      if (this.sliding) {
        g.translate(this.slideX, 0);
      }
      Renderer.drawHeadingSpread((MainCanvas.screenHeight - Renderer.getHeadingSpread(2)) >> 1, 2, this.spinSpeed, g);

      // The credits use the same narrowing from the middle, but over the full screen height.
      g.setClip(this.textX + this.spinSpeed, 0, this.textWidth - (this.spinSpeed << 1), MainCanvas.screenHeight);

      g.drawImage(GraphicsAssets.images[26], MainCanvas.screenWidth >> 1, this.creditsY, 17);

      Renderer.drawCenteredLines(g, this.textX, this.creditsY + GraphicsAssets.images[26].getHeight(), this.textWidth, this.creditLines, GraphicsAssets.fonts[3]);

      g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      if (GraphicsAssets.images[5] != null) {
        Renderer.drawTitle(((MainCanvas.screenHeight - Renderer.getHeadingSpread(2)) >> 1) - this.spinSpeed + (GraphicsAssets.images[5].getHeight() >> 2), g);
      }
      Renderer.drawSoftkeys(2, g); 
    }
  }
  
  public final void pointerPressed(int x, int y)
  {
    switch (this.state)
    {
    case 0: 
      // Hit-tests the same rectangles as paint, with exclusive edges; setting j = 5 ends the loop
      // after the first hit.
      for (int j = 0; j < this.itemCount; j++) {
        if ((x > (MainCanvas.screenWidth >> 1) + Renderer.cosOffset(j * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageWidth >> 1)) && (x < (MainCanvas.screenWidth >> 1) + Renderer.cosOffset(j * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageWidth >> 1) + this.pageWidth) && (y > (MainCanvas.screenHeight >> 1) + Renderer.sinOffset(j * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageHeight >> 1) - this.itemOffsets[j]) && (y < (MainCanvas.screenHeight >> 1) + Renderer.sinOffset(j * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageHeight >> 1) - this.itemOffsets[j] + 
          this.pageHeight))
        {
          selectOption(j);
          j = 5;
        }
      }
      break;
    case 2: 
      // Remembers the press point so that drags scroll relative to it.
      this.dragY = y;
      break; 
    }
    Renderer.handlePointer(x, y);
  }
  
  public final void pointerDragged(int y)
  {
    switch (this.state)
    {
    case 2: 
      // The text follows the pointer, so dragging up by 10 lowers scrollOffset by 10. The result
      // is clamped to -(contentHeight - visibleHeight)..0, for example -180..0 for 300 pixels of
      // text in a 120 window; when the text fits, the second clamp ends at 0.
      this.scrollOffset -= (this.dragY - y);
      this.dragY = y;
      if (this.visibleHeight + Math.abs(this.scrollOffset) > this.contentHeight) {
        this.scrollOffset = -(this.contentHeight - this.visibleHeight);
      }
      if (this.scrollOffset > 0) {
        this.scrollOffset = 0;
      }
      break;
    }
  }
  
  public final void pointerReleased() {}
}
