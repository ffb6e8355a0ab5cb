/*
 * Stand-in for the Bing Ads API's error of a refused request. Only what
 * ReportDownloader2 calls.
 */
package bingads.reporting.adapi;

public class AdApiError {

	private final int code;
	private final String errorCode;
	private final String message;

	public AdApiError(int code, String errorCode, String message) {
		this.code = code;
		this.errorCode = errorCode;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}
}
