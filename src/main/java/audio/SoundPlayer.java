package audio;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.BundleManager;

/**
 * Plays one game's music tracks (MIDI) through MMAPI; plays nothing while disabled.
 * Where the machine has no sound device, the failure is caught and play goes on.
 */
public final class SoundPlayer {
	private final int game;
	private String[] files = new String[0];
	private byte[] volumes = new byte[0];
	private boolean enabled;
	private Player player;
	private int playing = -1;

	/** A player of game 1's or game 2's tracks, in the bundle's namespace of that game. */
	public SoundPlayer(int game) {
		this.game = game;
	}

	public void load(String[] files, byte[] loops, byte[] volumes) {
		this.files = files;
		this.volumes = volumes;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			stop();
		}
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public boolean isOn() {
		return isEnabled();
	}

	public void setOn(boolean on) {
		setEnabled(on);
	}

	/** Plays the track that many times (-1: until stopped); a track already playing goes on. */
	public void play(int track, int loops) {
		// A track still playing goes on; one that has ended is started again.
		if (track == this.playing && isPlaying()) {
			return;
		}
		// The old track stops even while disabled, so nothing keeps playing.
		stop();
		if (!this.enabled) {
			return;
		}
		InputStream in = null;
		try {
			String path = this.game == 1 ? BundleManager.rewriteResource1(this.files[track]) : BundleManager.rewriteResource2(this.files[track]);
			in = getClass().getResourceAsStream(path);
			this.player = Manager.createPlayer(in, "audio/midi");
			this.player.realize();
			// MMAPI does not take 0, so 0 plays once like 1; -1 loops until stopped.
			this.player.setLoopCount(loops == 0 ? 1 : loops);
			VolumeControl volume = (VolumeControl) this.player.getControl("VolumeControl");
			if (volume != null) {
				// Volumes come in steps of 25: 4 gives the full level 100.
				volume.setLevel(this.volumes[track] * 25);
			}
			this.player.start();
			this.playing = track;
		} catch (Throwable e) {
			System.out.println("Error playing track " + track + ": " + e);
			// The stream is closed here only when no player was made from it.
			if (this.player == null && in != null) {
				try {
					in.close();
				} catch (Exception closing) {
				}
			}
		}
	}

	public boolean isPlaying() {
		return this.player != null && this.player.getState() == Player.STARTED;
	}

	public void stop() {
		if (this.player != null) {
			try {
				this.player.stop();
				this.player.close();
			} catch (Throwable e) {
				System.out.println("Error stopping track: " + e);
			}
			// The player is dropped even when stopping fails.
			this.player = null;
		}
	}

	public void stop(int track, int loops) {
		stop();
	}

}
