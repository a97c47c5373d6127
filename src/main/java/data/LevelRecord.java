package data;

/**
 * One entry of the rankings: a finished game of a level.
 */
public final class LevelRecord {

	/** The level played (0-4). */
	public int mode;

	public int status;

	public String name;

	public int score;
}
