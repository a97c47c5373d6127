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
  private int[] itable; 
  private int itable_total;
  
  private int[] order;
  private int rotationSpeed;
  private int spinSpeed;
  private int spinLimit;
  private int textWidth;
  private int slotRest;
  private int 
      pageHeight;
   private int  pageWidth;
  
  public MainMenuScreen(MainCanvas paramMainCanvas)
  {
    this.pageWidth = 0;
    this.pageHeight = 0;
    this.spinning = false;
    this.itable = new int[] { 0, 0, 0, 0, 0, 0 };
    this.spinSpeed = 0;
    this.itable_total = 5;
    this.order = new int[] { 0, 1, 2, 3, 4 };
    this.selected = 0;
    this.rotation = 0;
    this.rotationSpeed = 0;
    this.scrollOffset = 0;
    this.frameCount = 0L;
    
    this.slideX = 0;
    this.sliding = false;
    this.canvas = paramMainCanvas;
  }
  
  public final void enter()
  {
    GraphicsAssets.loadFonts(new int[] { 3 });
	  int[] itable = {1, 5, 26};
    GraphicsAssets.loadImages(itable);

    int[] sprites = {2, 0, 3, 46};
    GraphicsAssets.loadSprites(sprites);

    this.pageWidth = GraphicsAssets.sprites[2].getWidth();
    this.pageHeight = GraphicsAssets.sprites[2].getHeight();
    this.slotRest = this.pageHeight;
    this.spinLimit = ((GraphicsAssets.sprites[0].getWidth() >> 1) * 3);
    this.spinSpeed = this.spinLimit;
    this.itable = new int[] { this.slotRest, this.slotRest, this.slotRest, this.slotRest, this.slotRest, this.slotRest };
    this.spinning = false;
    
    this.state = 0;
    this.textWidth = (GraphicsAssets.sprites[46].getWidth() << 1);
    this.textX = ((MainCanvas.screenWidth - this.textWidth) >> 1);
    this.textY = (
      (MainCanvas.screenHeight - Renderer.getHeadingSpread(2)) >> 1) + 
      (GraphicsAssets.sprites[46].getWidth() >> 1);
    this.visibleHeight = Renderer.getHeadingSpread(1);

    this.instructionLines = Renderer.wrapText(MainCanvas.language.getText("INSTRUCTIONS"), this.textWidth, GraphicsAssets.fonts[3]);
    this.contentHeight = 
      (this.instructionLines.size() * GraphicsAssets.fonts[3].getHeight());
     
    this.creditLines = Renderer.wrapText("^ CASTLE DEFENDER ^ VER. 1.0.0 ^ EXAMPLE GAMES ^ SUPPORT@GAMES.EXAMPLE", this.textWidth, GraphicsAssets.fonts[3]);
    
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
      GameMidlet.gameScreen.switchScreen(8, null);
      break;
    case 3: 
      this.state = 3;
    }
  }
  
  // advances the fly-out of the menu items and the sideways slide
  private void animate()
  {
    int i;
    
	  int v = 1;
    if (this.spinning)
    {
      if (this.itable[0] == -(this.slotRest >> v))
      {
          if (this.spinSpeed == 0)
        {
          this.spinSpeed = (v<<v)/2 + 1;
        }
        else
        {
          this.spinSpeed <<= v;
          if (this.spinSpeed >= this.spinLimit) {
            applyPendingAction();
          }
        }
      }
      else
      {
        for (i = this.itable_total;  i>= 0; i--) {
          if (this.itable[i] != -(this.slotRest >> v))
          {
            if (this.itable[i] == 0) {
              this.itable[i] = -4;
            } else {
              this.itable[i] <<= v;
            }
            if (this.itable[i] < -(this.slotRest >> v)) {
              this.itable[i] = -(this.slotRest >> v);
            } else if ((this.itable[i] <= -(this.slotRest >> v)) && (i > 0)) {
              this.itable[(i - v)] = -4;
            }
            if ((i > 0) && (this.itable[(i - v)] == 0)) {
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
	  int zero2=0, one=1,two=2;
    this.frameCount +=one;
    int i;

    switch (this.state)
    {
      case 0: 
        if (!this.spinning && this.spinSpeed < this.spinLimit >> 2)
        {
          for (i =zero2;  i< 6; i++) {
            if (this.itable[i] != zero2) {
              if (this.itable[i] < two) {
                this.itable[i] = zero2;
              }
              this.itable[i] = this.itable[i] - (this.itable[i] >> one);
              if ((i < this.itable_total) && (this.itable[i] < this.slotRest >> one) && (this.itable[(i + one)] == this.slotRest)) {
                this.itable[(i + one)] -= one;
              }
              if ((i < this.itable_total) && (this.itable[(i + one)] == this.slotRest)) {
                i =6;
              }
            }
          }
        }

        // a quarter of the speed, rounded away from 0, so that either way it runs down to 0
        int turn = this.rotationSpeed + (this.rotationSpeed > 0 ? 3 : 0) >> two;
        this.rotation += turn;
        if (this.rotationSpeed !=zero2) {
          this.rotationSpeed -= turn;
        }
        if (this.rotation > 359) {
          this.rotation %= 360;
        }
        break;
      case 2: 
        if ((KeyActions.isDown(two)) && (this.contentHeight > this.visibleHeight))
        {
          if (this.visibleHeight + Math.abs(this.scrollOffset) < this.contentHeight) {
            this.scrollOffset -= two;
          }
        }
        else if ((KeyActions.isDown(one)) && (this.scrollOffset < zero2)) {
          this.scrollOffset += two;
        }
        break;
    }

    if ((!this.spinning) && (this.spinSpeed !=zero2))
    {
    	if (this.spinSpeed < two + two){
    		this.spinSpeed--;
    	}
      this.spinSpeed -= (this.spinSpeed >> two);
    }
      
    String a = new StringBuffer().append("itable :").append(this.spinSpeed).toString();
    System.out.println(a);

    animate();

    this.canvas.repaint();
  }
  
  public final void keyPressed(int paramInt)
  {
	  int zero2=0, one=1,two=2,three=3;
	  
    if (this.spinSpeed == zero2)
    {
      if (this.state == zero2 && KeyActions.isDown(three))
      {
        this.rotationSpeed -= 72;
        if (this.selected < this.order.length - one) {
          this.selected += one;
        } else {
          this.selected = zero2;
        }
      }
      if (this.state == zero2 && KeyActions.isDown(two+two))
      {
        this.rotationSpeed += 72;
        if (this.selected > 0) {
          this.selected -= one;
        } else {
          this.selected = (this.order.length - 1);
        }
      }
      if (this.state == zero2 && KeyActions.isDown(5))
      {
        selectOption(this.selected);
      }
      if (KeyActions.isCancel(paramInt)) {
        switch (state)
        {
        case 2: 
          this.pendingAction = zero2;
          this.sliding = true;
          this.slideX = -one;
          break;
        case 3: 
          this.pendingAction = zero2;
          this.sliding = true;
          this.slideX = -one;
        }
      }
    }
  }
  
  private void selectOption(int option)
  {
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
  
  public final void paint(Graphics paramGraphics)
  {
	  int zero=0; int one=1;
    paramGraphics.setClip(zero, zero, MainCanvas.screenWidth, MainCanvas.screenHeight);
    switch (state)
    {
    case 0: 
      Renderer.drawBackground(paramGraphics);

      if (this.sliding) {
        paramGraphics.translate(this.slideX, 0);
      }
      Renderer.drawHeading((MainCanvas.screenHeight - Renderer.getHeadingHeight(1)) >> 1, one, this.spinSpeed, paramGraphics);
      for (int i = 0; i < this.itable_total; i++)
      {
        if ((this.itable[i] != this.slotRest) && (this.itable[i] != -(this.slotRest >> one)))
        {
          if ((this.selected == i) && (!MainCanvas.pointerHeld)) {
            GraphicsAssets.sprites[2].setFrame((this.order[i] << 1) + one);
          } else {
            GraphicsAssets.sprites[2].setFrame(this.order[i] << 1);
          }
          GraphicsAssets.sprites[2].setPosition(
            (MainCanvas.screenWidth >> 1) + Renderer.cosOffset(i * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageWidth >> 1), 
            (MainCanvas.screenHeight >> 1) + Renderer.sinOffset(i * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageHeight >> 1) - this.itable[i]);

          GraphicsAssets.sprites[2].paint(paramGraphics);
          if (i == one)
          {
            GraphicsAssets.sprites[3].setFrame(MainCanvas.soundEnabled ? one : zero);
            GraphicsAssets.sprites[3].setPosition((MainCanvas.screenWidth >> 1) + Renderer.cosOffset(i * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageWidth >> 1), (MainCanvas.screenHeight >> 1) + Renderer.sinOffset(i * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageHeight >> 1) - this.itable[i]);

            GraphicsAssets.sprites[3].paint(paramGraphics);
          }
        }
      }
      Renderer.drawTitle(((MainCanvas.screenHeight - Renderer.getHeadingHeight(one)) >> 1) - this.spinSpeed, paramGraphics);
      break;
    case 2: 
      Renderer.drawBackground(paramGraphics);

      if (this.sliding) {
        paramGraphics.translate(this.slideX, 0);
      }
      Renderer.drawHeadingSpread((MainCanvas.screenHeight - Renderer.getHeadingSpread(2)) >> 1, 2, this.spinSpeed, paramGraphics);

      paramGraphics.setClip(this.textX + this.spinSpeed, this.textY, this.textWidth - (this.spinSpeed << 1), this.visibleHeight);

      Renderer.drawLines(paramGraphics, this.textX, this.textY + this.scrollOffset, this.instructionLines, GraphicsAssets.fonts[3]);

      paramGraphics.setClip(zero, zero, MainCanvas.screenWidth, MainCanvas.screenHeight);
      if (this.contentHeight > this.visibleHeight)
      {
        GraphicsAssets.sprites[4].setFrame(4);
        GraphicsAssets.sprites[4].setPosition(
          MainCanvas.screenWidth >> 1, (
          MainCanvas.screenHeight + Renderer.getHeadingSpread(2) >> 1) - 
          GraphicsAssets.sprites[4].getHeight());

        GraphicsAssets.sprites[4].paint(paramGraphics);
        GraphicsAssets.sprites[4].setFrame(5);
        GraphicsAssets.sprites[4].setPosition(
        		(  MainCanvas.screenWidth >> 1) + 
          GraphicsAssets.sprites[4].getWidth(), (
          MainCanvas.screenHeight + Renderer.getHeadingSpread(2) >> 1) - 
          GraphicsAssets.sprites[4].getHeight());

        GraphicsAssets.sprites[4].paint(paramGraphics);
      }
      if (GraphicsAssets.images[5] != null) {
        Renderer.drawTitle(((MainCanvas.screenHeight - Renderer.getHeadingSpread(2)) >> 1) - this.spinSpeed + (GraphicsAssets.images[5].getHeight() >> 2), paramGraphics);
      }
      Renderer.drawSoftkeys(2, paramGraphics);
      break;
    case 3: 
      Renderer.drawBackground(paramGraphics);

      if (this.sliding) {
        paramGraphics.translate(this.slideX, 0);
      }
      Renderer.drawHeadingSpread((MainCanvas.screenHeight - Renderer.getHeadingSpread(2)) >> 1, 2, this.spinSpeed, paramGraphics);

      paramGraphics.setClip(this.textX + this.spinSpeed, zero, this.textWidth - (this.spinSpeed << 1), MainCanvas.screenHeight);

      paramGraphics.drawImage(GraphicsAssets.images[26], MainCanvas.screenWidth >> one, this.creditsY, 17);

      Renderer.drawCenteredLines(paramGraphics, this.textX, this.creditsY + GraphicsAssets.images[26].getHeight(), this.textWidth, this.creditLines, GraphicsAssets.fonts[3]);

      paramGraphics.setClip(zero, zero, MainCanvas.screenWidth, MainCanvas.screenHeight);
      if (GraphicsAssets.images[5] != null) {
        Renderer.drawTitle(((MainCanvas.screenHeight - Renderer.getHeadingSpread(2)) >> 1) - this.spinSpeed + (GraphicsAssets.images[5].getHeight() >> 2), paramGraphics);
      }
      Renderer.drawSoftkeys(2, paramGraphics); 
    }
  }
  
  public final void pointerPressed(int paramInt1, int paramInt2)
  {
	  int one=1;
    switch (this.state)
    {
    case 0: 
      for (int j = 0; j < this.itable_total; j++) {
        if ((paramInt1 > (MainCanvas.screenWidth >> one) + Renderer.cosOffset(j * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageWidth >> one)) && (paramInt1 < (MainCanvas.screenWidth >> one) + Renderer.cosOffset(j * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageWidth >> one) + this.pageWidth) && (paramInt2 > (MainCanvas.screenHeight >> one) + Renderer.sinOffset(j * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageHeight >> one) - this.itable[j]) && (paramInt2 < (MainCanvas.screenHeight >> one) + Renderer.sinOffset(j * 72 - 90 + this.rotation, Renderer.menuRadius) - (this.pageHeight >> one) - this.itable[j] + 
          this.pageHeight))
        {
          selectOption(j);
          j = 5;
        }
      }
      break;
    case 2: 
      this.dragY = paramInt2;
      break; 
    }
    Renderer.handlePointer(paramInt1, paramInt2);
  }
  
  public final void pointerDragged(int paramInt)
  {
    switch (this.state)
    {
    case 2: 
      this.scrollOffset -= (this.dragY - paramInt);
      this.dragY = paramInt;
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
