/*
 * Stand-in for the Bing Ads reporting service's error of a whole request.
 * Only what ReportDownloader2 calls.
 */
package bingads.reporting;

public class OperationError {

	private final int code;
	private final String message;

	public OperationError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
