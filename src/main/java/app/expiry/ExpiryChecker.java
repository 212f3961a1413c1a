/*
 * Decides whether an expiry timestamp has passed. The constructor splits a string of the form
 * year-month-day_hour:minute:second into six int fields. isExpired compares the current time with
 * that moment plus one day.
 */
package app.expiry;

import java.util.Calendar;

public final class ExpiryChecker {

	// **********************************************************************************************
	// **                                                                                          **
	// ** INSTANCE VARIABLES                                                                       **
	// **                                                                                          **
	// **********************************************************************************************

	private final String	dateTimeSeparator	= "_";
	private final String	dateSeparator		= "-";
	private final String	timeSeparator		= ":";
	private String			dateTime			= "0000-00-00 00:00:00";
	private int				day					= 0;
	private int				month				= 0;
	private int				year				= 0;
	private int				hour				= 0;
	private int				minute				= 0;
	private int				second				= 0;

	// **********************************************************************************************
	// **                                                                                          **
	// ** CONSTRUCTORS                                                                             **
	// **                                                                                          **
	// **********************************************************************************************

	public ExpiryChecker(final String dateTime) {
		// The string "0" stands for an all-zero timestamp, which is then parsed like any other.
		if (dateTime.compareTo("0") == 0) {
			this.dateTime = "0000-00-00_00:00:00";
		} else {
			this.dateTime = dateTime;
		}
		String temp[] = null;
		// Input without "_" leaves no temp[1]. That, a missing part, or a non-numeric field makes
		// the constructor throw ArrayIndexOutOfBoundsException or NumberFormatException.
		temp = this.dateTime.split(dateTimeSeparator);
		final String date[] = temp[0].split(dateSeparator);
		this.year = Integer.parseInt(date[0]);
		this.month = Integer.parseInt(date[1]);
		this.day = Integer.parseInt(date[2]);
		final String time[] = temp[1].split(timeSeparator);
		this.hour = Integer.parseInt(time[0]);
		this.minute = Integer.parseInt(time[1]);
		this.second = Integer.parseInt(time[2]);
	}

	// **********************************************************************************************
	// **                                                                                          **
	// ** INSTANCE METHODS                                                                         **
	// **                                                                                          **
	// **********************************************************************************************

	public final boolean isExpired() {
		final Calendar now = Calendar.getInstance();
		final Calendar expiry = Calendar.getInstance();
		// Calendar months count from 0, so a stored month 5 is set as 4. set does not clear
		// milliseconds, which keep the current time's value.
		expiry.set(year, month - 1, day, hour, minute, second);
		// The extra day keeps the stored moment unexpired for 24 more hours. With day 10 at
		// 23:59:59, isExpired turns true only after day 11 at 23:59:59.
		expiry.add(Calendar.DAY_OF_MONTH, 1);
		return now.after(expiry);
	}

}
