package app.report;

import bingads.customermanagement.BasicHttpBinding_ICustomerManagementServiceStub;
import bingads.customermanagement.CustomerManagementServiceLocator;
import bingads.customermanagement.GetAccountRequest;
import bingads.customermanagement.GetAccountsInfoRequest;
import bingads.customermanagement.entities.AccountInfo;
import bingads.reporting.AccountPerformanceReportColumn;
import bingads.reporting.AccountPerformanceReportRequest;
import bingads.reporting.AccountReportScope;
import bingads.reporting.ApiFaultDetail;
import bingads.reporting.BasicHttpBinding_IReportingServiceStub;
import bingads.reporting.BatchError;
import bingads.reporting.Date;
import bingads.reporting.OperationError;
import bingads.reporting.PollGenerateReportRequest;
import bingads.reporting.ReportAggregation;
import bingads.reporting.ReportFormat;
import bingads.reporting.ReportRequest;
import bingads.reporting.ReportRequestStatus;
import bingads.reporting.ReportRequestStatusType;
import bingads.reporting.ReportTime;
import bingads.reporting.ReportingServiceLocator;
import bingads.reporting.SubmitGenerateReportRequest;
import bingads.reporting.adapi.AdApiError;
import bingads.reporting.adapi.AdApiFaultDetail;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang.StringUtils;

public final class ReportDownloader2 extends BaseSensor {

    private static final KeyValue2[] parameters;

    private static String serviceNamespace;
    private static BasicHttpBinding_IReportingServiceStub reportingService;
    private String currencyType = null;
    private static String authUrlLeadValue;
    private static String authUrlTrailValue;
    private String customerAccountId;
    private long accountId = 0L;

    public ReportDownloader2() {
        super(stringTable[28]);
        setOptions(stringTable[6], parameters);
        setDescription(stringTable[14]);
        setFlags((short) 4, (short) 2048);
        setLabel(stringTable[23]);
    }

    @Override
    public void reset() {
        super.setDefaultCode(parameters[0].getKey());
        super.reset();
    }

    @Override
    public UrlResource login() throws Exception {
        UrlResource result;

        if (getUsername().contains("")) {
            getFetcher().setUserAgent(stringTable[5]);
            UrlResource page = getFetcher().fetch(stringTable[7] + authUrlLeadValue + stringTable[43] + authUrlTrailValue);
            if (Config2.debug) {
                CalendarRule.dump(page, this, stringTable[3]);
            }

            String content = page.getText();
            String loginEndpoint = StringUtils2.substringBetween(content, stringTable[51], "");
            String csrfToken = StringUtils2.substringBetween(content, stringTable[27], stringTable[41]);

            UrlResource loginRedirect = getFetcher().fetch(loginEndpoint, new KeyValue[]{
                new KeyValue(stringTable[54], csrfToken),
                new KeyValue(stringTable[3], getUsername()),
                new KeyValue(stringTable[9], getUsername()),
                new KeyValue(stringTable[35], getPassword())
            });

            if (Config2.debug) {
                CalendarRule.dump(loginRedirect, this, stringTable[36]);
            }

            String redirectHtml = loginRedirect.getText();
            String postBackUrl = StringUtils2.substringBetween(redirectHtml, stringTable[32], stringTable[55]);
            UrlResource authForm = loginRedirect.getAttributeByKey(stringTable[16]).openWith(getFetcher());
            if (Config2.debug) {
                CalendarRule.dump(authForm, this, stringTable[50]);
            }
            UrlFolder config = authForm.getAttributeByKey(stringTable[0]);

            ((Role) authForm.getChildrenOfType(Role.getType(), true)[0]).getValue();

            UrlResource tokenResponse = getFetcher().fetch(postBackUrl, new KeyValue[]{
                new KeyValue(stringTable[19], stringTable[8]),
                new KeyValue(stringTable[39], config.findPropertyValue(stringTable[39]))
            });
            String rawToken = tokenResponse.getText().toString();

            String token = StringUtils2.substringAfter(rawToken, '=');

            if (Config2.debug) {
                CalendarRule.dump(tokenResponse, this, "");
            }

            URL url = new URL(stringTable[52] + authUrlLeadValue + stringTable[29] + token + stringTable[20] + authUrlTrailValue);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod(stringTable[53]);

            BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
            UrlResource json = getFetcher().parseStream(in, conn.getURL());
            in.close();
            if (Config2.debug) {
                CalendarRule.dump(json, this, "");
            }
            String output = json.getText();
            JsonObject jo = new JsonObject(output);
            String tokenValue = jo.getString(stringTable[17]);
            customerAccountId = tokenValue.toString();

            result = json;
        } else {
            result = getFetcher().fetch(stringTable[26]);
        }
        loadAccountInfo();
        return result;
    }

    @Override
    public boolean process(UrlResource tokenResponse, DateRange2 range)
        throws Exception {

        boolean success = false;
        try {
            if (serviceNamespace == null || reportingService == null) {
                ReportingServiceLocator reportingServiceLocal = new ReportingServiceLocator();
                serviceNamespace = reportingServiceLocal.getServiceName().getNamespaceURI();
                reportingService = (BasicHttpBinding_IReportingServiceStub) reportingServiceLocal.getBasicHttpBinding_IReportingService();
            }
            reportingService.clearHeaders();
            reportingService.setHeader(serviceNamespace, stringTable[12], getCode().trim());
            reportingService.setHeader(serviceNamespace, stringTable[18], getUsername());
            if (getUsername().contains("")) {
                reportingService.setHeader(serviceNamespace, stringTable[30], customerAccountId);
            } else {
                reportingService.setHeader(serviceNamespace, stringTable[45], getPassword());
            }

            AccountPerformanceReportRequest request = new AccountPerformanceReportRequest();
            request.setAggregation(ReportAggregation.Daily);
            request.setReportName(stringTable[31] + accountId);
            request.setFormat(ReportFormat.Csv);
            request.setColumns(new AccountPerformanceReportColumn[] {
                    AccountPerformanceReportColumn.TimePeriod,
                    AccountPerformanceReportColumn.Clicks,
                    AccountPerformanceReportColumn.Spend, });
            request.setScope(new AccountReportScope());
            request.getScope().setAccountIds(null);

            request.setTime(new ReportTime());
            request.getTime().setCustomDateRangeStart(new Date());
            request.getTime().getCustomDateRangeStart().setYear(range.start.year);
            request.getTime().getCustomDateRangeStart().setMonth(range.start.month);
            request.getTime().getCustomDateRangeStart().setDay(range.start.day);
            request.getTime().setCustomDateRangeEnd(new Date());
            request.getTime().getCustomDateRangeEnd().setYear(range.end.year);
            request.getTime().getCustomDateRangeEnd().setMonth(range.end.month);
            request.getTime().getCustomDateRangeEnd().setDay(range.end.day);

            String reportRequestId = submitReport(request);

            int thirtySeconds = 30 * 1000;
            ReportRequestStatus status = null;
            // poll until the report is finished or the attempts run out
            for (int i = 0; i < 10; i++) {
                try {
                    Thread.sleep(thirtySeconds);
                } catch (InterruptedException e) {
                }
                status = pollReportStatus(reportRequestId);
                if (status.getStatus() == ReportRequestStatusType.Success || status.getStatus() == ReportRequestStatusType.Error) {
                    break;
                }
            }
            if (status != null) {
                if (status.getStatus() == ReportRequestStatusType.Success) {
                    fetchZipReport(status.getReportDownloadUrl(), range);
                } else if (status.getStatus() == ReportRequestStatusType.Error) {
                    Log.logLine(stringTable[24]);
                } else {
                    Log.logLine(stringTable[21]);
                    Log.logLine(stringTable[38] + reportRequestId);
                }
            }
            success = status != null && status.getStatus() == ReportRequestStatusType.Success;
        } catch (AdApiFaultDetail e) {
            System.out.println(stringTable[44]);
            for (AdApiError error : e.getErrors()) {
                Log.logLine(stringTable[22]);
                Log.logLine(stringTable[15] + error.getCode() + error.getErrorCode() + error.getMessage());
                switch (error.getCode()) {
                    case 0:
                    case 105:
                        break;
                    default:
                        System.out.println(stringTable[42]);
                        break;
                }
            }
        } catch (ApiFaultDetail e) {
            Log.logLine(stringTable[44]);
            for (BatchError error : e.getBatchErrors()) {
                Log.logLine(stringTable[10] + error.getIndex());
                Log.logLine(stringTable[2] + error.getCode() + error.getMessage());
                switch (error.getCode()) {
                    case 0:
                        break;
                    default:
                        System.out.println(stringTable[42]);
                        break;
                }
            }
            for (OperationError error : e.getOperationErrors()) {
                Log.logLine(stringTable[49]);
                Log.logLine(stringTable[2] + error.getCode() + error.getMessage());
                switch (error.getCode()) {
                    case 0:
                    case 106:
                        break;
                    default:
                        System.out.println(stringTable[42]);
                        break;
                }
            }
        } catch (RemoteException e) {
            Log.logLine(stringTable[13]);
            Log.logLine(e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            if (e.getCause() instanceof AdApiFaultDetail) {
                success = true;
            } else if (e.getCause() instanceof ApiFaultDetail) {
                success = true;
            } else {
                Log.logLine(stringTable[4]);
                Log.logLine(e.getMessage());
                e.printStackTrace();
            }
        }
        return success;
    }

    @Override
    protected boolean processRows(DateRange2 range, UrlResource res)
        throws Exception {

        HashMap<Key, Attributes> attributesMap = new HashMap<>();
        String body = res.getText();
        String tablePart = StringUtils2.substringBetween(body, stringTable[33], stringTable[40]);
        String[] rows = StringUtils2.split(tablePart, " ");
        for (int i = 0; i < rows.length - 1; i++) {
            String[] cells = StringUtils2.split(rows[i], "");
            if (cells.length == 0) continue;
            String fatGuy = StringUtils2.substringBetween(cells[0], "", "");
            Key dayKey = (10 == fatGuy.length()) ?
                Key.parse(fatGuy, stringTable[48]) : Key.parse(fatGuy, stringTable[1]);
            Attributes dayAttributes = MapUtil.getOrCreate(attributesMap, dayKey);
            String wt = StringUtils2.substringBetween(cells[1], "", "");
            dayAttributes.slot4 += NumberParser2.parseDouble(wt);
            String replaceX = StringUtils2.substringBetween(cells[2], "", "");
            String fbi = replaceX + this.currencyType;
            dayAttributes.weight += this.parser.parse(fbi);
        }

        record(range, attributesMap);
        return true;
    }

    private void loadAccountInfo() throws Exception {
        CustomerManagementServiceLocator customerManagmentServiceLocl = new CustomerManagementServiceLocator();
        String customerManagmentServiceNameSpace = customerManagmentServiceLocl.getServiceName().getNamespaceURI();
        BasicHttpBinding_ICustomerManagementServiceStub customerManagmentService = (BasicHttpBinding_ICustomerManagementServiceStub) customerManagmentServiceLocl.getBasicHttpBinding_ICustomerManagementService();

        customerManagmentService.clearHeaders();
        customerManagmentService.setHeader(customerManagmentServiceNameSpace, stringTable[12], getCode().trim());
        customerManagmentService.setHeader(customerManagmentServiceNameSpace, stringTable[18], getUsername());
        if (getUsername().contains("")) {
            customerManagmentService.setHeader(customerManagmentServiceNameSpace, stringTable[30], customerAccountId);
        } else {
            customerManagmentService.setHeader(customerManagmentServiceNameSpace, stringTable[45], getPassword());
        }

        GetAccountsInfoRequest request0 = new GetAccountsInfoRequest();
        AccountInfo[] accountInfo = customerManagmentService.getAccountsInfo(request0).getAccountsInfo();
        accountInfo[0].getAccountLifeCycleStatus();
        accountId = accountInfo[0].getId();

        GetAccountRequest request = new GetAccountRequest(accountId);
        currencyType = customerManagmentService.getAccount(request).getAccount().getCurrencyType().toString();
    }

    private String submitReport(ReportRequest request)
            throws RemoteException, Exception {
        SubmitGenerateReportRequest submitRequest = new SubmitGenerateReportRequest();
        submitRequest.setReportRequest(request);
        String reportRequestId = reportingService.submitGenerateReport(submitRequest).getReportRequestId();
        return reportRequestId;
    }

    private ReportRequestStatus pollReportStatus(String reportRequestId)
            throws RemoteException, Exception {
        PollGenerateReportRequest request = new PollGenerateReportRequest();
        request.setReportRequestId(reportRequestId);
        ReportRequestStatus status = reportingService.pollGenerateReport(request).getReportRequestStatus();
        return status;
    }

    private void fetchZipReport(String reportUrl, DateRange2 range) throws Exception {
        URL url = new URL(reportUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(StringUtils.defaultString(stringTable[53], connection.getRequestMethod()));
        connection.getResponseCode();
        BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(in));
        ZipEntry zipEntry;
        try {
            while ((zipEntry = zis.getNextEntry()) != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;
                while ((count = zis.read(buffer)) != -1) {
                    bos.write(buffer, 0, count);
                }
                byte[] reportBytes = bos.toByteArray();
                UrlResource source = getFetcher().parseStream(new ByteArrayInputStream(reportBytes), null);
                if (Config2.debug)
                    CalendarRule.dump(source, this, "");
                processRows(range, source);
            }
        } finally {
            zis.close();
        }
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        return new CookieTemplate[] {
            new CookieTemplate(stringTable[25])
        };
    }

    private static final String[] stringTable;

    // decodes the string table
    static {
        String[] strings = new String[56];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 19;
        int pos = -1;
        while (true) {
            char[] chars = packed.substring(++pos, Math.min(pos + chunkLength, packedLength)).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                case 0:
                    mask = 232;
                    break;
                case 1:
                    mask = 249;
                    break;
                case 2:
                    mask = 234;
                    break;
                case 3:
                    mask = 110;
                    break;
                case 4:
                    mask = 138;
                    break;
                case 5:
                    mask = 37;
                    break;
                default:
                    mask = 47;
                    break;
                }
                chars[k] = (char) (chars[k] ^ (123 ^ mask));
            }
            strings[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }

        packed = "";
        packedLength = "".length();
        chunkLength = 4;
        pos = -1;
        while (true) {
            char[] chars = packed.substring(++pos, Math.min(pos + chunkLength, packedLength)).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                case 0:
                    mask = 232;
                    break;
                case 1:
                    mask = 249;
                    break;
                case 2:
                    mask = 234;
                    break;
                case 3:
                    mask = 110;
                    break;
                case 4:
                    mask = 138;
                    break;
                case 5:
                    mask = 37;
                    break;
                default:
                    mask = 47;
                    break;
                }
                chars[k] = (char) (chars[k] ^ (252 ^ mask));
            }
            strings[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }

        stringTable = strings;
        parameters = new KeyValue2[] {
            new KeyValue2("", stringTable[37]),
            new KeyValue2("", stringTable[11])
        };
        serviceNamespace = null;
        reportingService = null;
        authUrlLeadValue = stringTable[34];
        authUrlTrailValue = stringTable[47];
    }
}
