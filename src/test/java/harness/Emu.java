package harness;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots one of the suite's MIDlets in MicroEmulator's headless mode, in this JVM, from
 * target/classes with the suite's manifest, and drives it through the emulator's display
 * as a phone's keys and touch screen would. Each boot loads the MIDlet's classes anew
 * (MicroEmulator's own class loader), so game state is read by reflection through it.
 * Record stores are files under user.home (target/home in tests): each boot starts with
 * none, {@link #restart()} keeps them.
 */
public final class Emu {
	/**
	 * Negative codes for the soft keys and the navigation pad, passed unchanged to the display's
	 * key events.
	 */
	public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	private final String midletClass;
	private final int width, height;
	public final MIDlet midlet;

	private Emu(String midletClass, int width, int height, boolean fresh) {
		this.midletClass = midletClass;
		this.width = width;
		this.height = height;
		MIDlet previous = MIDletBridge.getCurrentMIDlet();
		if (previous != null) { // paused, as a phone pauses one MIDlet for another: a battle left running saves nothing later
			MIDletBridge.getMIDletAccess(previous).pauseApp();
		}
		if (fresh) {
			// Removing MicroEmulator's folder under user.home clears all record stores, so the
			// boot starts with none.
			deleteAll(new File(System.getProperty("user.home"), ".microemulator"));
		}
		// With "--rms file", record stores are kept on disk, which is what lets restart() find
		// them again.
		Headless.main(new String[] { "--resizableDevice", "" + width, "" + height, "--rms", "file",
				"--appclasspath", new File("target/classes").getAbsolutePath(), midletClass,
				"--propertiesjad", new File("src/main/resources/META-INF/MANIFEST.MF").getAbsolutePath() });
		// Read after Headless.main returns: the MIDlet it started is now the current one.
		this.midlet = MIDletBridge.getCurrentMIDlet();
		// Gives the first screen time to come up before any key or tap.
		idle(300);
	}

	/** Starts the MIDlet (e.g. "app.assets.GameMidlet") on a screen of that size. */
	public static Emu boot(String midletClass, int width, int height) {
		return new Emu(midletClass, width, height, true);
	}

	/** Starts the same MIDlet again, as after switching the phone off and on: only record stores remain. */
	public Emu restart() {
		return new Emu(this.midletClass, this.width, this.height, false);
	}

	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		// listFiles gives null for a plain file or a missing folder, which ends the recursion.
		for (int i = 0; children != null && i < children.length; i++) {
			deleteAll(children[i]);
		}
		file.delete();
	}

	private DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(this.midlet).getDisplayAccess();
	}

	public Displayable current() {
		return display().getCurrent();
	}

	/** True once the MIDlet has left (notifyDestroyed): the emulator has moved on to its launcher. */
	public boolean destroyed() {
		return MIDletBridge.getCurrentMIDlet() != this.midlet;
	}

	public static void idle(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** A key pressed and released again, with time for the game's loop to see both. */
	public Emu key(int code) {
		display().keyPressed(code);
		idle(120);
		display().keyReleased(code);
		idle(200);
		return this;
	}

	public Emu keys(int... codes) {
		for (int i = 0; i < codes.length; i++) {
			key(codes[i]);
		}
		return this;
	}

	public void press(int code) {
		display().keyPressed(code);
	}

	public void release(int code) {
		display().keyReleased(code);
	}

	public Emu tap(int x, int y) {
		display().pointerPressed(x, y);
		idle(120);
		display().pointerReleased(x, y);
		idle(200);
		return this;
	}

	public Emu drag(int x, int fromY, int toY) {
		display().pointerPressed(x, fromY);
		idle(60);
		// A midpoint event in between, so the game sees a movement rather than a single jump.
		display().pointerDragged(x, (fromY + toY) / 2);
		idle(60);
		display().pointerDragged(x, toY);
		idle(60);
		display().pointerReleased(x, toY);
		idle(200);
		return this;
	}

	/** Waits up to timeoutMs for the condition; tells whether it came true. */
	public static boolean until(BooleanSupplier condition, int timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		// The condition is checked before the deadline, so one already true returns true even with
		// a timeout of 0.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			idle(50);
		}
		return true;
	}

	/** The class of that name as the running MIDlet sees it. */
	public Class<?> type(String className) {
		try {
			// Loaded through the MIDlet's own loader: the same name on the test's classpath would
			// be another class with its own static fields.
			return Class.forName(className, true, this.midlet.getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** A static field of a class of the MIDlet's. */
	public Object get(String className, String field) {
		return read(type(className), null, field);
	}

	/** A field of an object of the MIDlet's, of its class or one above it. */
	public static Object field(Object target, String field) {
		return read(target.getClass(), target, field);
	}

	private static Object read(Class<?> type, Object target, String name) {
		// getDeclaredField sees only one class's own fields, so inherited ones are looked up in
		// each superclass in turn.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException(type + " has no field " + name);
	}

	/** Sets a field of an object of the MIDlet's (or a static one, with a Class as target). */
	public static void set(Object target, String name, Object value) {
		// A Class as target means a static field, set with a null instance.
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				f.set(target instanceof Class ? null : target, value);
				return;
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException(type + " has no field " + name);
	}

	/** Calls a public method of an object of the MIDlet's (or a static one, with a Class as target) by name. */
	public static Object call(Object target, String name, Object... args) {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		Method[] methods = type.getMethods();
		for (int i = 0; i < methods.length; i++) {
			// Matched by name and argument count only: of two public overloads with as many
			// parameters, the first one found is called.
			if (methods[i].getName().equals(name) && methods[i].getParameterCount() == args.length) {
				try {
					// A failure thrown by the game arrives as an InvocationTargetException, kept
					// as the cause of the RuntimeException.
					return methods[i].invoke(target instanceof Class ? null : target, args);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		throw new IllegalArgumentException(type + " has no method " + name);
	}
}
