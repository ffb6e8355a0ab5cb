package app.report;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

public class UsageSyncTask extends BaseSensor {

	private String sessionId = "";
	private String sessionSecret = "";

	private static final String[] STRINGS = new String[42];

	// The string table is stored encoded and decoded once when the class loads.
	static {
		java.util.Arrays.fill(STRINGS, "");
		int count = decodeStrings("", 12, 143, 0);
		decodeStrings("", 15, 8, count);
	}

	private static int decodeStrings(String data, int firstLength, int key, int index) {
		int length = firstLength;
		int position = 0;
		while (true) {
			char[] chars = data.substring(position, Math.min(position + length, data.length())).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			}
			STRINGS[index++] = new String(chars).intern();
			position += length;
			if (position >= data.length())
				return index;
			length = data.charAt(position);
			position++;
		}
	}

	private static int mask(int position) {
		switch (position % 7) {
			case 0:
				return 93;
			case 1:
				return 241;
			case 2:
				return 169;
			case 3:
				return 211;
			case 4:
				return 112;
			case 5:
				return 228;
			default:
				return 165;
		}
	}

	public UsageSyncTask() {
		super(STRINGS[21]);
		setLogin(STRINGS[10], STRINGS[32], STRINGS[34]);
		setFlags((short) 2, (short) 4, (short) 2048);
	}

	@Override
	public UrlResource login() throws Exception {
		getFetcher().fetch(STRINGS[10]);
		UrlResource result = postRequest(STRINGS[10], STRINGS[6] + getUsername() + STRINGS[19] + getPassword() + STRINGS[14]);
		if (Config2.debug)
			CalendarRule.dump(result, this, STRINGS[1]);
		String body = result.getText();
		sessionId = StringUtils2.substringBetween(body, STRINGS[30], "");
		sessionSecret = StringUtils2.substringBetween(body, STRINGS[24], "");
		result = postRequest(STRINGS[10], STRINGS[27] + sessionId + STRINGS[4] + sessionSecret);
		if (Config2.debug)
			CalendarRule.dump(result, this, STRINGS[41]);
		return result;
	}

	@Override
	public boolean process(UrlResource loginResponse, DateRange2 range) throws Exception {
		HashMap<Key, Attributes> values = new HashMap<Key, Attributes>();
		
		String url = STRINGS[31] + sessionId + STRINGS[4] + sessionSecret
				+ STRINGS[7] + range.start.format(STRINGS[28]) + STRINGS[26] + range.end.format(STRINGS[28]);
		UrlResource usageRequest = postRequest(STRINGS[10], url);
		if (Config2.debug)
			CalendarRule.dump(usageRequest, this, STRINGS[38]);
		JsonObject usage = new JsonObject(usageRequest.getText().substring(15));
		
		JsonArray data = usage.getArray(STRINGS[22]);
		for (int index = 0; index < data.length(); index ++) {			
			JsonObject item = data.getObject(index);
			String average = item.getString(STRINGS[12]);
			String count = item.getString("");
			String date = item.getString(STRINGS[13]);
			
			Key key = Key.parse(date, STRINGS[37]);
			Attributes attrs = MapUtil.getOrCreate(values, key);
			int parsedCount = parser.parseInt(count);
			attrs.slot2 += parsedCount;
			attrs.slot4 += parsedCount;
			double parsedAverage = parser.parseDouble(average);
			attrs.weight += parsedCount * parsedAverage / 1000.0;
		}
		record(range, values);
		return true;
	}

	private UrlResource postRequest(String target, String parameters) throws Exception {
		Log.logLine(STRINGS[39] + target);
		URL url = new URL(target);
		URLConnection connection = url.openConnection();
		HttpURLConnection httpConnection = (HttpURLConnection) connection;
		httpConnection.setRequestMethod(STRINGS[20]);

		connection.setRequestProperty(STRINGS[9], STRINGS[29]);
		connection.setRequestProperty(STRINGS[23], STRINGS[16]);
		connection.setRequestProperty(STRINGS[36], STRINGS[5]);
		connection.setRequestProperty(STRINGS[40], STRINGS[11]);
		connection.setRequestProperty(STRINGS[8], STRINGS[33]);
		connection.setRequestProperty(STRINGS[17], STRINGS[10]);
		Cookie2.storeCookies(connection, getFetcher().getCookies());
		connection.setRequestProperty(STRINGS[0], STRINGS[3]);

		byte[] byteData = new byte[0];
		if (parameters != null) {
			byteData = parameters.getBytes();
			if (Config2.debug) {
				Log.logLine(STRINGS[15]);
				Log.logLine(parameters);
				Log.logLine(STRINGS[18]);
			}
		}
		connection.setRequestProperty(STRINGS[35], Integer.toString(byteData.length));
		connection.setDoOutput(true);
		connection.setDoInput(true);

		// Send request.
		OutputStream output = connection.getOutputStream();
		output.write(byteData);
		output.flush();
		Thread.sleep(100);

		// Get response.
		BufferedInputStream inStream = new BufferedInputStream(connection.getInputStream());
		GZIPInputStream gzipStream = new GZIPInputStream(inStream);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try {
			while (true) {
				int chr = gzipStream.read();
				if (chr == -1)
					break;
				data.write(chr);
			}
		} catch (IOException ioex) {
			if (ioex.getMessage().equals(STRINGS[25]))
				;
			else
				throw ioex;
		}
		return getFetcher().parseStream(new ByteArrayInputStream(data.toByteArray()), null);
	}
	
	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception {
		return new CookieTemplate[] { new CookieTemplate(STRINGS[10]) };
	}

	@Override
	protected void logout(UrlResource loginResponse) throws Exception {
		String url = STRINGS[2] + sessionId + STRINGS[4]
				+ sessionSecret;
		postRequest(STRINGS[10], url);
	}
}
