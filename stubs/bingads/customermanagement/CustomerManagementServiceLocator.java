/*
 * Stand-in for the Bing Ads customer management service's SOAP locator (an
 * outside ad service that can't be had here): it names the service and hands
 * out the client stub. Only what ReportDownloader2 calls.
 */
package bingads.customermanagement;

import javax.xml.namespace.QName;

public class CustomerManagementServiceLocator {

	public QName getServiceName() {
		return new QName("urn:" + getClass().getPackage().getName(), "CustomerManagementService");
	}

	public BasicHttpBinding_ICustomerManagementServiceStub getBasicHttpBinding_ICustomerManagementService() {
		return new BasicHttpBinding_ICustomerManagementServiceStub();
	}
}
