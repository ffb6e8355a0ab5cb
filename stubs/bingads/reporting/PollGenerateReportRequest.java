/*
 * Stand-in for the Bing Ads reporting service's "poll a report" message.
 * Only what ReportDownloader2 and the stand-in stub call.
 */
package bingads.reporting;

public class PollGenerateReportRequest {

	private String reportRequestId;

	public String getReportRequestId() {
		return reportRequestId;
	}

	public void setReportRequestId(String reportRequestId) {
		this.reportRequestId = reportRequestId;
	}
}
