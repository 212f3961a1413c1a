/*
 * Game-mode screen: it stores the player count, sets MenuPanel.panelState to 3 and wires the
 * classic, random and growth buttons. It keeps itself in the static context field. On the first
 * resume in a process, it starts ChecksumTask on its own thread. That task reads context, hashes
 * the installed package's classes.dex with computeMd5 and writes checksumMismatch.
 */
package com.ralvivan.biohazardbase;

import android.content.Context;
import android.content.Intent;
import android.crashreport.CrashHandler;
import android.log.Logger;
import android.os.Bundle;
import android.widget.Button;

import com.ralvivan.biohazard.R;
import com.ralvivan.biohazardbase.common.CustomActivity;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SelectMode extends CustomActivity {

	// Received parameters
	static int players = 0;
	
	// Security checksum
	private static boolean verified = false;
	/**
	 * One shared instance; the verified flag lets it start at most once per process.
	 */
	private static Runnable checksumTask = new ChecksumTask();

	// Checksum mismatch
	public static boolean checksumMismatch = false;
	
	/**
	 * Holds the latest SelectMode instance for ChecksumTask, which skips its work while this is
	 * null.
	 */
	static Context context = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrashHandler.install(this, "http://games.example/modules/android/crash.php");

		setContentView(R.layout.mode);
		Logger.verbose("[BIO]", "[SelectMode]", "onCreate");

		// Mode menu
		MenuPanel.panelState = 3;
		
		// Setup analytics
		startTracking();
		tracker.trackPageView("/SelectMode");

		// Get received intents
		Intent intent = this.getIntent();
		players = intent.getIntExtra("players", 1);
		
		// Keep context
		context = this;

		// Classic button
		Button classicButton = (Button) findViewById(R.id.button_classic);
		classicButton.setOnClickListener(new ClassicClickListener(this));

		// Random button
		Button randomButton = (Button) findViewById(R.id.button_random);
		randomButton.setOnClickListener(new RandomClickListener(this));

		// Growth button
		Button growthButton = (Button) findViewById(R.id.button_growth);
		growthButton.setOnClickListener(new GrowthClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Run the checksum once per process
		if (!verified) {
			verified = true;
			new Thread(null, checksumTask, "ChecksumTask").start();
		}
	}

	// Checksum helper method
	public static byte[] computeMd5(InputStream in) throws IOException, NoSuchAlgorithmException {
		byte[] buffer = new byte[1024];
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// Reads in 1024-byte chunks until read returns -1; reads of zero bytes add nothing but do
		// not end the loop.
		for (;;) {
			int bytes = in.read(buffer);
			if (bytes > 0) {
				md5.update(buffer, 0, bytes);
			}
			if (bytes == -1) {
				break;
			}
		}
		// The stream is closed here, so callers must not reuse it.
		in.close();
		return md5.digest();
	}

}
