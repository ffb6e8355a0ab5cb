/*
 * Stand-in for the Bing Ads API's fault of a request refused before it is
 * read (credentials, headers), with its errors. Only what ReportDownloader2 calls.
 */
package bingads.reporting.adapi;

import java.rmi.RemoteException;

public class AdApiFaultDetail extends RemoteException {

	private final AdApiError[] errors;

	public AdApiFaultDetail(AdApiError[] errors) {
		this.errors = errors;
	}

	public AdApiError[] getErrors() {
		return errors;
	}
}
