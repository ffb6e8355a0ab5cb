package app.report;

public final class ReportLoader4 extends TimedEntity {
	public static void start() {
		Registry2.register(new ReportLoader4(strings[1], strings[12]));
	}

	private ReportLoader4(final String reportPackageKey, final String reportTypeFolderKey) {
		super(reportPackageKey);
		setLogin(reportTypeFolderKey, strings[7], strings[11]);
		setFlags((short) 2, (short) 8, (short) 1024);
		setLabel(reportTypeFolderKey + strings[15]);
	}

	@Override
	public UrlResource login() throws Exception {
		return super.login();
	}

	@Override
	public boolean process(final UrlResource resource, final DateRange2 dateRange) throws Exception {
		Attributes totals = new Attributes();

		// First request: per-row totals
		UrlResource request = buildRequest(dateRange, strings[9]);
		if (Config2.debug) {
			CalendarRule.dump(request, this, strings[5] + dateRange.start);
		}
		totals = accumulateTotals(request, dateRange, totals);

		// Second request: quantity taken from the last column of each row
		request = buildRequest(dateRange, "");
		if (Config2.debug) {
			CalendarRule.dump(request, this, strings[4] + dateRange.start);
		}
		record(dateRange, addQuantity(request, dateRange, totals));

		return true;
	}

	private UrlResource buildRequest(final DateRange2 dateRange, final String stfusIdValue) throws Exception {
		final ResourceFetcher2 store = getFetcher();
		final UrlFolder folder = store.fetch(strings[14]).findAttribute(strings[17]);

		folder.setPropertyValue(strings[2], stfusIdValue);
		folder.setPropertyValue(strings[17], dateRange.start.format(strings[19]));
		folder.setPropertyValue(strings[18], dateRange.start.format(strings[3]));

		return folder.openWith(getFetcher());
	}

	private Attributes accumulateTotals(final UrlResource dispatchSummary, final DateRange2 dateRange, final Attributes attributes) throws ParseFailure {
		if (dispatchSummary.contains(strings[16])) return attributes;

		String[][] contents = dispatchSummary.getTable(0, 0, strings[10]);
		if (contents.length <= 0) return attributes;

		// The first row is skipped
		for (int i = contents.length > 0 ? 1 : 0; i < contents.length; i++) {
			final String[] row = contents[i];
			if (row[0].equals("")) continue;
			attributes.slot2 += parser.parse(row[5]);
			attributes.weight += parser.parse(row[10]);
		}

		return attributes;
	}

	private Attributes addQuantity(final UrlResource request, final DateRange2 dateRange, final Attributes attributes) throws ParseFailure {
		if (request.contains(strings[13])) return attributes;

		String[][] contents = request.getTable(0, 0, strings[6]);
		if (contents.length <= 0) return attributes;

		// The first row is skipped
		for (int i = contents.length > 0 ? 1 : 0; i < contents.length; i++) {
			final String[] row = contents[i];
			if (row[0].equals("")) continue;
			attributes.slot8 += parser.parseInt(row[row.length - 1]);
		}

		return attributes;
	}

	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception {
		final UrlFolder test = getFetcher().fetch(baseUrl).findAttribute(strings[7]);
		final CookieTemplate cookieTemplate = new CookieTemplate(baseUrl, new KeyValue[] { new KeyValue(strings[7], getUsername()), new KeyValue(strings[11], getPassword()),
				new KeyValue(strings[20], test.findPropertyValue(strings[20])), new KeyValue(strings[8], test.findPropertyValue(strings[8])), new KeyValue(strings[0], test.findPropertyValue(strings[0])) });
		return new CookieTemplate[] { cookieTemplate };
	}

	private static final String[] strings;

	// Decodes two packed blocks of length-prefixed chunks, each character XORed with a block key and a position mask
	static {
		final String[] decoded = new String[21];
		int count = 0;

		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0007';
		int offset = -1;
		while (true) {
			offset++;
			final char[] chunk = packed.substring(offset, Math.min(offset + chunkLength, packed.length())).toCharArray();
			for (int j = 0; j < chunk.length; j++) {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 112;
						break;
					case 1:
						mask = 198;
						break;
					case 2:
						mask = 243;
						break;
					case 3:
						mask = 123;
						break;
					case 4:
						mask = 84;
						break;
					case 5:
						mask = 94;
						break;
					default:
						mask = 14;
						break;
				}
				chunk[j] = (char) (chunk[j] ^ (97 ^ mask));
			}
			decoded[count++] = new String(chunk).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}

		String packedSecond = "";
		int packedSecondLength = "".length();
		char secondChunkLength = '\u0004';
		int secondOffset = -1;
		while (true) {
			secondOffset++;
			final char[] chunk = packedSecond.substring(secondOffset, Math.min(secondOffset + secondChunkLength, packedSecond.length())).toCharArray();
			for (int j = 0; j < chunk.length; j++) {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 112;
						break;
					case 1:
						mask = 198;
						break;
					case 2:
						mask = 243;
						break;
					case 3:
						mask = 123;
						break;
					case 4:
						mask = 84;
						break;
					case 5:
						mask = 94;
						break;
					default:
						mask = 14;
						break;
				}
				chunk[j] = (char) (chunk[j] ^ (96 ^ mask));
			}
			decoded[count++] = new String(chunk).intern();
			if ((secondOffset += secondChunkLength) < packedSecondLength) {
				secondChunkLength = packedSecond.charAt(secondOffset);
				continue;
			}
			break;
		}

		strings = decoded;
	}
}
