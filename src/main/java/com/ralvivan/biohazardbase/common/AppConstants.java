/*
 * Global settings: a mutable edition flag, a debug switch and the app package name.
 */
package com.ralvivan.biohazardbase.common;

public final class AppConstants {

	public static int edition = 0;
	public static boolean debugEnabled = false;
  
	public static String getAppPackage() {
		return "com.ralvivan.biohazard";
	}
}
