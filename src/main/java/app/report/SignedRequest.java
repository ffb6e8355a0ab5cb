package app.report;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * SignedRequest builds signed request urls, fetches the report
 * and parses the returned data.
 */
public class SignedRequest extends TimedEntity {

	private String accessKey;

	private String secretKey;


	public SignedRequest() {
	
		super(decodedStrings[14]);

		setLabel(decodedStrings[29]);

		setLogin(decodedStrings[10], decodedStrings[19], decodedStrings[24]);

		setInterval(TimeZones.minutesToMillis(15L));

		setFlags(
			(short) 4,
			(short) 8,
			(short) 1024
		);

	}


	/* (non-Javadoc)
	 * @see app.report.TimedEntity#handleRequest(app.report.DateRange2)
	 */
	@Override
	public void advance(DateRange2 request) {

		Key start = request.start;

		Key stackKey = Key.of(
			TimeZoneCache.forZone(getTimeZone()).year - 2,
			TimeZoneCache.forZone(getTimeZone()).month,
			TimeZoneCache.forZone(getTimeZone()).day
		);

		if (start.isAfter(stackKey)) return;


		// -----------------------------------------------------------------

		super.advance(request);
	}


	/* (non-Javadoc)
	 * @see app.report.TimedEntity#loadCredentials()
	 */
	@Override
	public UrlResource login() throws Exception {

		UrlResource resource = null;

		advance(new DateRange2());

		getPassword();

		String credentials[] = StringUtils2.split(getPassword(), "");

		accessKey = credentials[0];
		secretKey = credentials[1];

		setMode(decodedStrings[28]);

		return resource;
	}


	/* (non-Javadoc)
	 * @see app.report.TimedEntity#execute(app.report.UrlResource, app.report.DateRange2)
	 */
	@Override
	public boolean process(UrlResource resource, DateRange2 request)

		throws Exception {

		boolean success = false;

		int attempt = 0;

		// Retry the download up to three times
		while (attempt <= 0) {
			try {
				resource = getFetcher().fetch(buildSignedUrl(request, decodedStrings[12]));
				attempt = 1;
			} catch (Exception e) {
				if (--attempt == -3) throw e;
			}
		}

		if (Config2.debug) {
			CalendarRule.dump(resource, this, decodedStrings[21]);
		}

		processRows(request, resource);

		success = true;

		return success;
	}


	/* (non-Javadoc)
	 * @see app.report.TimedEntity#parseReport(app.report.DateRange2, app.report.UrlResource)
	 */
	@Override
	protected boolean processRows(DateRange2 request, UrlResource resource) throws Exception {

		JsonArray current;

		JsonObject body = new JsonObject(resource.getText());

		if (body.getString(decodedStrings[25]).equals("")) {
			advance(request);
			return true;
		}

		current = body.getObject(decodedStrings[5]).getArray(decodedStrings[26]);


		// -----------------------------------------------------------------

		HashMap<Key, Attributes> map = new HashMap<Key, Attributes>();

		for (int i = 0; i < current.length(); i++) {

			// Split the data up
			// ---------------------------------------------------------

			JsonObject tags = current.getObject(i).getObject(decodedStrings[25]);

			String bidder = current.getObject(i).getString(decodedStrings[4]);

			String site = current.getObject(i).getString(decodedStrings[8]);

			String bidCount_C = tags.getString(decodedStrings[23]);

			String requests_C = tags.getString(decodedStrings[27]);

			String timeouts_C = tags.getString(decodedStrings[7]);

			String revenue_C = tags.getString(decodedStrings[1]);

			String values_C = tags.getString(decodedStrings[17]);

			String clicks_C = tags.getString(decodedStrings[15]);

			// ---------------------------------------------------------

			JsonObject extended = current.getObject(i).getObject(decodedStrings[18]);

			String clicks_RV = extended.getString(decodedStrings[15]);

			String values_RV = extended.getString(decodedStrings[17]);

			String requests_RV = extended.getString(decodedStrings[27]);

			String timeouts_RV = extended.getString(decodedStrings[7]);


			// Retrieve the data Attribute using the given key
			// ---------------------------------------------------------

			Key key = Key.parse(site, decodedStrings[30]);

			Attributes attributes = MapUtil.getOrCreate(map, key);

			attributes.slot4 += NumberParser2.parseInt(bidCount_C);

			attributes.slot8 += ((NumberParser2.parseInt(timeouts_C) + NumberParser2.parseInt(requests_C)) - NumberParser2.parseInt(timeouts_RV))
				- NumberParser2.parseInt(requests_RV);


			// Calculate new weight for this stack
			// ---------------------------------------------------------

			double actual = (parser.parse(revenue_C) + parser.parse(clicks_C) + parser.parse(values_C))
				- parser.parse(values_RV) - parser.parse(clicks_RV);

			parser.getWeightMap().reset();

			int bonus = parser.locateUnit(bidder);

			int code = parser.locateUnit(decodedStrings[28]);

			double constant = Calculator.convert(actual, bonus, code, key);

			attributes.weight += parser.round(constant + Calculator.offsets[code]);
		}


		// -----------------------------------------------------------------

		record(request, map);

		return true;
	}


	/**
	 * Creates a signed url to a specified endpoint for the
	 * supplied date range.
	 * 
	 * @param request the date range
	 * @param endpoint endpoint to use
	 * @return the final url
	 * @throws GeneralSecurityException
	 */
	private String buildSignedUrl(
		final DateRange2 request,
		final String endpoint) throws GeneralSecurityException {

		String url = null;

		final String timestamp = timestamp();

		final String nonce = nonce();

		final String signature = sign(decodedStrings[9],
			decodedStrings[2],
			timestamp,
			nonce,
			secretKey);

		final int endDateClosure = request.end.month + 1;

		DateRange2 cpy = new DateRange2(request.start, request.end.plusDays(1));

		url = MessageFormat.format(
			decodedStrings[13] + endpoint
				+ decodedStrings[0] + request.start.format(decodedStrings[30])
				+ decodedStrings[16] + cpy.end.format(decodedStrings[30]),
			accessKey,
			signature,
			timestamp,
			nonce
		);

		System.out.println(url);

		return url;
	}


	/**
	 * Create a timestamp for the current UTC time.
	 * @return timestamp
	 */
	public final String timestamp() {

		new java.util.Date();

		return formatUtcTime(decodedStrings[6]) + decodedStrings[11];
	}


	/**
	 * Creates a HMAC signature of the request.
	 * @param method
	 * @param endpoint
	 * @param timestamp timestamp
	 * @param nonce random token
	 * @param secret secret key
	 * @return signature
	 * @throws GeneralSecurityException
	 */
	public String sign(final String method, final String endpoint, final String timestamp,
			final String nonce, final String secret) throws GeneralSecurityException {

		final String message = method + endpoint.toLowerCase()
			+ timestamp + nonce;

		return hmacBase64(message, secret);
	}


	/**
	 * Hashes the current system time and a random number to yield a token.
	 * @return nonce token
	 */
	public String nonce() throws NoSuchAlgorithmException {

		final long now = System.currentTimeMillis();

		final long random = Math.abs(new Random().nextInt());

		final String cat = new Long(now).toString() + new Long(random).toString();

		return toHex(MessageDigest.getInstance(decodedStrings[22]).digest(cat.getBytes()));
	}


	/**
	 * Performs HMAC hashing on the specified data using the specified key and
	 * returns the hash as a base64 string.
	 * @param data
	 * @param key
	 * @return hmac
	 * @throws GeneralSecurityException
	 */
	private String hmacBase64(final String data, final String key)
		throws GeneralSecurityException {

		final SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), decodedStrings[3]);

		final Mac mac = Mac.getInstance(decodedStrings[3]);

		mac.init(secretKey);

		final byte[] base64Data = Base64.encodeBase64(mac.doFinal(data.getBytes()));

		final String base64Str = new String(base64Data);

		return base64Str;
	}


	/**
	 * Converts the specified byte array to a hex digest.
	 * @param bytes
	 * @return hexDigest
	 */
	private String toHex(byte[] bytes) {

		StringBuffer buffer;

		buffer = new StringBuffer();

		for (int i=0; i<bytes.length; i++) {
			buffer.append(Integer.toHexString((bytes[i] & 0xFF) | 0x100).toUpperCase().substring(1,3));
		}

		return buffer.toString();
	}


	/**
	 * Formats the current time as per UTC.
	 * @param format
	 * @return utcTime
	 */
	private String formatUtcTime(final String format) {

		final SimpleDateFormat utcFormat = new SimpleDateFormat(format, Locale.US);

		utcFormat.setTimeZone(TimeZone.getTimeZone(decodedStrings[20]));

		return utcFormat.format(new java.util.Date());
	}

	/* (non-Javadoc)
	 * @see app.report.TimedEntity#finish(app.report.UrlResource)
	 */
	@Override
	protected void prepare(UrlResource resource) throws Exception {

		super.prepare(resource);
	}



	private static final String[] decodedStrings;

	// Builds the string table used by this class
	static {
		String[] table = new String[31];
		int n = 0;
		String str = "";
		int i = -1;
		char c = 82;
		loop_1: while (true) {
			int j = 0;
			int k0 = 83;
			i++;
			c = (char) Math.min(c, str.length() - i);
			char[] carr = str.substring(i, i + c).toCharArray();
			int cl = carr.length;
			char[] oldArr = carr;
			for (;;) {
				if (cl > j) {
					oldArr[j] = (char) (oldArr[j] ^ (k0 ^ (j % 7 != 0 ? j % 7 != 1 ? j % 7 != 2 ? j % 7 != 3 ? j % 7 != 4 ? j % 7 != 5 ? 153 : 116 : 192 : 180 : 105 : 28 : 142)));
					j++;
					continue;
				}
				String str2 = new String(oldArr).intern();
				table[n++] = str2;
				i += c;
				if (i < str.length()) {
					c = str.charAt(i);
					break;
				} else break loop_1;
			}
		}
		String str3 = "";
		int k = -1;
		char c2 = '_';
		loop_3: while (true) {
			int j = 0;
			int k0 = 33;
			k++;
			c2 = (char) Math.min(c2, str3.length() - k);
			char[] carr = str3.substring(k, k + c2).toCharArray();
			int cl = carr.length;
			char[] oldArr = carr;
			for (;;) {
				if (cl > j) {
					oldArr[j] = (char) (oldArr[j] ^ (k0 ^ (j % 7 != 0 ? j % 7 != 1 ? j % 7 != 2 ? j % 7 != 3 ? j % 7 != 4 ? j % 7 != 5 ? 153 : 116 : 192 : 180 : 105 : 28 : 142)));
					j++;
					continue;
				}
				String str2 = new String(oldArr).intern();
				table[n++] = str2;
				k += c2;
				if (k < str3.length()) {
					c2 = str3.charAt(k);
					break;
				} else break loop_3;
			}
		}
		decodedStrings = table;
	}
}
