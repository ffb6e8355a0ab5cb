/*
 * Stand-in for the Bing Ads reporting service's report status: a report is
 * pending until it is generated or has failed.
 */
package bingads.reporting;

public enum ReportRequestStatusType {
	Pending, Success, Error
}
