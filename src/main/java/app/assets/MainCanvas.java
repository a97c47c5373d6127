/*
 * Runs the game loop and owns the active screen. A background thread calls the current Screen's
 * update about every 40 ms, while paint, key and pointer events go to the same Screen.
 * switchScreen builds a fresh screen for an index, calls exit on the old one and enter on the new
 * one. The first paint records the real screen size, initialises Renderer and opens screen 7.
 * Screen size, language, sound, pointer state and profiles live in static fields that the screens
 * read.
 */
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
  
  public static int profile = 0;
  
  public static PlayerData[] profiles;
  
  private Screen[] screens = new Screen[9];
  
  /**
   * Default size parsed from a WIDTHxHEIGHT string; the first paint overwrites both values with
   * the clip size, and a parse failure leaves both at 0.
   */
  static
  {
	  String size;
	  size="320x240";
    try
    {
      
      screenWidth   = Integer.valueOf(size.substring(0, size.indexOf("x"))).intValue();
      screenHeight  = Integer.valueOf(size.substring(size.indexOf("x") + 1)).intValue();
    }
    catch (Exception e)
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
    // The tracks are loaded, but sound starts switched off.
    sound.setEnabled(false);
    
    profiles = new PlayerData[3];
    profiles[0] = new PlayerData();
    profiles[1] = new PlayerData();
    profiles[2] = new PlayerData();
    loadSaveData(); // the saved profiles, so that an Exit before Play saves them back
    
    MainCanvas.profile = 0;
  }
  
  public static void loadSaveData()
  {
    if (SaveManager.canLoadGame("B")) {
    	saveStore.loadGame("B");
    }
  }
  
  public static void saveData()
  {
    saveStore.saveGame("B");
  }

  public final synchronized void switchScreen(int index, Object data)
  {
    KeyActions.reset();
    
    // A new instance is made on every switch, so a screen's state does not survive leaving it;
    // indices without a branch give null.
    this.screens[index] = 
      index == 0 ? new LanguageScreen(this) : 
      index == 7 ? new SplashScreen(this) : 
      index == 8 ? new ProfileSelectScreen(this) : 
      index == 5 ? new ShopScreen(this) : 
      index == 6 ? new GameScreen(this) : 
      index == 1 ? new MainMenuScreen(this) : 
      index == 3 ? new GameScreen2(this) : 
      null;
    
    if (this.screens[index] == null) {
      // An index with no screen changes nothing, and the current screen keeps running.
      return;
    }
    // Makes paint return early while exit and enter run.
    this.switching = true;
    if (currentScreen != null)
    {
      currentScreen.exit();
      // Clears the slot holding the old screen so it can be collected before the new one loads its
      // assets.
      for (int i = 0; i < 9; i++) {
        if (currentScreen == this.screens[i]) {
          this.screens[i] = null;
        }
      }
      currentScreen = null;
      System.gc();
    }
    this.screens[index].enter();
    currentScreen = this.screens[index];
    this.switching = false;
  }
  
  public final void hideNotify()
  {
    if (this.suspended) {
      return;
    }
    // The suspended flag makes repeated hide or show notifications take effect only once.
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
  
    // Menu music restarts on screens 1, 8 and 5 and the game track on screen 3; other screens stay
    // silent.
    if (currentScreen == this.screens[1] || currentScreen == this.screens[8] || currentScreen == this.screens[5]) {
      sound.play(0, -1);
    } else if (currentScreen == this.screens[3]) {
      sound.play(MusicTracks.gameTrack, -1);
    }
    repaint();
  }
  
  public final void run()
  {
    // Ends once the static thread field points to another thread.
    while (Thread.currentThread() == thread)
    {
      Thread.yield();
      // Allows at most one update per 40 ms, about 25 per second. The time is taken after update,
      // so a slow update stretches the interval.
      if (System.currentTimeMillis() - this.lastTick >= 40L)
      {
        // Holding the canvas lock keeps update from overlapping paint, keyReleased, the pointer
        // handlers and switchScreen, which are all synchronized.
        synchronized (this) {
          if (currentScreen != null) {
            currentScreen.update();
          }
        }
        this.lastTick = System.currentTimeMillis();
      }
    }
  }
  
  public final synchronized void paint(Graphics g)
  {
    if (this.switching) {
      return;
    }
    if (!this.started)
    {
      // Replaces the default size with the real clip before any screen's enter reads it.
      screenHeight = g.getClipHeight();
      screenWidth = g.getClipWidth();
      this.started = true;

      Renderer.init();
      this.switchScreen(7, null);
    }
    if (currentScreen != null)
    {
      g.setClip(0, 0, screenWidth, screenHeight);
        currentScreen.paint(g);
      
    }
  }
  
  protected final void keyPressed(int key)
  {
    // A key with a game action turns button highlighting back on.
    if (getGameAction(key) != 0) {
      pointerHeld = false;
    }
    KeyActions.press(key);
  }
  
  protected final synchronized void keyReleased(int key)
  {
    if (currentScreen != null) {
      // Screens see a key when it is released, before KeyActions is told of the release.
      currentScreen.keyPressed(key);
    }
    KeyActions.release(key);
  }
  
  protected final synchronized void pointerPressed(int x, int y)
  {
    pointerHeld = true;
    if (currentScreen != null) {
      currentScreen.pointerPressed(x, y);
    }
  }
  
  protected final synchronized void pointerDragged(int x, int y)
  {
    if (currentScreen != null) {
      // Screens get only the vertical drag position.
      currentScreen.pointerDragged(y);
    }
  }
  
  protected final synchronized void pointerReleased(int x, int y)
  {
    if (currentScreen != null) {
      currentScreen.pointerReleased();
    }
  }
}
