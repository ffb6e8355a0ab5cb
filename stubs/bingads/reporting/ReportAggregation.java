/*
 * Stand-in for the Bing Ads reporting service's report aggregation. Only the
 * value ReportDownloader2 uses.
 */
package bingads.reporting;

public enum ReportAggregation {
	Daily
}
