/*
 * Stand-in for the Bing Ads reporting service's report file format. Only the
 * value ReportDownloader2 uses.
 */
package bingads.reporting;

public enum ReportFormat {
	Csv
}
