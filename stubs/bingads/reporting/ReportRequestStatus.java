/*
 * Stand-in for the Bing Ads reporting service's status of a report: where it
 * is done, the URL its file is downloaded from. Only what ReportDownloader2 calls.
 */
package bingads.reporting;

public class ReportRequestStatus {

	private final ReportRequestStatusType status;
	private final String reportDownloadUrl;

	public ReportRequestStatus(ReportRequestStatusType status, String reportDownloadUrl) {
		this.status = status;
		this.reportDownloadUrl = reportDownloadUrl;
	}

	public ReportRequestStatusType getStatus() {
		return status;
	}

	public String getReportDownloadUrl() {
		return reportDownloadUrl;
	}
}
