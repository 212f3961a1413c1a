/*
 * Starts a GameServer on a free port and routes the JVM's HTTP traffic to it.
 */
package testing;

import java.io.IOException;

import server.GameServer;

/**
 * Starts the game server stand-in and points the app's fixed hosts at it through the JVM's HTTP
 * proxy settings.
 */
public final class TestServer {
	public static GameServer start(int versionCode) throws IOException {
		// Port 0 lets the system choose the port; versionCode 3 gives the version name "3.0".
		GameServer server = new GameServer(0, versionCode, versionCode + ".0");
		server.start();
		// These properties apply to the whole JVM and stay set after the test ends.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}
}
