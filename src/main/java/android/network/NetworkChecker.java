/*
 * Caches the ConnectivityManager in a static field on the first init call. In the same step it
 * copies the Android default proxy into the JVM http.proxyHost and http.proxyPort properties.
 * isOnline calls init itself, so callers need not initialize first. Later init calls do nothing
 * because the cached manager is already non-null.
 */
package android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.util.Properties;

/**
 * Connectivity helper.
 *
 * <p>Checks network state and configures the JVM-level HTTP proxy
 * from the Android proxy settings.
 */
public final class NetworkChecker {
	/** The cached connectivity manager instance. */
	private static ConnectivityManager connectivityManager;

	/** Hidden constructor. */
	private NetworkChecker() {
	}

	/**
	 * Initialize the network checker. Obtains the ConnectivityManager
	 * and configures the JVM HTTP proxy system properties from the
	 * Android proxy settings.
	 *
	 * @param context  the application context
	 * @return always true
	 */
	public static boolean init(Context context) {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			try {
				// With no proxy configured, getDefaultHost returns null and toString throws
				// NullPointerException; the catch below swallows it and leaves the properties
				// unchanged.
				Properties proxyProps = System.getProperties();
				String host = Proxy.getDefaultHost().toString();
				String port = Integer.toString(Proxy.getDefaultPort());
				proxyProps.put("http.proxyHost", host);
				proxyProps.put("http.proxyPort", port);
				System.setProperties(proxyProps);
			} catch (SecurityException se) {
				// Ignore
			} catch (NullPointerException npe) {
				// Ignore
			}
		}
		return true;
	}

	/**
	 * Test whether the device is currently connected to the network.
	 *
	 * @param context  the application context
	 * @return true if there is an active network connection
	 */
	public static boolean isOnline(Context context) {
		init(context);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null, which is reported as offline.
		if (networkInfo != null) {
			return networkInfo.isConnected();
		}
		return false;
	}
}
