/*
 * Stand-in for the Bing Ads customer management service's short form of an
 * account. Only what ReportDownloader2 calls.
 */
package bingads.customermanagement.entities;

public class AccountInfo {

	private final long id;

	public AccountInfo(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	/** the stand-in keeps no account states: every account it lists is active */
	public String getAccountLifeCycleStatus() {
		return "Active";
	}
}
