/*
 * Stand-in for the Bing Ads reporting service's SOAP locator (an outside ad
 * service that can't be had here): it names the service and hands out the
 * client stub. Only what ReportDownloader2 calls.
 */
package bingads.reporting;

import javax.xml.namespace.QName;

public class ReportingServiceLocator {

	public QName getServiceName() {
		return new QName("urn:" + getClass().getPackage().getName(), "ReportingService");
	}

	public BasicHttpBinding_IReportingServiceStub getBasicHttpBinding_IReportingService() {
		return new BasicHttpBinding_IReportingServiceStub();
	}
}
