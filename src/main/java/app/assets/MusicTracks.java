/*
 * Holds the four music resource paths with loop and volume bytes per track, and the indexes for
 * game, win and loss music.
 */
package app.assets;

public final class MusicTracks
{
  public static int gameTrack = 1;
  public static int winTrack = 2;
  public static int lostTrack = 3;
  public static final String[] trackFiles = { "/menu.mid", "/game.mid", "/win.mid", "/lost.mid" };
  
  public static final byte[] trackLoops = { 0, 0, 0, 0 };
  public static final byte[] trackVolumes = { 4, 4, 4, 4 };
}
