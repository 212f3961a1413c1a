package app.net;

import android.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HttpRequest {

	// **********************************************************************************************
	// **                                                                                          **
	// ** STATIC METHODS                                                                           **
	// **                                                                                          **
	// **********************************************************************************************

	public static String fetch(String url, String params) {
		String response = null;

		if (url.startsWith("http://")) {
			try {
				if (params != null && params.length() > 0) {
					// params are appended after "?" exactly as given, so any encoding is left to
					// the caller.
					url = url + "?" + params;
				}
				Logger.debug("[UTIL]", "[HTTPRequest]", "URL: " + url);
				URL u = new URL(url);
				URLConnection con = u.openConnection();
				BufferedReader bufferedInputStream = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String inputLine;
				StringBuffer inputBuffer = new StringBuffer();
				// readLine drops line breaks, so lines are joined directly: a body of "ab", a
				// newline, then "cd" yields "abcd".
				while ((inputLine = bufferedInputStream.readLine()) != null)
					inputBuffer.append(inputLine);
				bufferedInputStream.close();
				// The last non-empty run of allowed characters is the response
				String pattern = "([a-zA-Z0-9]|@|#|_|\\-|\\.|:|\\||<|>)*";
				Pattern expr = Pattern.compile(pattern);
				Matcher matchedData = expr.matcher(inputBuffer.toString());
				// The pattern also matches empty strings, so find visits every position. Only
				// non-empty matches replace response, which leaves the last one. For example, the
				// body "status: ok|42" gives "ok|42", because the space ends the first run.
				while (matchedData.find()) {
					String data = matchedData.group(0);
					if (data.length() > 0) {
						response = data;
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				response = "";
			} catch (IOException e) {
				e.printStackTrace();
				response = "";
			} catch (Exception e) {
				e.printStackTrace();
				response = "";
			}
			// A null response here means the body held no allowed character; it is logged and
			// turned into "".
			if (response == null || response.contains("execution time of")) {
				Logger.error("[UTIL]", "[HTTPRequest]", "ERROR: " + response);
				response = "";
			}
		}
		Logger.debug("[UTIL]", "[HTTPRequest]", "RESPONSE: " + response);

		return response;
	}

}
