/*
 * Stand-in for the Bing Ads reporting service's account scope of a report
 * (no ids: the accounts of the signed-in user). Only what ReportDownloader2 calls.
 */
package bingads.reporting;

public class AccountReportScope {

	private long[] accountIds;

	public void setAccountIds(long[] accountIds) {
		this.accountIds = accountIds;
	}
}
