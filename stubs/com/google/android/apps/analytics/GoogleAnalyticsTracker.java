// Stand-in for the analytics library's page tracker: it keeps the pages it is told until a
// dispatch, and sends nothing anywhere.
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;

public final class GoogleAnalyticsTracker {
	private static GoogleAnalyticsTracker instance = null;

	private final ArrayList<String> pages = new ArrayList<String>();
	private String account = null;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	public synchronized void start(String account, Context context) {
		this.account = account;
	}

	public synchronized void trackPageView(String page) {
		if (account != null) {
			pages.add(page);
		}
	}

	/** Hands the kept pages on; with no analytics server they are dropped. */
	public synchronized void dispatch() {
		pages.clear();
	}

	public synchronized void stopSession() {
		account = null;
	}
}
