/*
 * Gives static access to the game's two sound clips and a vibration pattern. initSounds registers
 * the clips under ids 1 and 2 and then sets a flag, and the play methods stay silent until that
 * flag is set.
 */
package com.ralvivan.biohazardbase;

import android.content.Context;
import android.log.Logger;
import android.sound.SoundManager;
import android.vibration.VibratorManager;

import com.ralvivan.biohazard.R;

public final class GameSound
{
	private static boolean initialized = false;
	private static final long[] vibratePattern = new long[2];
	static
	{
		GameSound.vibratePattern[0] = 0L;
		GameSound.vibratePattern[1] = 900L;
	}
	
	public static void playShot()
	{
		if(initialized)
		{
			SoundManager.play(1);
		}
	}

	public static void initSounds(final Context context)
	{
		Logger.verbose("[UTIL]","[GameSound]", "initSounds - start");
		
		SoundManager.addSound(context, 1, R.raw.shot);
		SoundManager.addSound(context, 2, R.raw.hit);
		// The flag is set only after both clips are added, so playShot and playHit do nothing
		// before this point.
		initialized = true;
		
		Logger.verbose("[UTIL]","[GameSound]", "initSounds - end");
	}

	public static void playHit()
	{
		if(initialized)
		{
			SoundManager.play(2);
		}
	}

	public static void vibrate()
	{
		VibratorManager.vibrate(GameSound.vibratePattern);
	}
}
