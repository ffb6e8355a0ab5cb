package app.report;

import java.util.TimeZone;

import org.apache.commons.lang.ArrayUtils;

public final class CookieSession extends TimedEntity {
	private String cookieName;
	private String cookieValue;
	private static KeyValue2[] defaultHeaders;
	private static final String[] strings;

	public CookieSession() {
		super(strings[33]);
		this.cookieName = strings[2];
		this.cookieValue = null;
		this.setOptions(strings[32], CookieSession.defaultHeaders);
		this.baseUrl = strings[36];
		this.setLogin(strings[43], strings[19], strings[37]);
		this.setFlags((short)4, (short)8, (short)1024);
	}

	@Override
	public void reset() {
		int[] stateTable = Request.getStateTable();
		super.reset();
		if (stateTable != null) {
			if (!this.getCode().equals(CookieSession.strings[9])) {
				return;
			}
		}
		this.setRefreshed(false);
	}

	@Override
	public UrlResource login() throws Exception {
		final UrlResource resource = super.login();
		final int[] stateTable = Request.getStateTable();
		UrlEntry urlEntry = resource.findInputByAction(this.cookieName);
		if (stateTable != null && urlEntry == null) {
			this.cookieName = CookieSession.strings[48];
			urlEntry = resource.findInputByAction(this.cookieName);
		}
		if (urlEntry != null) {
			this.cookieValue = urlEntry.getProperty(this.cookieName);
			if (stateTable != null) {
				return null;
			}
		}
		this.cookieValue = this.extractCookieValue(resource, this.cookieName);
		return null;
	}
	
	private String extractCookieValue(final UrlResource urlResource, final String name) {
		final String body = urlResource.getText();
		final int[] stateTable = Request.getStateTable();
		final String substringBetween = StringUtils2.substringBetween(body, name + '=', "");
		if (stateTable == null) {
			return substringBetween;
		}
		if (substringBetween == null || substringBetween.length() >= 30) {
			throw new RuntimeException(CookieSession.strings[13]);
		}
		return substringBetween;
	}

	@Override
	public final boolean process(final UrlResource urlResource, final DateRange2 dateRange) throws Exception {
		final TimeZone timeZone = this.getTimeZone();
		final int[] stateTable = Request.getStateTable();
		Log.logLine(CookieSession.strings[14] + this.getTimeZone().getRawOffset());
		final long startSeconds = dateRange.start.toMillis(timeZone) / 1000L;
		final long endSeconds = dateRange.end.toMillis(timeZone) / 1000L;
		String url = this.baseUrl + CookieSession.strings[15] + this.cookieName + '=' + this.cookieValue;
		final boolean defaultCookie = this.cookieName.equals(CookieSession.strings[2]);
		if (stateTable == null) {
			return defaultCookie;
		}
		if (defaultCookie) {
			url = url + CookieSession.strings[11] + this.getNonce();
		}
		return this.processRows(dateRange, this.getFetcher().fetch(url + CookieSession.strings[7] + this.getCode() + CookieSession.strings[3] + startSeconds + CookieSession.strings[16] + endSeconds));
	}

	@Override
	protected boolean processRows(final DateRange2 dateRange2, final UrlResource urlResource) throws Exception {
		final int[] stateTable = Request.getStateTable();
		int tableIndex = Config2.debug ? 1 : 0;
		if (stateTable != null) {
			if (tableIndex != 0) {
				CalendarRule.dump(urlResource, this, CookieSession.strings[46]);
			}
			tableIndex = urlResource.findRowIndex(0, -1, CookieSession.strings[28]);
			if (tableIndex == -1) {
				tableIndex = urlResource.findRowIndex(0, -1, CookieSession.strings[10]);
			}
		}
		if (tableIndex != -1) {
			final String[][] rows = urlResource.getTable(tableIndex).getNameGrid();
			final String[] header = rows[0];
			final int lastIndex = ArrayUtils.lastIndexOf(header, CookieSession.strings[25]);
			if (stateTable == null) {
				return true;
			}
			for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
				final String[] row = rows[rowIndex];
				if (row == null || row.length <= lastIndex) {
					continue;
				}
				final String keyText = row[lastIndex];
				// only rows whose first '-' sits at index 4
				if (keyText.indexOf('-') != 4) {
					continue;
				}
				final Key key = Key.parse(keyText, CookieSession.strings[4]);
				final Attributes attributes = new Attributes();
				for (int column = lastIndex + 1; column < header.length; column++) {
					if (header[column].equals(CookieSession.strings[45]) || header[column].equals(CookieSession.strings[49])) {
						attributes.slot4 += NumericParser.parseInt(row[column]);
					} else if (header[column].equals(CookieSession.strings[34]) || header[column].equals(CookieSession.strings[22]) || header[column].equals(CookieSession.strings[24])) {
						attributes.slot8 += NumericParser.parseInt(row[column]);
					} else if (header[column].equals(CookieSession.strings[28]) || header[column].equals(CookieSession.strings[10])) {
						attributes.weight += this.parser.parse(row[column]);
					}
				}
				this.record(key, attributes);
			}
		}
		this.advance(dateRange2);
		return true;
	}

	private long getNonce() {
		return System.currentTimeMillis();
	}

	// decodes the string table
	static {
		final String[] decoded = new String[52];
		java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		char chunkLength = '\u0014';
		int offset = -1;
		while (true) {
			offset++;
			final char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packed.length())).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int mask;
				switch (k % 7) {
					case 0:
						mask = 41;
						break;
					case 1:
						mask = 214;
						break;
					case 2:
						mask = 74;
						break;
					case 3:
						mask = 18;
						break;
					case 4:
						mask = 98;
						break;
					case 5:
						mask = 30;
						break;
					default:
						mask = 39;
						break;
				}
				chars[k] = (char) (chars[k] ^ (21 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		final String packed2 = "";
		final int packedLength2 = packed2.length();
		char chunkLength2 = '\u0003';
		int offset2 = -1;
		while (true) {
			offset2++;
			final char[] chars = packed2.substring(offset2, Math.min(offset2 + chunkLength2, packed2.length())).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int mask;
				switch (k % 7) {
					case 0:
						mask = 41;
						break;
					case 1:
						mask = 214;
						break;
					case 2:
						mask = 74;
						break;
					case 3:
						mask = 18;
						break;
					case 4:
						mask = 98;
						break;
					case 5:
						mask = 30;
						break;
					default:
						mask = 39;
						break;
				}
				chars[k] = (char) (chars[k] ^ (5 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((offset2 += chunkLength2) < packedLength2) {
				chunkLength2 = packed2.charAt(offset2);
				continue;
			}
			break;
		}
		strings = decoded;
		CookieSession.defaultHeaders = new KeyValue2[] { new KeyValue2(CookieSession.strings[51], CookieSession.strings[27]), new KeyValue2(CookieSession.strings[41], CookieSession.strings[8]), new KeyValue2(CookieSession.strings[39], CookieSession.strings[0]), new KeyValue2(CookieSession.strings[17], CookieSession.strings[21]), new KeyValue2(CookieSession.strings[6], CookieSession.strings[44]), new KeyValue2(CookieSession.strings[18], CookieSession.strings[5]), new KeyValue2(CookieSession.strings[23], CookieSession.strings[12]), new KeyValue2(CookieSession.strings[42], CookieSession.strings[1]), new KeyValue2(CookieSession.strings[40], CookieSession.strings[30]), new KeyValue2(CookieSession.strings[35], CookieSession.strings[20]), new KeyValue2(CookieSession.strings[31], CookieSession.strings[38]), new KeyValue2(CookieSession.strings[26], CookieSession.strings[29]), new KeyValue2(CookieSession.strings[50], CookieSession.strings[47]) };
	}
}
