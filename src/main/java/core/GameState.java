package core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import data.LevelRecord;
import unnamed.BundleManager;

/**
 * What the game keeps: the player with the rankings of every level, saved in
 * the record store.
 */
public final class GameState {

	/** Store 0 keeps the player's name and records, stores 1..5 the kept games of the slots. */
	public static Store[] stores = new Store[6];

	/** The player; its tables of records are the rankings. */
	public static Player player = new Player(), rankings = player, records = player;

	/** The running game. */
	public static Board session = new Board();

	/** The kept game of each level, in slots 1..5. */
	public static Slot[] slots = { null, new Slot(1), new Slot(2), new Slot(3), new Slot(4), new Slot(5) };

	/** Enters a level's slot: its kept game, read from its store, goes on in the session. */
	public static void selectSlot(int i) {
		// The store is read once; a loaded store is not read again.
		openStore(i);
		if (!stores[i].isLoaded()) {
			stores[i].load();
		}
		if (slots[i].isLocked()) {
			session.restore(slots[i].game);
		}
	}

	/** Leaves a level's slot: its kept game is kept as it was left. */
	public static void releaseSlot(int i) {
		if (slots[i].isCharged()) {
			slots[i].activate();
		}
	}

	public static void openStore(int i) {
		// Made once per index, on first use.
		if (stores[i] == null) {
			stores[i] = new Store(i);
		}
	}

	/**
	 * The last name entered and the best ten records of each level.
	 */
	public static final class Player {
		public String name = "";

		private final Vector[] tables = { new Vector(), new Vector(), new Vector(), new Vector(), new Vector() };

		/** Adds the record to its level's table (by score when sorted) and keeps the best ten. */
		public void addRecord(LevelRecord record, boolean sorted) {
			Vector table = tables[record.mode];
			int i = table.size();
			// Strict < leaves a new record behind those with an equal score; unsorted records go
			// last.
			while (sorted && i > 0 && ((LevelRecord) table.elementAt(i - 1)).score < record.score) {
				i--;
			}
			table.insertElementAt(record, i);
			// On a full table an unsorted record is itself the one dropped.
			if (table.size() > 10) {
				table.removeElementAt(10);
			}
		}

		public Vector getRecords(int level) {
			return tables[level];
		}
	}

	/**
	 * A record store of the game, holding in its first record the player (store 0)
	 * or the kept game of the slot of its number.
	 */
	public static final class Store {
		private final int index;

		private final String name;

		private boolean loaded;

		Store(int index) {
			this.index = index;
			// Store names run from records0 to records5.
			this.name = "records" + index;
		}

		public boolean isLoaded() {
			return loaded;
		}

		public boolean exists() {
			try {
				BundleManager.rewriteOpenRecordStore2(name, false).closeRecordStore();
				return true;
			} catch (RecordStoreException e) {
				return false;
			}
		}

		public void create() {
			try {
				RecordStore store = BundleManager.rewriteOpenRecordStore2(name, true);
				// An empty first record, so save can set record 1.
				store.addRecord(null, 0, 0);
				store.closeRecordStore();
			} catch (RecordStoreException e) {
				System.out.println("Cannot create " + name + ": " + e);
			}
		}

		/** Reads the player or the kept game back; nothing to read before the first save. */
		public void load() {
			// Set first, so a failed read is not tried again.
			loaded = true;
			if (!exists()) {
				return;
			}
			try {
				RecordStore store = BundleManager.rewriteOpenRecordStore2(name, false);
				byte[] data;
				try {
					data = store.getRecord(1);
				} finally {
					store.closeRecordStore();
				}
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
				if (index > 0) {
					// A slot's game is a run of ints, 4 bytes each.
					int[] game = new int[data.length / 4];
					for (int k = 0; k < game.length; k++) {
						game[k] = in.readInt();
					}
					slots[index].game = game;
				} else {
					// The layout must match save: the name, then for each level a count byte and
					// that many records.
					player.name = in.readUTF();
					for (int level = 0; level < player.tables.length; level++) {
						player.tables[level].removeAllElements();
						for (int n = in.readByte(); n > 0; n--) {
							LevelRecord record = new LevelRecord();
							record.mode = in.readByte();
							record.status = in.readByte();
							record.name = in.readUTF();
							record.score = in.readInt();
							player.tables[level].addElement(record);
						}
					}
				}
			} catch (Exception e) {
				System.out.println("Cannot load " + name + ": " + e);
			}
		}

		public void save() {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				if (index > 0) {
					for (int k = 0; k < slots[index].game.length; k++) {
						out.writeInt(slots[index].game[k]);
					}
				} else {
					out.writeUTF(player.name);
					for (int level = 0; level < player.tables.length; level++) {
						out.writeByte(player.tables[level].size());
						for (int i = 0; i < player.tables[level].size(); i++) {
							LevelRecord record = (LevelRecord) player.tables[level].elementAt(i);
							out.writeByte(record.mode);
							out.writeByte(record.status);
							out.writeUTF(record.name);
							out.writeInt(record.score);
						}
					}
				}
				// Opens without creating: the store must already exist through create, or the save
				// fails and is logged.
				RecordStore store = BundleManager.rewriteOpenRecordStore2(name, false);
				store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
				store.closeRecordStore();
			} catch (Exception e) {
				System.out.println("Cannot save " + name + ": " + e);
			}
		}

		public void delete() {
			try {
				RecordStore.deleteRecordStore(BundleManager.rewriteDeleteRecordStore2(name));
			} catch (RecordStoreException e) {
				System.out.println("Cannot delete " + name + ": " + e);
			}
		}
	}
}
