/*
 * Derives identifiers for the device from the Secure Android ID, falling back to a form of the
 * Wi-Fi MAC address and then to InstallationId. It also builds a longer key that joins the Android
 * ID and the MAC form, each with a literal default. Beside these it offers an MD5 hex helper and a
 * check of an installed package's debuggable flag; all methods are static and stand alone.
 */
package android.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings.Secure;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps track of the system-level device ID.
 */
public final class DeviceId {

	private static String cachedDeviceId = "";
	
	private static long cachedTimeA = 0L;

	private static long cachedTimeB = 0L;

	private static String cachedHash = "";

	public static String getDeviceId(Context context) {
		String id = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);

		/* Falls back to the Wi-Fi MAC address, then to the installation ID. */
		if (id == null) {
			WifiManager w = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = w.getConnectionInfo();
			String macAddress = info.getMacAddress();
			if (macAddress != null) {
				// Colons are stripped and ffff appended, so 00:11:22:33:44:55 becomes
				// 001122334455ffff, 16 characters.
				id = macAddress.replace(":", "")+"ffff";
			} else {
				id = InstallationId.getInstallationId(context);
			}
		}

		return id;
	}

	public static String md5Hex(String in) {
		String s = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// across devices; if MD5 is unavailable the method returns the empty string.
			digest.update(in.getBytes());
			byte[] messageDigest = digest.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i=0; i < messageDigest.length; i++) {
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				// Pads single-digit bytes: 0x0a gives a, written as 0a, so a successful digest
				// always yields 32 hex digits.
				if (h.length() == 1) hexString.append("0");
				hexString.append(h);
			}
			s = hexString.toString();
		} catch (NoSuchAlgorithmException e) {}
		
		return s;
	}
	
	public static boolean isDebuggable(Context ctx, String packageName) {
        try {
             ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(packageName, 2);
             if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
                  return true;
             }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Also false when the package is not installed.
        return false;
   }

	/* Android ID followed by the Wi-Fi MAC address, with defaults for either. */
	public static String getDeviceKey(Context context) {
		String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		String tempId = androidId != null ? androidId : "abcdef012345789a"; /* Default value. */
		
		WifiManager w = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = w.getConnectionInfo();
		String macAddress = info.getMacAddress();
	
		String macId;
		if (macAddress != null) {
			macId = macAddress.replace(":", "")+"ffff";
		} else {
			macId = "aabbccddeeffffff"; /* Default value. */
		}
	
		// With a six-octet MAC the second part is 16 characters, the same length as its literal
		// default.
		return tempId+macId;
	}
}
