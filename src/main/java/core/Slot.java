package core;

/**
 * The kept game of one level: a game left from the pause panel waits here,
 * and in the record store of the slot's number, until the level is entered again.
 */
public final class Slot {

    private final int index;

    Slot(int index) {
        this.index = index;
    }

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
        GameState.stores[index].save();
    }

    /** Makes the store for a game to be kept in. */
    public void charge() {
        GameState.stores[index].create();
    }

    /** Drops the kept game. */
    public void use() {
        if (isLocked()) {
            GameState.stores[index].delete();
        }
        game = null;
    }
}
