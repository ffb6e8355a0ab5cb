/*
 * Stand-in for the Bing Ads reporting service's answer to a poll. Only what
 * ReportDownloader2 calls.
 */
package bingads.reporting;

public class PollGenerateReportResponse {

	private final ReportRequestStatus reportRequestStatus;

	public PollGenerateReportResponse(ReportRequestStatus reportRequestStatus) {
		this.reportRequestStatus = reportRequestStatus;
	}

	public ReportRequestStatus getReportRequestStatus() {
		return reportRequestStatus;
	}
}
