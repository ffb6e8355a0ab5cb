/*
 * Logs in to a site through its HTML form and reads one table row of figures for each requested
 * date range. A class-load block rebuilds the shared strings table, and every URL, form field name
 * and marker below indexes into it. login() and getCookieTemplates() both read a token and hidden
 * form values from the login page and assemble the same field list; login() posts it, while the
 * other only packages it. process() fetches the page for one range and hands it to processRows(),
 * which records the figures and then advances the range.
 */
package app.report;

import java.util.HashMap;

public class ExportAction3 extends TimedEntity {

	private static final String[] strings;

	static {
		// Sized for 39 entries; count must stay below that, or the store at the end of each chunk
		// throws ArrayIndexOutOfBoundsException.
		final String[] decoded = new String[39];
		// Filling first means slots no chunk reaches read as empty strings rather than null.
		java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
		int count = 0;

		String packed = "";
		int packedLength = packed.length();
		// Each chunk's length comes from the packed text itself: the first length is fixed here,
		// and each later one is the char that follows a chunk.
		char chunkLength = '\t';
		// Starting at -1 lets the pos++ at the top of the loop land on index 0 for the first
		// chunk; later, the same increment steps over the length char.
		int pos = -1;
		do {
			pos++;
			// Trace with length 9: chars 0 to 8 form the chunk, pos then becomes 9, the char at 9
			// gives the next length, and the next pass starts at 10. Math.min keeps a short final
			// chunk inside the string.
			final char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				// The key cycles through seven values by position within the chunk, so j = 8 uses
				// the case 1 key, as j = 1 does.
				switch (j % 7) {
				case 0:
					key = 174;
					break;
				case 1:
					key = 47;
					break;
				case 2:
					key = 219;
					break;
				case 3:
					key = 15;
					break;
				case 4:
					key = 197;
					break;
				case 5:
					key = 55;
					break;
				default:
					key = 216;
					break;
				}
				// XOR with a fixed mask undoes itself, so each char comes back by applying the
				// same mask again.
				chars[j] = (char) (chars[j] ^ (72 ^ key));
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength)
				chunkLength = packed.charAt(pos);
		} while (pos < packedLength);

		packed = "";
		packedLength = packed.length();
		// The second run works like the first but with its own starting length and mask, and it
		// keeps appending after the entries the first run stored.
		chunkLength = '\u00c7';
		pos = -1;
		do {
			pos++;
			final char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 7) {
				case 0:
					key = 174;
					break;
				case 1:
					key = 47;
					break;
				case 2:
					key = 219;
					break;
				case 3:
					key = 15;
					break;
				case 4:
					key = 197;
					break;
				case 5:
					key = 55;
					break;
				default:
					key = 216;
					break;
				}
				chars[j] = (char) (chars[j] ^ (17 ^ key));
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength)
				chunkLength = packed.charAt(pos);
		} while (pos < packedLength);

		strings = decoded;
	}

	public ExportAction3() {
		super(ExportAction3.strings[7]);
		// The same entries later serve as the fetched login URL and as the username and password
		// field names.
		setLogin(ExportAction3.strings[27], ExportAction3.strings[26], ExportAction3.strings[33]);
		// The first three flag values match the slots that processRows fills (slot2, slot8,
		// slot256).
		setFlags((short) 2, (short) 8, (short) 256, (short) 1024);
		setCategory(ExportAction3.strings[6]);
	}

	@Override
	public UrlResource login() throws Exception {
		final int threshold = ResourceCommand.getThreshold();
		final ResourceFetcher2 session = getFetcher();
		UrlResource response = session.fetch(ExportAction3.strings[27]);
		if (Config2.debug)
			CalendarRule.dump(response, this, ExportAction3.strings[22]);
		// get(0) throws if no element matches the prefix filter; the matched element's class
		// string, with one substring removed, is posted as a form value.
		final String ip = StringUtils2.replaceAll(((HtmlNode) response.collectElements(new PrefixFilter(ExportAction3.strings[0]))
				.get(0)).getClassString(), ExportAction3.strings[15], "");
		final UrlFolder form = response.getAttributeByKey(ExportAction3.strings[23]);
		// Hidden form values are copied from the fetched page so the post matches the form just
		// served; the trailing true is passed on to fetch.
		response = session.fetch(
				ExportAction3.strings[27],
				new KeyValue[] {
						new KeyValue(ExportAction3.strings[35], form
								.findPropertyValue(ExportAction3.strings[35])),
						new KeyValue(ExportAction3.strings[25], form
								.findPropertyValue(ExportAction3.strings[25])),
						new KeyValue(ExportAction3.strings[3], ""),
						new KeyValue(ExportAction3.strings[9],
								ExportAction3.strings[2]),
						new KeyValue(ExportAction3.strings[20], ""),
						new KeyValue(ExportAction3.strings[12],
								form.findPropertyValue(ExportAction3.strings[12])),
						new KeyValue(ExportAction3.strings[10], ip),
						new KeyValue(ExportAction3.strings[11], ""),
						new KeyValue(ExportAction3.strings[31],
								ExportAction3.strings[16]),
						new KeyValue(ExportAction3.strings[38], ""),
						new KeyValue(ExportAction3.strings[26], 
								getUsername()),
						new KeyValue(ExportAction3.strings[13],
								ExportAction3.strings[21]
										+ getUsername()
										+ ExportAction3.strings[17]
										+ getUsername()
										+ ExportAction3.strings[5]
										+ getUsername() 
										+ ExportAction3.strings[1]),
						new KeyValue(
								ExportAction3.strings[33], 
								getPassword()),
						new KeyValue(ExportAction3.strings[18],
								ExportAction3.strings[21]
										+ getPassword()
										+ ExportAction3.strings[17]
										+ getPassword()
										+ ExportAction3.strings[5]
										+ getPassword() 
										+ ExportAction3.strings[1]),
						new KeyValue(ExportAction3.strings[28],
								ExportAction3.strings[37]),
						new KeyValue(ExportAction3.strings[8], form
								.findPropertyValue(ExportAction3.strings[8])),
						new KeyValue(ExportAction3.strings[34], form
								.findPropertyValue(ExportAction3.strings[34])) }, true);
		// The post's response is dumped only when the threshold is nonzero and debug is on; it is
		// returned in every case.
		if (threshold != 0) {
			if (Config2.debug)
				CalendarRule.dump(response, this, ExportAction3.strings[32]);
		}
		return response;
	}

	@Override
	@SuppressWarnings("unused")
	public boolean process(final UrlResource resource,
			final DateRange2 timeRange) throws Exception {
		final int threshold = ResourceCommand.getThreshold();
		// The query takes the range start and the end moved by shiftByDate(0, 0, 1), both in one
		// format.
		final UrlResource response = getFetcher()
				.fetch(
						ExportAction3.strings[19]
								+ timeRange.start.format(ExportAction3.strings[24]) + ExportAction3.strings[4] + timeRange.end.shiftByDate(0, 0, 1).format(ExportAction3.strings[24]) + ExportAction3.strings[36]);
		// With a zero threshold nothing is parsed or recorded, and the result simply follows the
		// debug setting.
		if (threshold == 0)
			return Config2.debug;
		if (Config2.debug)
			CalendarRule.dump(response, this, ExportAction3.strings[29] + timeRange.start);
		processRows(timeRange, response);
		// advance runs only after the rows were handled, so the range moves on only for a
		// processed page.
		advance(timeRange);
		return true;
	}

	@Override
	protected boolean processRows(final DateRange2 timeRange2, final UrlResource response) throws Exception {
		final int threshold = ResourceCommand.getThreshold();
		// When the marker text is present, the method returns true without reading the table or
		// recording anything.
		final boolean found = response.contains(ExportAction3.strings[14]);
		if (threshold == 0) {
			return found;
		}
		if (found) {
			return true;
		}
		new HashMap<>();
		// Row index 1 of the first table is read; its columns are taken by position.
		final String[] grRec = response.getTable(0, 0, ExportAction3.strings[30])[1];
		final Attributes rec = new Attributes();
		// Columns 3, 5 and 4 go to slot2, slot8 and slot256 in that order, and the last column
		// goes to weight; each is added onto a new Attributes.
		rec.slot2 += parser.parseInt(grRec[3]);
		rec.slot8 += parser.parseInt(grRec[5]);
		rec.slot256 += parser.parseInt(grRec[4]);
		rec.weight += parser.parse(grRec[grRec.length - 1]);
		record(timeRange2, rec);
		return true;
	}

	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception {
		final ResourceFetcher2 session = getFetcher();
		UrlResource response = session.fetch(ExportAction3.strings[27]);
		if (Config2.debug)
			CalendarRule.dump(response, this, ExportAction3.strings[22]);
		final String ip = StringUtils2.replaceAll(((HtmlNode) response.collectElements(new PrefixFilter(ExportAction3.strings[0]))
				.get(0)).getClassString(), ExportAction3.strings[15], "");
		final UrlFolder form = response.getAttributeByKey(ExportAction3.strings[23]);
		// Builds the login post as a template instead of sending it, so its field list must stay
		// the same as the one in login().
		return new CookieTemplate[] { new CookieTemplate(
				ExportAction3.strings[27], new KeyValue[] {
						new KeyValue(ExportAction3.strings[35], form
								.findPropertyValue(ExportAction3.strings[35])),
						new KeyValue(ExportAction3.strings[25], form
								.findPropertyValue(ExportAction3.strings[25])),
						new KeyValue(ExportAction3.strings[3], ""),
						new KeyValue(ExportAction3.strings[9],
								ExportAction3.strings[2]),
						new KeyValue(ExportAction3.strings[20], ""),
						new KeyValue(ExportAction3.strings[12],
								form.findPropertyValue(ExportAction3.strings[12])),
						new KeyValue(ExportAction3.strings[10], ip),
						new KeyValue(ExportAction3.strings[11], ""),
						new KeyValue(ExportAction3.strings[31],
								ExportAction3.strings[16]),
						new KeyValue(ExportAction3.strings[38], ""),
						new KeyValue(ExportAction3.strings[26],
								getUsername()),
						new KeyValue(ExportAction3.strings[13],
								ExportAction3.strings[21]
										+ getUsername()
										+ ExportAction3.strings[17]
										+ getUsername()
										+ ExportAction3.strings[5]
										+ getUsername()
										+ ExportAction3.strings[1]),
						new KeyValue(
								ExportAction3.strings[33], 
								getPassword()),
						new KeyValue(ExportAction3.strings[18],
								ExportAction3.strings[21]
										+ getPassword()
										+ ExportAction3.strings[17]
										+ getPassword()
										+ ExportAction3.strings[5]
										+ getPassword()
										+ ExportAction3.strings[1]),
						new KeyValue(ExportAction3.strings[28],
								ExportAction3.strings[37]),
						new KeyValue(ExportAction3.strings[8], form
								.findPropertyValue(ExportAction3.strings[8])),
						new KeyValue(ExportAction3.strings[34], form
								.findPropertyValue(ExportAction3.strings[34])) }) };
	}

}
