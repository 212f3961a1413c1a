package com.ralvivan.biohazardbase;

import android.content.pm.ApplicationInfo;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Compares the MD5 of classes.dex with a 32-character hex value stored in an asset, and sets
 * SelectMode.checksumMismatch.
 */
final class ChecksumTask implements Runnable {
	
	ChecksumTask() {
		// Default constructor
	}

	@Override
    public final void run() {
		
		// Ensure context is valid
		if (SelectMode.context != null) {
			
			try {

				// Locate the installed package file
				ApplicationInfo appInfo = SelectMode.context.getApplicationInfo();
				File publicSourceDir = new File(appInfo.sourceDir);
				String md5sum = "";

				// Grab checksum from the file
				BufferedInputStream masterStream = new BufferedInputStream(SelectMode.context.getAssets().open("explosion2.ogg"));
				DataInputStream masterData = new DataInputStream(masterStream);

				String md5source = "";
				int line = 0;
			
				// Read lines
				while (masterData.available() != 0) {
					String strLine = masterData.readLine();
			
					// The counter starts at 0, so this is the 17th line; characters 233 to 264
					// give 32, the length of an MD5 hex string.
					if (line == 16) {
						md5source = strLine.substring(233, 265);
					}
				
					line++;
				}

				// Close the input stream
				masterStream.close();
				masterData.close();

				// Checksum stream
				ZipFile zipFile = new ZipFile(publicSourceDir);

				// Open dex file
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
		    
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();

					// Verify if entry is classes.dex
					if (entry.getName().equals("classes.dex")) {
						if (entry.getSize() > 0) {

							// Obtain destination file stream
							InputStream in = zipFile.getInputStream(entry);
							byte[] md5rawsum = SelectMode.computeMd5(in);

							// Convert to hex string
							for (int i = 0; i < md5rawsum.length; i++) {
								// Adding 0x100 forces three hex digits and substring(1) drops the
								// leading 1, so each byte gives two: 0x0A becomes 10a, then 0a.
								md5sum += Integer.toString((md5rawsum[i] & 0xFF) + 0x100, 16).substring(1);
							}
					
							// Compare checksums
							if (md5sum.equals(md5source)) {
								SelectMode.checksumMismatch = false;
							} else {
								SelectMode.checksumMismatch = true;
							}
						}
					}
				}
				
			} catch (FileNotFoundException e) {
				// A missing asset counts as a mismatch; any other exception, or no classes.dex
				// entry, leaves the flag unchanged.
				SelectMode.checksumMismatch = true;
				
			} catch (Exception e) {
				
				// NOTE: The app still functions despite any exception
			}
			
		}
    }
}
