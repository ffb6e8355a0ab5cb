/*
 * Stand-in for the Bing Ads reporting service's report period. Only what
 * ReportDownloader2 calls.
 */
package bingads.reporting;

public class ReportTime {

	private Date customDateRangeStart;
	private Date customDateRangeEnd;

	public Date getCustomDateRangeStart() {
		return customDateRangeStart;
	}

	public void setCustomDateRangeStart(Date start) {
		this.customDateRangeStart = start;
	}

	public Date getCustomDateRangeEnd() {
		return customDateRangeEnd;
	}

	public void setCustomDateRangeEnd(Date end) {
		this.customDateRangeEnd = end;
	}
}
