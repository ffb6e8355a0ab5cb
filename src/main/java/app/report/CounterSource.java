package app.report;

/**
 * Counter source that fetches one report per month, from the latest month of the range back to the earliest.
 */
public class CounterSource extends TimedEntity {

	private short[] defaults = {};

	private static final String[] strings;

	static {
		String[] decoded = new String[10];
		java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
		int count = decode("", '\u0005', 98, decoded, 0);
		decode("", '>', 53, decoded, count);
		strings = decoded;
	}

	public CounterSource() {
		super(strings[3]);
		setLogin(strings[4], strings[0], strings[2]);
		setTable(0, 0, strings[5]);
		setColumnTypes(strings[7], defaults);
	}

	@Override
	public UrlResource login() throws Exception {
		UrlResource b = super.login();
		if (b.contains(strings[9]))
			setTable(0, 0, strings[6]);
		return b;
	}

	@Override
	public boolean process(UrlResource b, DateRange2 dz1) throws Exception {
		// iterate over month ranges from most recent to earliest
		Key targetMonth = dz1.end;
		while (targetMonth.isOnOrAfter(dz1.start)) {
			if (accepts(DateRange2.ofMonth(targetMonth.year, targetMonth.month))) {
				// load the report for this month
                ItemSync.pause();
                UrlResource csv = getFetcher()
                        .fetch(strings[8] + targetMonth.format(strings[1])
                                + "" + targetMonth.format(strings[1]));

                if (Config2.debug)
                    CalendarRule.dump(csv, this, "");

                parseReport(targetMonth, csv);
            }
			targetMonth = targetMonth.previousMonth();
		}
		return true;
	}

	private void parseReport(Key month, UrlResource b) throws Exception {
		Attributes attrs = new Attributes();
		if (tallyPage(b, attrs))
			record(DateRange2.ofMonth(month.year, month.month), attrs);
	}

	@Override
	protected boolean tallyPage(UrlResource b, Attributes attrs) throws Exception {
		String[] lineFields = Parser.fields(b);
		if (null == lineFields)
			return true;

		lineFields[2] = StringUtils2.removeAll(lineFields[2], "");

		lineFields[lineFields.length-1] = TextNormalizer.normalize(lineFields[lineFields.length-1]);

		fill(attrs, lineFields);

		return true;
	}

	/** Splits packed into length-prefixed chunks and unmasks each one into out, starting at index. */
	private static int decode(String packed, char firstLength, int seed, String[] out, int index) {
		char chunkLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (seed ^ mask(i)));
			}
			out[index++] = new String(chars).intern();
			if ((pos += chunkLength) >= packed.length()) {
				return index;
			}
			chunkLength = packed.charAt(pos);
		}
	}

	private static int mask(int position) {
		switch (position % 7) {
			case 0:
				return 129;
			case 1:
				return 51;
			case 2:
				return 120;
			case 3:
				return 254;
			case 4:
				return 221;
			case 5:
				return 191;
			default:
				return 79;
		}
	}
}
