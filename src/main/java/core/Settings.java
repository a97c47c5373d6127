package core;

/**
 * The player's choices.
 */
public final class Settings {

	/** Sound chosen on the intro screen. */
	public static boolean soundEnabled;
}
