/*
 * Stand-in for the Bing Ads reporting service's account performance report
 * request. Only what ReportDownloader2 calls.
 */
package bingads.reporting;

public class AccountPerformanceReportRequest extends ReportRequest {

	private ReportAggregation aggregation;
	private AccountPerformanceReportColumn[] columns;
	private AccountReportScope scope;
	private ReportTime time;

	public void setAggregation(ReportAggregation aggregation) {
		this.aggregation = aggregation;
	}

	public void setColumns(AccountPerformanceReportColumn[] columns) {
		this.columns = columns;
	}

	public AccountReportScope getScope() {
		return scope;
	}

	public void setScope(AccountReportScope scope) {
		this.scope = scope;
	}

	public ReportTime getTime() {
		return time;
	}

	public void setTime(ReportTime time) {
		this.time = time;
	}
}
