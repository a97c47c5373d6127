package input;

import javax.microedition.lcdui.Canvas;

/**
 * Game 1's keys: which action a key means (1 up, 2 down, 3 left, 4 right, 5 fire:
 * the number keys 2/8/4/6/5 or the canvas game action) and which actions are held now.
 */
public final class KeyActions {
	public static Canvas canvas;

	private static final int[] NUMBER_KEYS = { 0, Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_NUM5 };
	private static final int[] GAME_ACTIONS = { 0, Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE };
	private static final int SOFT_LEFT = -6;
	private static final int SOFT_RIGHT = -7;

	private static int held;

	public static boolean isAction(int action, int key) {
		return key == NUMBER_KEYS[action] || canvas.getGameAction(key) == GAME_ACTIONS[action];
	}

	public static boolean isPressed(int action, int key) {
		return isAction(action, key);
	}

	public static void press(int key) {
		for (int action = 1; action <= 5; action++) {
			if (isAction(action, key)) {
				held |= 1 << action;
			}
		}
	}

	public static void release(int key) {
		for (int action = 1; action <= 5; action++) {
			if (isAction(action, key)) {
				held &= ~(1 << action);
			}
		}
	}

	public static void reset() {
		held = 0;
	}

	/** Whether a key of that action is held now. */
	public static boolean isDown(int action) {
		return (held & (1 << action)) != 0;
	}

	public static boolean isConfirm(int key) {
		return key == SOFT_LEFT || isAction(5, key);
	}

	/** The left soft key: the profile screen passes it on as fire, in the shop it starts a battle. */
	public static boolean isSelectKey(int key) {
		return key == SOFT_LEFT;
	}

	public static boolean isCancel(int key) {
		return key == SOFT_RIGHT;
	}

	public static boolean isBackKey(int key) {
		return isCancel(key);
	}
}
