/*
 * Stand-in for the Bing Ads reporting service's SOAP client stub (an outside
 * ad service that can't be had here). It keeps the report requests submitted
 * to it; a request's report is ready where the system property
 * bingads.report.url names the finished report (a zipped CSV file, e.g. on
 * this machine), and fails where it names none. It makes no figures.
 * Only what ReportDownloader2 calls.
 */
package bingads.reporting;

import java.util.HashMap;
import java.util.Map;

public class BasicHttpBinding_IReportingServiceStub {

	/** the setting naming where finished reports are downloaded from */
	public static final String REPORT_URL = "bingads.report.url";

	private final Map<String, Object> headers = new HashMap<String, Object>();

	private final Map<String, ReportRequest> requests = new HashMap<String, ReportRequest>();

	private int lastId;

	public void clearHeaders() {
		headers.clear();
	}

	public void setHeader(String namespace, String name, Object value) {
		headers.put(name, value);
	}

	public synchronized SubmitGenerateReportResponse submitGenerateReport(SubmitGenerateReportRequest request) throws ApiFaultDetail {
		if (request.getReportRequest() == null) {
			throw new ApiFaultDetail(new BatchError[0], new OperationError[] {
				new OperationError(0, "no report request")
			});
		}
		String id = String.valueOf(++lastId);
		requests.put(id, request.getReportRequest());
		return new SubmitGenerateReportResponse(id);
	}

	public synchronized PollGenerateReportResponse pollGenerateReport(PollGenerateReportRequest request) throws ApiFaultDetail {
		if (!requests.containsKey(request.getReportRequestId())) {
			throw new ApiFaultDetail(new BatchError[0], new OperationError[] {
				new OperationError(0, "unknown report request " + request.getReportRequestId())
			});
		}
		String url = System.getProperty(REPORT_URL);
		if (url == null || url.length() == 0) {
			return new PollGenerateReportResponse(new ReportRequestStatus(ReportRequestStatusType.Error, null));
		}
		return new PollGenerateReportResponse(new ReportRequestStatus(ReportRequestStatusType.Success, url));
	}
}
