/*
 * Stand-in for the Bing Ads customer management service's account: its id
 * and the currency its amounts are in. Only what ReportDownloader2 calls.
 */
package bingads.customermanagement.entities;

public class Account {

	private final long id;
	private final String currencyType;

	public Account(long id, String currencyType) {
		this.id = id;
		this.currencyType = currencyType;
	}

	public String getCurrencyType() {
		return currencyType;
	}
}
