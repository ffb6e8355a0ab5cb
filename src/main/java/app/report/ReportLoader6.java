package app.report;

public class ReportLoader6 extends TimedEntity {

	public ReportLoader6() {
		super(strings[19]);

		setLogin(strings[11],
				strings[9], strings[2]);
		setFlags((short) 4, (short) 8, (short) 256,
				(short) 1024);
		setDescription(strings[0]);
	}

	@Override
	public UrlResource login() throws Exception {
		ResourceFetcher2 fetcher = getFetcher();

		UrlResource step1 = fetcher
				.fetch(strings[13]);
		UrlFolder folder = step1
				.getAttributeByKey(strings[1]);
		folder.setPropertyValue(strings[9], getUsername());
		folder.setPropertyValue(strings[2], getPassword());

		UrlResource step2 = folder.openWith(getFetcher());
		try {
			if (Config2.debug)
				CalendarRule.dump(step2, this,
						strings[17]);
		} catch (Exception ex) {
			throw wrap(ex);
		}

		String xml = step2.getText();
		String lead = StringUtils2.substringBetween(
				xml, strings[3],
				strings[16]);

		UrlResource r = getFetcher().fetch(
				strings[7] + lead);
		try {
			if (Config2.debug)
				CalendarRule.dump(r, this,
						strings[18]);
		} catch (Exception ex) {
			throw wrap(ex);
		}
		return r;
	}

	@Override
	public boolean process(UrlResource resource,
			DateRange2 range) throws Exception {
		UrlFolder folder = resource
				.getAttributeByKey(strings[12]);
		folder.setPropertyValue(
				strings[12], range.start.value);
		folder.setPropertyValue(
				strings[14], range.end.value);

		UrlResource out = folder.openWith(getFetcher());
		try {
			if (Config2.debug)
				CalendarRule.dump(out, this,
						strings[4]);
		} catch (Exception ex) {
			throw wrap(ex);
		}
		processRows(range, out);
		return true;
	}

	@Override
	protected boolean processRows(DateRange2 range,
			UrlResource resource) throws Exception {
		Attributes totals = new Attributes();
		try {
			if (!resource.contains(strings[10])) {
				int headerRow = resource.findRowIndex(0,
						0, strings[8]);
				MethodTable header = resource
						.getTable(headerRow);
				String[] cols = header
						.getNameGrid()[0];
				int idx4 = indexOf(cols,
						strings[20]);
				int idx8 = indexOf(cols,
						strings[5]);
				int idx256 = indexOf(cols,
						strings[6]);
				int idxW = indexOf(cols,
						strings[15]);

				MethodTable rows = resource
						.getTable(headerRow + 1);
				if (rows != null) {
					String[][] data = rows
							.getNameGrid();
					for (int i = 0; i < data.length;
							i++) {
						String[] row = data[i];
						totals.slot4 += this.parser
								.parseInt(row[idx4]);
						totals.slot8 += this.parser
								.parseInt(row[idx8]);
						totals.slot256 += this.parser
								.parseInt(row[idx256]);
						totals.weight += this.parser
								.parse(row[idxW]);
					}
				}
			}
		} catch (Exception ex) {
			throw wrap(ex);
		}

		record(range, totals);
		return true;
	}

	// Returns the position of the first element equal to v, or -1.
	private int indexOf(String[] arr, String v) {
		int idx = -1;
		for (int i = 0; i < arr.length; i++) {
			boolean m = arr[i].equals(v);
			if (m) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	private static Exception wrap(Exception e) {
		return e;
	}

	private static final String[] strings;

	// Each packed segment holds chunks; the first chunk has a fixed length,
	// every later chunk length is stored in the char preceding the chunk.
	static {
		String[] table = new String[21];
		int count = 0;

		String packed = "";
		int length = packed.length();
		int chunkLength = 6;
		int pos = -1;
		while (true) {
			pos++;
			table[count++] = decode(
					packed.substring(pos, Math.min(pos + chunkLength, length)), 222);
			if ((pos += chunkLength) >= length)
				break;
			chunkLength = packed.charAt(pos);
		}

		packed = "";
		length = packed.length();
		chunkLength = 12;
		pos = -1;
		while (true) {
			pos++;
			table[count++] = decode(
					packed.substring(pos, Math.min(pos + chunkLength, length)), 213);
			if ((pos += chunkLength) >= length)
				break;
			chunkLength = packed.charAt(pos);
		}

		strings = table;
	}

	private static String decode(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 208;
					break;
				case 2:
					key = 234;
					break;
				case 3:
					key = 36;
					break;
				case 4:
					key = 55;
					break;
				case 5:
					key = 109;
					break;
				default:
					key = 142;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
		}
		return new String(chars).intern();
	}
}
