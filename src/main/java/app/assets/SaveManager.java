package app.assets;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import unnamed.BundleManager;

public final class SaveManager {

	private static RecordStore recordStore = null;

	/**
	 * Each profile is 39 ints, or 156 bytes, and three profiles make 468 bytes. The order must
	 * match readPlayers field for field.
	 */
	private static void writePlayers(DataOutputStream dos) {

		System.out.println("saveGame(data) - in");

		try {
			for (int i = 0; i < 3; i++) {
				dos.writeInt(MainCanvas.profiles[i].getStage());
				dos.writeInt(MainCanvas.profiles[i].getPoints());
				dos.writeInt(MainCanvas.profiles[i].getTick());
				dos.writeInt(MainCanvas.profiles[i].getCharacter());

				for (int j = 0; j < 5; j++) {
					dos.writeInt(MainCanvas.profiles[i].getLevel(j));
				}
				for (int i2 = 0; i2 < 3; i2++) {
					for (int j2 = 0; j2 < 4; j2++) {
						dos.writeInt(MainCanvas.profiles[i].getUnlock(i2, j2));
					}
				}
				for (int i3 = 0; i3 < 3; i3++) {
					dos.writeInt(MainCanvas.profiles[i].getSlot(i3));
				}
				for (int i4 = 0; i4 < 6; i4++) {
					dos.writeInt(MainCanvas.profiles[i].getStaffFlag(i4));
				}
				for (int j3 = 0; j3 < 7; j3++) {
					dos.writeInt(MainCanvas.profiles[i].getRobeFlag(j3));
				}
				dos.writeInt(MainCanvas.profiles[i].getRobe());
				dos.writeInt(MainCanvas.profiles[i].getStaff());

			}
		} catch (Exception e) {
			System.out.println("Error saveGame: " + e);
		}

		System.out.println("saveGame(data) - out");
	}

	public final void saveGame(String mode) {

		System.out.println("saveGame() - in");

		try {
			recordStore = BundleManager.rewriteOpenRecordStore1(mode, true);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// Only mode "B" carries the profiles. Any other mode stores an empty record.
			if (mode == "B")
				writePlayers(dos);
			else if (mode == "A") {
				// mode "A" writes no data
				System.out.println("saveGame(data) - in");
				System.out.println("saveGame(data) - out");
			}

			// the save replaces the old one in place: a failed write leaves the old one
			byte[] data = baos.toByteArray();
			// The store holds one record. Record 1 is overwritten when any record exists,
			// otherwise the first one is added.
			if (recordStore.getNumRecords() > 0)
				recordStore.setRecord(1, data, 0, data.length);
			else
				recordStore.addRecord(data, 0, data.length);
			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			// The close in finally covers a failure before the close in the try. After that close
			// has succeeded, this second close throws and the exception is ignored.
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}

		System.out.println("saveGame() - out");
	}

	private static void readPlayers(DataInputStream dis) {

		System.out.println("loadGame(data) - in");
		try {
			// Reading stops at the first failure. Fields already read stay applied, so a profile
			// can be left half loaded.
			for (int i = 0; i < 3; i++) {

				System.out.println("LOAD PLAYER : " + i);
				MainCanvas.profiles[i].setStage(dis.readInt());
				MainCanvas.profiles[i].setPoints(dis.readInt());
				MainCanvas.profiles[i].setTick(dis.readInt());
				MainCanvas.profiles[i].setCharacter(dis.readInt());

				System.out.println("LOAD 1");
				for (int j = 0; j < 5; j++) {
					MainCanvas.profiles[i].setLevel(j, dis.readInt());
				}
				System.out.println("LOAD 2");
				for (int i2 = 0; i2 < 3; i2++) {
					for (int j2 = 0; j2 < 4; j2++) {
						MainCanvas.profiles[i].setUnlock(i2, j2, dis.readInt());
					}
				}
				System.out.println("LOAD 3");
				for (int i3 = 0; i3 < 3; i3++) {
					MainCanvas.profiles[i].setSlot(i3, dis.readInt());
				}
				System.out.println("LOAD 4");
				for (int i4 = 0; i4 < 6; i4++) {
					MainCanvas.profiles[i].setStaffFlag(i4, dis.readInt());
				}
				System.out.println("LOAD 5");
				for (int j3 = 0; j3 < 7; j3++) {
					MainCanvas.profiles[i].setRobeFlag(j3, dis.readInt());
				}
				System.out.println("LOAD 6");
				MainCanvas.profiles[i].setRobe(dis.readInt());
				MainCanvas.profiles[i].setStaff(dis.readInt());
				System.out.println("LOAD 7");

			}

		} catch (Exception e) {
			System.out.println("error loadGame: " + e);
		}
		System.out.println("loadGame(data) - out");
	}

	public final void loadGame(String mode) {

		System.out.println("loadGame() - in");

		try {
			recordStore = BundleManager.rewriteOpenRecordStore1(mode, false);

			// With no filter or comparator, whichever record comes first is loaded. The store
			// normally has just one.
			RecordEnumeration re = recordStore.enumerateRecords(null, null,
					false);
			int recordId = re.nextRecordId();
			re.destroy();

			byte[] store = recordStore.getRecord(recordId);
			DataInputStream dis = new DataInputStream(
					new ByteArrayInputStream(store));

			if (mode == "B")
				readPlayers(dis);
			else if (mode == "A") {
				// mode "A" reads no data
				System.out.println("loadGame(data) - in");
				System.out.println("loadGame(data) - out");
			}

			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (Exception e) {
				}
			}
		}

		System.out.println("loadGame() - out");
	}

	public static boolean canLoadGame(String mode) {

		System.out.println("canLoadGame() - in");

		boolean canLoad = false;

		try {

			// The store is opened without creating it, so a missing store throws and the method
			// reports false.
			recordStore = BundleManager.rewriteOpenRecordStore1(mode, false);
			canLoad = recordStore.getNumRecords() > 0;
			recordStore.closeRecordStore();
			recordStore = null;
			System.gc();

		} catch (Exception e) {
			canLoad = false;
		}
		if (recordStore != null) {
			try {
				recordStore.closeRecordStore();
			} catch (Exception e) {
			}
		}
		// recordStore is static and shared by save, load and this check, so it is cleared here.
		recordStore = null;
		System.gc();

		System.out.println("canLoadGame() - out");

		return canLoad;
	}

}
