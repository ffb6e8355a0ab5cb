package app.report;

import com.google.api.client.auth.oauth2.AuthorizationCodeRequestUrl;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.Preconditions;
import com.google.api.services.adsense.AdSense;
import com.google.api.services.adsense.AdSense.Reports.Generate;
import com.google.api.services.adsense.model.AdsenseReportsGenerateResponse;
import com.google.api.services.adsense.model.AdsenseReportsGenerateResponse.Headers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdSenseReporter extends TimedEntity {
  private short[] reportOptions = {1, 4, 1024};

  private AdSense adSenseClient;

  private Credential credential;

  private static final String[] STRINGS;

  static {
    String[] strings = new String[39];
    int count = decodeInto("", 5, 237, strings, 0);
    decodeInto("", 8, 108, strings, count);
    STRINGS = strings;
  }

  /** Decodes length-prefixed chunks of the packed text into the array, returning the next free index. */
  private static int decodeInto(String packed, int firstLength, int key, String[] out, int index) {
    int length = firstLength;
    int position = -1;
    while (true) {
      position++;
      char[] chars = packed.substring(position, Math.min(position + length, packed.length())).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
      }
      out[index++] = new String(chars).intern();
      position += length;
      if (position >= packed.length()) {
        return index;
      }
      length = packed.charAt(position);
    }
  }

  private static int mask(int position) {
    switch (position % 7) {
      case 0:
        return 51;
      case 1:
        return 2;
      case 2:
        return 22;
      case 3:
        return 222;
      case 4:
        return 226;
      case 5:
        return 168;
      default:
        return 245;
    }
  }

  public AdSenseReporter() {
    super(STRINGS[21]);

    setLogin(STRINGS[9], STRINGS[0], STRINGS[1]);
    setLabel(STRINGS[0]);
    setColumnTypes(STRINGS[11], reportOptions);

    setDescription(STRINGS[19]);
  }

  @Override
  public void reset() {
    super.reset();
  }

  @Override
  public UrlResource login() throws Exception {
    if (!hasRequiredFiles()) {
      new CredentialsDialog(AppContext.getInstance(), AppContext.getInstance());
      return null;
    }

    System.out.println(STRINGS[24]);

    UrlResource s = getFetcher().fetch(baseUrl);

    System.out.println(STRINGS[14]);

    authorize();

    System.out.println(STRINGS[26]);

    return s;
  }

  /** Adds the names that must be present in the checked directory to the shared list. */
  private static void registerScopes() {
    RequiredFiles.names().add(STRINGS[31]);
    RequiredFiles.names().add(STRINGS[4]);
    RequiredFiles.names().add(STRINGS[5]);
    RequiredFiles.names().add(STRINGS[20]);
    RequiredFiles.names().add(STRINGS[18]);
    RequiredFiles.names().add(STRINGS[22]);
    RequiredFiles.names().add(STRINGS[38]);
    RequiredFiles.names().add(STRINGS[25]);
    RequiredFiles.names().add(STRINGS[8]);
    RequiredFiles.names().add(STRINGS[12]);
    RequiredFiles.names().add(STRINGS[36]);
  }

  /**
   * Checks that the directory named by a system property contains every registered name. A missing
   * directory passes the check; any error fails it.
   */
  private boolean hasRequiredFiles() {
    try {
      registerScopes();

      File credentialDir = new File(System.getProperty(STRINGS[37], ""));

      if (credentialDir.exists() && credentialDir.isDirectory()) {
        String[] listOfFiles = credentialDir.list();

        List<String> fileNames = new ArrayList<>();

        Collections.addAll(fileNames, listOfFiles);

        for (String scopeFileName : (List<String>) RequiredFiles.names()) {
          if (!fileNames.contains(scopeFileName)) {
            return false;
          }
        }
      }
    } catch (Throwable t) {
      Log.logLine(STRINGS[6] + t.getMessage());
      return false;
    }
    return true;
  }

  /** Authorizes the installed application to access user's protected data. */
  private void authorize() throws Exception {
    GoogleAuthorizationCodeFlow flow = buildAuthFlow();

    System.out.println(STRINGS[7]);

    if (credential == null || credential.getRefreshToken() == null) {
      credential = createCredential(flow.getClientId(), flow);
    }

    adSenseClient = new AdSense(flow.getTransport(), flow.getJsonFactory(), credential);

    System.out.println(STRINGS[23] + adSenseClient.toString());
  }

  public Credential createCredential(String clientId, GoogleAuthorizationCodeFlow flow)
      throws Exception {
    System.out.println(STRINGS[33] + flow);
    GoogleAuthorizationCodeFlow checkedFlow = Preconditions.checkNotNull(flow);
    Credential credential = checkedFlow.loadCredential(clientId);
    AuthorizationCodeRequestUrl url = checkedFlow.newAuthorizationUrl().setRedirectUri(STRINGS[35]);
    RefreshDialog dialog =
        new RefreshDialog(AppContext.getInstance(), url.toString(), AppContext.getInstance(), getTitle());
    String code = dialog.showDialog().getText();
    GoogleAuthorizationCodeTokenRequest tokenRequest = checkedFlow.newTokenRequest(code);
    tokenRequest.setRedirectUri(STRINGS[35]);
    GoogleTokenResponse response = tokenRequest.execute();
    return checkedFlow.createAndStoreCredential(response, clientId);
  }

  /**
   * Builds the authorization code flow for the installed application.
   *
   * @return AuthorizationCodeFlow object.
   */
  private GoogleAuthorizationCodeFlow buildAuthFlow() throws Exception {
    try {
      ItemSync.pause();

      ResourceFetcher2 fetcher = getFetcher();

      UrlResource resource = fetcher.fetch(STRINGS[32]);

      if (Config2.debug) {
        CalendarRule.dump(resource, this, STRINGS[30]);
      }

      String json = resource.getText();

      String body = StringUtils2.substringBetween(json, STRINGS[27], STRINGS[10]);

      String text = extractValue(body);

      String clientId = STRINGS[2];

      String clientSecrets = STRINGS[16];

      GoogleClientSecrets clientSecretsObj = new GoogleClientSecrets();
      GoogleClientSecrets.Details installed = new GoogleClientSecrets.Details();
      installed.setClientId(clientId);
      installed.setClientSecret(clientSecrets);
      clientSecretsObj.setInstalled(installed);

      return new GoogleAuthorizationCodeFlow.Builder(
              new NetHttpTransport(),
              JacksonFactory.getDefaultInstance(),
              clientSecretsObj,
              Collections.singleton(STRINGS[3]))
          .build();
    } catch (Throwable t) {
      t.printStackTrace();
      throw new RuntimeException(t);
    }
  }

  private String extractValue(String body) {
    String[] strings = body.split("");

    for (String string : strings) {
      String s = string.substring(string.indexOf("") + 1);

      if (s.contains("")) {
        s = StringUtils2.removeAll(s, "");
        String value = s.split("")[1];

        Pattern pattern = Pattern.compile(STRINGS[29]);

        Matcher matcher = pattern.matcher(value);

        if (!matcher.find()) {
          return s;
        }
      }
    }
    return null;
  }

  @Override
  public boolean process(UrlResource reportPage, DateRange2 range) throws Exception {
    ItemSync.pause();

    String startDate = range.start.format(STRINGS[11]);
    String endDate = range.end.format(STRINGS[11]);

    /* Retrieve the report for the specified date range */
    Generate request = adSenseClient.reports().generate(startDate, endDate);
    List<String> accounts = new ArrayList<>();
    request.setAccountId(accounts);

    request.setMetric(Arrays.asList(STRINGS[15], STRINGS[13]));

    request.setDimension(Arrays.asList(STRINGS[34]));

    request.setSort(Arrays.asList(STRINGS[28]));
    request.setUseTimezoneReporting(true);

    AdsenseReportsGenerateResponse response = request.execute();

    if (Config2.debug) {
      CalendarRule.dump(getFetcher().parse(new Query(response.toPrettyString()), null), this, "");
    }

    Map<Key, Attributes> rowMap = new HashMap<Key, Attributes>();

    if (null != response.getRows()) {

      String currency = findCurrency(response.getHeaders());

      for (List<String> row : response.getRows()) {

        final String[] data = row.toArray(new String[] {});

        data[data.length - 1] = currency + data[data.length - 1];

        addRow(range, rowMap, data);
      }
    }
    record(range, rowMap);

    return true;
  }

  private String findCurrency(List<Headers> headers) {
    for (Headers header : headers) {
      if (header.containsKey(STRINGS[17])) {
        return header.getCurrency();
      }
    }
    return null;
  }

    @Override
    public Object getSentinel() {
        return AdWordsReportFetcher.lock;
    }
}
