/*
 * Stand-in for the Bing Ads customer management service's list of the
 * signed-in user's accounts. Only what ReportDownloader2 calls.
 */
package bingads.customermanagement;

import bingads.customermanagement.entities.AccountInfo;

public class GetAccountsInfoResponse {

	private final AccountInfo[] accountsInfo;

	public GetAccountsInfoResponse(AccountInfo[] accountsInfo) {
		this.accountsInfo = accountsInfo;
	}

	public AccountInfo[] getAccountsInfo() {
		return accountsInfo;
	}
}
