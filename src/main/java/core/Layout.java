package core;

/**
 * Sizes of the play area, set by GameScreen and read by the board's drawing.
 */
public final class Layout {

    /** Side of one cell in pixels. */
    public static int unit;

    /** Pixels per board unit (the board is 48 units wide) in 24.8 fixed point. */
    public static int scale;

    /** How far the cursor frame (layer 10) reaches out of its cell. */
    public static int leftInset;

    /** How far the pick frame (layer 18) reaches out of its cell. */
    public static int rightInset;
}
