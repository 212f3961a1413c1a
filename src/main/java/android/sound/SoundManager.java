/*
 * Static sound-effect registry over one SoundPool. initSounds must run first: it creates the
 * AudioManager, the pool and the ID map, and loads the enabled flag from GamePrefs. addSound then
 * loads raw resources under caller-chosen IDs, and play looks those IDs up. The enabled flag gates
 * only play, and setEnabled changes it at runtime without reinitializing.
 */
package android.sound;

import android.content.Context;
import android.log.Logger;
import android.media.AudioManager;
import android.media.SoundPool;
import android.settings.GamePrefs;

import java.util.HashMap;

/**
 * Centralized sound effect manager using {@link SoundPool}.
 *
 * <p>Manages a pool of sound effects with a simple ID-based API.
 * Reads volume from the AudioManager and maps sound IDs to
 * SoundPool IDs.
 */
public final class SoundManager {
	/** Map from sound IDs to SoundPool IDs. */
	private static HashMap sounds;

	/** The AudioManager instance. */
	private static AudioManager audioManager;

	/** The SoundPool instance. */
	private static SoundPool soundPool;

	/** Whether sound is enabled. */
	private static boolean enabled = true;

	/** Last read volume (0.0 to 1.0 normalized). */
	private static float volume = 0.0f;

	/** Hidden constructor. */
	private SoundManager() {}

	/**
	 * Play a sound effect by its ID.
	 *
	 * @param soundId the sound ID to play
	 * @return the SoundPool stream ID (0 if disabled)
	 */
	public static int play(int soundId) {
		int playId = 0;
		// When disabled, no volume is read, nothing plays and 0 is returned.
		if (enabled) {
			Logger.debug("[UTIL]", "[SoundManager]", "playSound(" + soundId + ")");

			// Read current volume
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Volume is the music stream's current index divided by its maximum, e.g. 9 of 15
			// gives 0.6, used for both left and right channels.
			volume = volume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			// Look up the SoundPool ID
			int soundPoolId = (Integer) sounds.get(soundId);

			// Plays the pool ID stored by addSound with priority 1, no loop and normal rate;
			// SoundPool returns 0 when it cannot start a stream.
			playId = soundPool.play(soundPoolId, volume, volume,
					1,    // priority
					0,    // loop
					1.0f); // rate
		}
		return playId;
	}

	/**
	 * Add a sound effect to the pool.
	 *
	 * @param context    the application context
	 * @param soundId    the logical sound ID
	 * @param resourceId the raw resource ID (e.g., R.raw.something)
	 */
	public static void addSound(Context context, int soundId, int resourceId) {
		Logger.verbose("[UTIL]", "[SoundManager]", "addSound(" + soundId + ", " + resourceId + ")");
		// SoundPool loads asynchronously, so a play right after addSound may be silent. Adding the
		// same soundId twice overwrites the map entry, while the earlier sample stays loaded in
		// the pool.
		int poolId = soundPool.load(context, resourceId, 1);
		sounds.put(soundId, poolId);
	}

	/**
	 * Initialize the sound subsystem. Creates the AudioManager,
	 * SoundPool (4 simultaneous streams), and sound hash map.
	 *
	 * @param context  the application context
	 * @param appName  name logged and passed to the settings lookup
	 */
	public static void initSounds(Context context, String appName) {
		Logger.verbose("[UTIL]", "[SoundManager]", "initSounds(" + appName + ", 4)");
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// At most four streams play at once; SoundPool stops a lower-priority stream to start a
		// fifth.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// Running initSounds again replaces the pool and the map, dropping every sound added
		// before.
		sounds = new HashMap();
		enabled = GamePrefs.isSoundEnabled(context, appName);
	}

	/**
	 * Set whether sound is enabled.
	 *
	 * @param enabled true to enable sound
	 */
	public static void setEnabled(boolean enabled) {
		SoundManager.enabled = enabled;
	}
}
