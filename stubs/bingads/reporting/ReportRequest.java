/*
 * Stand-in for the Bing Ads reporting service's report request (base of the
 * report kinds). Only what ReportDownloader2 calls.
 */
package bingads.reporting;

public abstract class ReportRequest {

	private String reportName;
	private ReportFormat format;

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public void setFormat(ReportFormat format) {
		this.format = format;
	}
}
