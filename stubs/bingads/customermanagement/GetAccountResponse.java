/*
 * Stand-in for the Bing Ads customer management service's answer with one
 * account. Only what ReportDownloader2 calls.
 */
package bingads.customermanagement;

import bingads.customermanagement.entities.Account;

public class GetAccountResponse {

	private final Account account;

	public GetAccountResponse(Account account) {
		this.account = account;
	}

	public Account getAccount() {
		return account;
	}
}
