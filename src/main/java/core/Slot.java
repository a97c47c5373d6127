package core;

/**
 * The kept game of one level: a game left from the pause panel waits here
 * until the level is entered again.
 */
public final class Slot {

    /** The kept game, null when none. */
    int[] game;

    /** A kept game waits. */
    public boolean isLocked() {
        return game != null;
    }

    public boolean isCharged() {
        return isLocked();
    }

    /** Keeps the running game as it is now. */
    public void activate() {
        game = GameState.session.save();
    }

    public void charge() {
        activate();
    }

    /** Drops the kept game. */
    public void use() {
        game = null;
    }
}
