/*
 * Stand-in for the Bing Ads reporting service's calendar day. Only what
 * ReportDownloader2 calls.
 */
package bingads.reporting;

public class Date {

	private int year;
	private int month;
	private int day;

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}
}
