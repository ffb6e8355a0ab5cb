/*
 * Stand-in for the Bing Ads reporting service's fault of a refused request,
 * with its errors. Only what ReportDownloader2 calls.
 */
package bingads.reporting;

import java.rmi.RemoteException;

public class ApiFaultDetail extends RemoteException {

	private final BatchError[] batchErrors;
	private final OperationError[] operationErrors;

	public ApiFaultDetail(BatchError[] batchErrors, OperationError[] operationErrors) {
		this.batchErrors = batchErrors;
		this.operationErrors = operationErrors;
	}

	public BatchError[] getBatchErrors() {
		return batchErrors;
	}

	public OperationError[] getOperationErrors() {
		return operationErrors;
	}
}
