/*
 * Stand-in for the Bing Ads reporting service's account performance report
 * columns. Only the columns ReportDownloader2 asks for.
 */
package bingads.reporting;

public enum AccountPerformanceReportColumn {
	TimePeriod, Clicks, Spend
}
