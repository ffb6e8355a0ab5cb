/*
 * Stand-in for the Bing Ads reporting service's "submit a report" message.
 * Only what ReportDownloader2 and the stand-in stub call.
 */
package bingads.reporting;

public class SubmitGenerateReportRequest {

	private ReportRequest reportRequest;

	public ReportRequest getReportRequest() {
		return reportRequest;
	}

	public void setReportRequest(ReportRequest reportRequest) {
		this.reportRequest = reportRequest;
	}
}
