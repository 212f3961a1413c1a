package com.ralvivan.biohazardbase;

import android.content.Context;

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
			android.i.a_2.a(1);
		}
	}

	public static void initSounds(final Context context)
	{
		android.b.a_2.a("[UTIL]","[GameSound]", "initSounds - start");
		
		// IDs 1 and 2 pair with playShot and playHit. Those methods do nothing until this has set
		// initialized.
		android.i.a_2.a(context, 1, R.raw.shot);
		android.i.a_2.a(context, 2, R.raw.hit);
		initialized = true;
		
		android.b.a_2.a("[UTIL]","[GameSound]", "initSounds - end");
	}

	public static void playHit()
	{
		if(initialized)
		{
			android.i.a_2.a(2);
		}
	}

	public static void vibrate()
	{
		android.g.a_2.a(GameSound.vibratePattern);
	}
}
