/*
 * Stand-in for the Bing Ads customer management service's "get an account"
 * message. Only what ReportDownloader2 and the stand-in stub call.
 */
package bingads.customermanagement;

public class GetAccountRequest {

	private final long accountId;

	public GetAccountRequest(long accountId) {
		this.accountId = accountId;
	}

	public long getAccountId() {
		return accountId;
	}
}
