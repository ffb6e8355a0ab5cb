/*
 * Stand-in for the Bing Ads customer management service's SOAP client stub
 * (an outside ad service that can't be had here). It answers with the accounts
 * the system property bingads.accounts lists ("id:currency,..."; none when it
 * is not set). Only what ReportDownloader2 calls.
 */
package bingads.customermanagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bingads.customermanagement.entities.Account;
import bingads.customermanagement.entities.AccountInfo;

public class BasicHttpBinding_ICustomerManagementServiceStub {

	/** the setting listing the accounts of the signed-in user */
	public static final String ACCOUNTS = "bingads.accounts";

	private final Map<String, Object> headers = new HashMap<String, Object>();

	public void clearHeaders() {
		headers.clear();
	}

	public void setHeader(String namespace, String name, Object value) {
		headers.put(name, value);
	}

	public GetAccountsInfoResponse getAccountsInfo(GetAccountsInfoRequest request) {
		List<AccountInfo> accounts = new ArrayList<AccountInfo>();
		for (String[] entry : entries()) {
			accounts.add(new AccountInfo(Long.parseLong(entry[0])));
		}
		return new GetAccountsInfoResponse(accounts.toArray(new AccountInfo[accounts.size()]));
	}

	public GetAccountResponse getAccount(GetAccountRequest request) throws Exception {
		for (String[] entry : entries()) {
			if (Long.parseLong(entry[0]) == request.getAccountId()) {
				return new GetAccountResponse(new Account(request.getAccountId(), entry.length > 1 ? entry[1] : ""));
			}
		}
		throw new Exception("unknown account " + request.getAccountId());
	}

	private static List<String[]> entries() {
		List<String[]> entries = new ArrayList<String[]>();
		String accounts = System.getProperty(ACCOUNTS, "");
		for (String entry : accounts.split(",")) {
			if (entry.trim().length() > 0) {
				entries.add(entry.trim().split(":"));
			}
		}
		return entries;
	}
}
