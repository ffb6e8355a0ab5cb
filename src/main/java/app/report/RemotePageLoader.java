package app.report;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class RemotePageLoader extends TimedEntity {

	private static final String[] S;

	static {
		String[] strings = new String[49];
		int next = unpack(strings, 0, "", '\u001e', 237);
		unpack(strings, next, "", 'H', 37);
		S = strings;
	}

	private String sessionToken = "";
	private final static String[] fieldKeys = new String[]{S[2]};
	private final static short[] rangeBounds = new short[]{0, 1024};

	/**
	 * Splits a packed string into length-prefixed segments, unmasks each one and stores it
	 * in the target array starting at the given index. Returns the next free index.
	 */
	private static int unpack(String[] target, int next, String packed, char firstLength, int key) {
		int[] mask = {83, 48, 92, 119, 26, 92, 94};
		int length = packed.length();
		int segmentLength = firstLength;
		int index = -1;
		while (true) {
			index++;
			char[] chars = packed.substring(index, Math.min(index + segmentLength, length)).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
			}
			target[next++] = new String(chars).intern();
			if ((index += segmentLength) < length) {
				segmentLength = packed.charAt(index);
			} else {
				return next;
			}
		}
	}

	public RemotePageLoader() {
		super(S[5]);
		setLogin(S[42], S[37], S[44]);
		addUrl(S[30]);
		setFlags(rangeBounds);
		setLabel(S[35]);
	}

	@Override
	public boolean process(UrlResource response, DateRange2 context) throws Exception {
		this.sessionToken = StringUtils2.substringBetween(response.getText(), S[4], S[14]);
		return processRows(context, response);
	}
	
	private UrlResource post(String url, String payload) throws Exception {
		Log.logLine(S[12] + url);
		URL u = new URL(url);
		HttpURLConnection connection = (HttpURLConnection)u.openConnection();
		
		connection.setRequestMethod(S[32]);
		connection.setRequestProperty(S[1], S[18]);
		
		String[] langs = Environment2.flags();					
		connection.setRequestProperty(S[33], S[47]);
		connection.setRequestProperty(S[25], S[31]);			
		connection.setRequestProperty(S[7], S[43]);
		connection.setRequestProperty(S[3], S[20]);
		connection.setRequestProperty(S[40], S[19]);
		connection.setRequestProperty(S[34], S[6]);
		connection.setRequestProperty(S[48], this.sessionToken);
		connection.setRequestProperty(S[26], S[38]);
		connection.setRequestProperty(S[10], S[38]);
		Cookie2.sendCookies(connection, this.getFetcher().getCookies());
		connection.setRequestProperty(S[13], S[0]);
		
		byte[] outputBytes = new byte[0];
		if (langs != null) {
			if (null != payload) {
				outputBytes = payload.getBytes();
				
				if (Config2.debug) {
					Log.logLine(S[11]);
					Log.logLine(payload);
					Log.logLine(S[24]);
				}
			}
					
			connection.setRequestProperty(S[46], Integer.toString(outputBytes.length));
			connection.setDoOutput(true);
			connection.setDoInput(true);
		}
		
		//Send request
		OutputStream os = connection.getOutputStream();
		os.write(outputBytes);
		os.flush();
		Thread.sleep(100);
		connection.getResponseCode();
		
		BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
		GZIPInputStream gStream = new GZIPInputStream(inputStream);
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();		
		int r; 
		
		try {
			while((r = gStream.read()) != -1) {					
				byteStream.write(r);
				if (langs == null) {
					break;
				}					
			};
		} catch (IOException exc) {
			if (langs == null || !exc.getMessage().equals(S[36])) {
				throw exc;
			}				
		}
											
		UrlResource response = getFetcher().parseStream(new ByteArrayInputStream(byteStream.toByteArray()), null);
		return response;
	}

	@Override
	protected boolean processRows(DateRange2 context, UrlResource response) throws Exception {
		String[] langs = Environment2.flags();
		
		for (Key date = context.start; date.isOnOrBefore(context.end); date = date.next()) {			
			String payload = S[28] + date.format(fieldKeys[0]) + S[41] + date.format(fieldKeys[0]) + S[9];
			UrlResource originalResponse = post(S[16], payload);
			
			if (langs != null) {
				response = originalResponse;
 			}
			
			if (langs == null || Config2.debug) {
				CalendarRule.dump(originalResponse, this, S[27]);
			}
			
			Attributes attributes = new Attributes();
			JsonObject json = new JsonObject(response.getText());
			JsonArray jsonSummoners = json.getArray(S[29]);
			
			for (int i = 0; i < jsonSummoners.length(); i++) {
				JsonObject jsonSummoner = (JsonObject) jsonSummoners.get(i);
				
				if (langs != null) {					
					boolean hasAttibuteBruits = jsonSummoner.has(S[45]);
					
					if (langs != null) {						
						if (hasAttibuteBruits) {
							String bruits = jsonSummoner.getString(S[45]);
							attributes.weight += NumberParser2.parseDouble(bruits);					
						}
					}													
				}								
				
				if (langs == null) {
					break;
				}
			}
			
			record(date, attributes);
			
			if (langs == null) {				
				break;				
			}					
		}

		return true;
	}

	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception {
		CookieTemplate[] referers = new CookieTemplate[2];	
		referers[0] = new CookieTemplate(S[42], buildSettings());
		referers[1] = new CookieTemplate(S[30]);
		return referers;
	}


	private KeyValue[] buildSettings() {
		KeyValue[] settings = new KeyValue[6];
		settings[0] = new KeyValue(S[37], getUsername());
		settings[1] = new KeyValue(S[44], getPassword());
		settings[2] = new KeyValue(S[15], S[21]);
		settings[3] = new KeyValue(S[39], S[23]);
		settings[4] = new KeyValue(S[22], "");
		settings[5] = new KeyValue(S[17], S[8]);
		return settings;
	}
}
