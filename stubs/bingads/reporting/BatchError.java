/*
 * Stand-in for the Bing Ads reporting service's error of one item of a
 * request. Only what ReportDownloader2 calls.
 */
package bingads.reporting;

public class BatchError {

	private final int index;
	private final int code;
	private final String message;

	public BatchError(int index, int code, String message) {
		this.index = index;
		this.code = code;
		this.message = message;
	}

	public int getIndex() {
		return index;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
