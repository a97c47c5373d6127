package ui;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

/**
 * The keys held down, and what they mean. Actions: 1 up, 2 down, 3 left,
 * 4 right, 5 fire (number keys 2, 8, 4, 6, 5 or the canvas' game actions).
 */
public final class Keys {

	/** The canvas that tells the game action of a key. */
	public static Canvas canvas;

	/**
	 * Indexed by action 1-5; entry 0 is unused.
	 */
	private static final int[] numbers = { 0, Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_NUM5 };

	private static final int[] actions = { 0, Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE };

	/** The keys held down: key code to TRUE, or FALSE once cancelled. */
	private static final Hashtable held = new Hashtable();

	public static void press(int key) {
		held.put(new Integer(key), Boolean.TRUE);
	}

	public static void release(int key) {
		held.remove(new Integer(key));
	}

	/** The key's release will not count (the pointer left its button). */
	public static void cancel(int key) {
		// Only keys already held can be cancelled; their release then removes the mark.
		if (held.containsKey(new Integer(key))) {
			held.put(new Integer(key), Boolean.FALSE);
		}
	}

	public static void clear(int key) {
		cancel(key);
	}

	public static void consume(int key) {
		cancel(key);
	}

	/** The key is held down and not cancelled. */
	public static boolean isPressed(int key) {
		// A cancelled key is held but not pressed.
		return Boolean.TRUE.equals(held.get(new Integer(key)));
	}

	public static boolean isReleased(int key) {
		return isPressed(key);
	}

	/** The key means the action. */
	public static boolean isAction(int action, int key) {
		// canvas must be set first.
		return key == numbers[action] || canvas.getGameAction(key) == actions[action];
	}

	public static boolean matches(int action, int key) {
		return isAction(action, key);
	}

	/** A key of the action is held down. */
	public static boolean isDown(int action) {
		// Counts cancelled keys too, as they are still held.
		for (Enumeration keys = held.keys(); keys.hasMoreElements();) {
			if (isAction(action, ((Integer) keys.nextElement()).intValue())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isHeld(int action) {
		return isDown(action);
	}

	public static boolean isLeftSoft(int key) {
		return key == -6;
	}

	public static boolean isSound(int key) {
		return isLeftSoft(key);
	}

	public static boolean isRightSoft(int key) {
		return key == -7;
	}

	/** Either soft key: where both have a meaning, the screens ask for the left one first. */
	public static boolean isBack(int key) {
		return isLeftSoft(key) || isRightSoft(key);
	}
}
