package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps the two games of the suite apart: each member maps a resource path,
 * record store name or JAD key of one game into that game's own namespace.
 */
public final class BundleManager {

	/** Game 1's resource path: its files lie in the jar under /1/. */
	public static String rewriteResource1(String path) {
		return "/1" + (path.startsWith("/") ? path : "/" + path);
	}

	/** Game 2's resource path: its files lie in the jar under /2/. */
	public static String rewriteResource2(String path) {
		return "/2" + (path.startsWith("/") ? path : "/" + path);
	}

	/** Opens game 1's own record store of that name. */
	public static RecordStore rewriteOpenRecordStore1(String name, boolean create) throws RecordStoreException {
		return RecordStore.openRecordStore(rewriteDeleteRecordStore1(name), create);
	}

	/** The name under which game 1's record store of that name is kept. */
	public static String rewriteDeleteRecordStore1(String name) {
		return "1" + name;
	}

	/** Opens game 2's own record store of that name. */
	public static RecordStore rewriteOpenRecordStore2(String name, boolean create) throws RecordStoreException {
		return RecordStore.openRecordStore(rewriteDeleteRecordStore2(name), create);
	}

	/** The name under which game 2's record store of that name is kept. */
	public static String rewriteDeleteRecordStore2(String name) {
		return "2" + name;
	}

	/** The key under which the suite's manifest holds game 2's value of that JAD key. */
	public static String rewriteJadParam2(String key) {
		return "2-" + key;
	}
}
