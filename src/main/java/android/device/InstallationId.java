package android.device;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Keeps track of the device installation ID
 */
public final class InstallationId {

	/**
	 *	Cached value.
	 */
	private static String cachedId = null;

	/**
	 *	Returns a unique ID for this given device, which changes at app re-installation,
	 *	or "error" if it cannot be read.
	 */
	public synchronized static String getInstallationId(Context ctx) {
		// The file is read at most once per process; later calls return the cached string.
		if (cachedId == null) {
			File installation = new File(ctx.getFilesDir(), "INSTALLATION");
			
			// On failure, "error" is returned but not cached, so the next call tries again.
			try {
				// The first call after installation writes a random UUID into app-private storage.
				// The file goes away with the app, so a reinstall yields a new id.
				if (!installation.exists()) {
					FileOutputStream out = new FileOutputStream(installation);
					String id = UUID.randomUUID().toString();
					out.write(id.getBytes());
					out.close();
				}

				RandomAccessFile f = new RandomAccessFile(installation, "r");
				byte[] bytes = new byte[(int) f.length()];
				f.readFully(bytes);
				f.close();
				
				cachedId = new String(bytes);
			}
			catch (Exception e) { return "error"; }
		}

		return cachedId;
	}
}
