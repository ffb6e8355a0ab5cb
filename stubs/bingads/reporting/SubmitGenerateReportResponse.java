/*
 * Stand-in for the Bing Ads reporting service's answer to a submitted report:
 * the id to poll it by. Only what ReportDownloader2 calls.
 */
package bingads.reporting;

public class SubmitGenerateReportResponse {

	private final String reportRequestId;

	public SubmitGenerateReportResponse(String reportRequestId) {
		this.reportRequestId = reportRequestId;
	}

	public String getReportRequestId() {
		return reportRequestId;
	}
}
