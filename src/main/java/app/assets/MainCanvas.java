package app.assets;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import ui.Screen;
import audio.SoundPlayer;
import text.TextBundle;
import input.KeyActions;

public final class MainCanvas
  extends GameCanvas
  implements Runnable
{
  public static int screenWidth = 0;
  public static int screenHeight = 0;
 
  private boolean suspended;
  private boolean switching;
  private boolean started;
  private long lastTick;
  private static Thread thread;
  private static SaveManager saveStore = new SaveManager();
  public static TextBundle language;
  public static boolean soundEnabled = false;
  
  public static SoundPlayer sound;
  public static boolean pointerHeld = false;
  
  private static Screen currentScreen;
  
  public static int level = 0;
  
  public static PlayerData[] panels;
  
  private Screen[] screens = new Screen[9];
  
  static
  {
	  String str1;
	  str1="320x240";
    try
    {
      
      screenWidth   = Integer.valueOf(str1.substring(0, str1.indexOf("x"))).intValue();
      screenHeight  = Integer.valueOf(str1.substring(str1.indexOf("x") + 1)).intValue();
    }
    catch (Exception localException)
    {
    }
  }
  
  public MainCanvas()
  {
    super(false);
    super.setFullScreenMode(true);

    thread = new Thread(this);
    thread.start();

    this.suspended = false;
    this.switching = false;
    this.started = false;

    this.lastTick = 0L;

    KeyActions.canvas = this;

    sound = new SoundPlayer(1);
    sound.load(MusicTracks.trackFiles, MusicTracks.trackLoops, MusicTracks.trackVolumes);
    sound.setEnabled(false);
    
    panels = new PlayerData[3];
    panels[0] = new PlayerData();
    panels[1] = new PlayerData();
    panels[2] = new PlayerData();
    loadSaveData(); // the saved profiles, so that an Exit before Play saves them back
    
    MainCanvas.level = 0;
  }
  
  public static void loadSaveData()
  {
    String str = "B";
    if (SaveManager.canLoadGame2(str)) {
    	saveStore.loadGame2(str);
    }
  }
  
  public static void saveData()
  {
    String str = "B";

    saveStore.saveGame2(str);
  }

  public final synchronized void switchScreen(int paramInt, Object paramObject)
  {
    KeyActions.reset();
    
    this.screens[paramInt] = 
      paramInt == 0 ? new LanguageScreen(this) : 
      paramInt == 7 ? new SplashScreen(this) : 
      paramInt == 8 ? new ProfileSelectScreen(this) : 
      paramInt == 5 ? new ShopScreen(this) : 
      paramInt == 6 ? new GameScreen(this) : 
      paramInt == 1 ? new MainMenuScreen(this) : 
      paramInt == 3 ? new GameScreen2(this) : 
      null;
    
    if (this.screens[paramInt] == null) {
      return;
    }
    this.switching = true;
    if (currentScreen != null)
    {
      currentScreen.exit();
      for (int i = 0; i < 9; i++) {
        if (currentScreen == this.screens[i]) {
          this.screens[i] = null;
        }
      }
      currentScreen = null;
      System.gc();
    }
    this.screens[paramInt].enter();
    currentScreen = this.screens[paramInt];
    this.switching = false;
  }
  
  public final void hideNotify()
  {
    if (this.suspended) {
      return;
    }
    this.suspended = true;
    sound.stop();
    if (currentScreen == this.screens[3]) {
      GameScreen2.pause();
    }
  }
  
  public final void showNotify()
  {
    if (!this.suspended) {
      return;
    }
    this.suspended = false;
  
    if (currentScreen == this.screens[1] || currentScreen == this.screens[8] || currentScreen == this.screens[5]) {
      sound.play(0, -1);
    } else if (currentScreen == this.screens[3]) {
      sound.play(MusicTracks.gameTrack, -1);
    }
    repaint();
  }
  
  public final void run()
  {
    while (Thread.currentThread() == thread)
    {
      Thread.yield();
      if (System.currentTimeMillis() - this.lastTick >= 40L)
      {
        synchronized (this) {
          if (currentScreen != null) {
            currentScreen.update();
          }
        }
        this.lastTick = System.currentTimeMillis();
      }
    }
  }
  
  public final synchronized void paint(Graphics paramGraphics)
  {
    if (this.switching) {
      return;
    }
    if (!this.started)
    {
      screenHeight = paramGraphics.getClipHeight();
      screenWidth = paramGraphics.getClipWidth();
      this.started = true;

      Renderer.init();
      this.switchScreen(7, null);
    }
    if (currentScreen != null)
    {
      paramGraphics.setClip(0, 0, screenWidth, screenHeight);
        currentScreen.paint(paramGraphics);
      
    }
  }
  
  protected final void keyPressed(int paramInt)
  {
    if (getGameAction(paramInt) != 0) {
      pointerHeld = false;
    }
    KeyActions.press(paramInt);
  }
  
  protected final synchronized void keyReleased(int paramInt)
  {
    if (currentScreen != null) {
      currentScreen.keyPressed(paramInt);
    }
    KeyActions.release(paramInt);
  }
  
  protected final synchronized void pointerPressed(int paramInt1, int paramInt2)
  {
    pointerHeld = true;
    if (currentScreen != null) {
      currentScreen.pointerPressed(paramInt1, paramInt2);
    }
  }
  
  protected final synchronized void pointerDragged(int paramInt1, int paramInt2)
  {
    if (currentScreen != null) {
      currentScreen.pointerDragged(paramInt2);
    }
  }
  
  protected final synchronized void pointerReleased(int paramInt1, int paramInt2)
  {
    if (currentScreen != null) {
      currentScreen.pointerReleased();
    }
  }
}
