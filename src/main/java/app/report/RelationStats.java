package app.report;

import java.util.HashMap;

/**
 * Report that reads a table page for a date range and adds up its columns per key.
 */
public class RelationStats extends TimedEntity
{
	private static final String[] strings;

	static
	{
		// Decodes the string table: each chunk's length is stored inline in front of it,
		// and every char is XORed with the segment key and a key chosen by its position.
		String[] tmp = new String[22];
		int seq = 0;
		String str = "";
		int strLength = "".length();
		char chunkLength = '\b';
		int pos = -1;
		while (true)
		{
			pos++;
			char[] chars = str.substring(pos, Math.min(pos + chunkLength, strLength)).toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int mask;
				switch (i % 7)
				{
					case 0:
						mask = 2;
						break;
					case 1:
						mask = 200;
						break;
					case 2:
						mask = 242;
						break;
					case 3:
						mask = 46;
						break;
					case 4:
						mask = 254;
						break;
					case 5:
						mask = 225;
						break;
					default:
						mask = 128;
						break;
				}
				chars[i] = (char) (chars[i] ^ (101 ^ mask));
			}
			tmp[seq++] = new String(chars).intern();
			if ((pos += chunkLength) >= strLength)
			{
				break;
			}
			chunkLength = str.charAt(pos);
		}

		String str2 = "";
		int str2Length = "".length();
		char chunkLength2 = '\u0005';
		int pos2 = -1;
		while (true)
		{
			pos2++;
			char[] chars = str2.substring(pos2, Math.min(pos2 + chunkLength2, str2Length)).toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int mask;
				switch (i % 7)
				{
					case 0:
						mask = 2;
						break;
					case 1:
						mask = 200;
						break;
					case 2:
						mask = 242;
						break;
					case 3:
						mask = 46;
						break;
					case 4:
						mask = 254;
						break;
					case 5:
						mask = 225;
						break;
					default:
						mask = 128;
						break;
				}
				chars[i] = (char) (chars[i] ^ (63 ^ mask));
			}
			tmp[seq++] = new String(chars).intern();
			if ((pos2 += chunkLength2) >= str2Length)
			{
				break;
			}
			chunkLength2 = str2.charAt(pos2);
		}
		strings = tmp;
	}

	public RelationStats()
	{
		super(RelationStats.strings[16]);
		setLogin(strings[15], strings[9], strings[0]);
		setFlags((short) 2, (short) 4, (short) 8, (short) 256, (short) 1024);
		setCategory(strings[17]);
	}

	@Override
	public UrlResource login() throws Exception
	{
		UrlResource header;
		getFetcher().clearCookies();
		getFetcher().fetch(strings[13]);
		int[] flags = Flags.state();
		UrlFolder form = getFetcher().fetch(strings[15]).getAttributeByKey(strings[21]);
		form.setPropertyValue(strings[9], getUsername());
		form.setPropertyValue(strings[0], getPassword());
		header = form.openWith(getFetcher());
		boolean debug = Config2.debug;
		if (flags != null)
		{
			if (debug)
			{
				CalendarRule.dump(header, this, strings[14]);
			}
			header = getFetcher().fetch(strings[5]);
			debug = Config2.debug;
		}
		if (debug)
		{
			CalendarRule.dump(header, this, strings[2]);
		}
		return header;
	}


	@Override
	public boolean process(UrlResource root, DateRange2 period) throws Exception
	{
		int[] flags = Flags.state();
		UrlResource page = getFetcher()
			.fetch(
				new StringBuilder()
					.append(strings[7])
					.append(period.start.format(strings[6]))
					.append(strings[4])
					.append(period.end.format(strings[6]))
					.append(strings[11])
					.toString());
		boolean debug = Config2.debug;
		if (flags == null)
		{
			return debug;
		}
		if (debug)
		{
			CalendarRule.dump(page, this, strings[1] + period.start.value);
		}
		processRows(period, page);
		return true;
	}

	@Override
	protected boolean processRows(DateRange2 range, UrlResource src) throws Exception
	{
		HashMap counts = new HashMap<>();
		MethodTable table_ = src.findCell(0, 0, strings[3]);
		int[] flags = Flags.state();
		String[][] data = table_.getNameGrid();
		if (flags == null || data.length > 0)
		{
			String[] labels = data[0];
			int idIndex = findColumn(labels, strings[19]);
			int relIndex = findColumn(labels, strings[12]);
			int memberIndex = findColumn(labels, strings[20]);
			int sumIndex = findColumn(labels, strings[8]);
			int weightIndex = findColumn(labels, strings[10]);
			// Rows after the header row, without the last three
			for (int i = 1; (i < (data.length - 2 - 1)); ++i)
			{
				String[] entry = data[i];
				Attributes pointer = MapUtil.getOrCreate(counts, Key.parse(entry[0], strings[18]));
				if (flags == null)
				{
					return (idIndex & 1) != 0;
				}
				if (idIndex != -1)
				{
					pointer.slot2 += NumberParser2.parseInt(entry[idIndex]);
				}
				if (relIndex != -1)
				{
					pointer.slot4 += NumberParser2.parseInt(entry[relIndex]);
				}
				if (memberIndex != -1)
				{
					pointer.slot8 += NumberParser2.parseInt(entry[memberIndex]);
				}
				if (sumIndex != -1)
				{
					pointer.slot256 += NumberParser2.parseInt(entry[sumIndex]);
				}
				if (weightIndex != -1)
				{
					pointer.weight += parser.parse(entry[weightIndex]);
				}
			}
			record(range, counts);
			if (flags != null)
			{
				return true;
			}
		}

		advance(range);
		return true;
	}

	/**
	 * Returns the index of the last cell equal to {@code col}, or -1 if there is none.
	 */
	private int findColumn(String[] row, String col)
	{
		int idx = -1;
		int[] flags = Flags.state();
		for (int i = 0; i < row.length; ++i)
		{
			boolean match = col.equals(row[i]);
			if (flags == null)
			{
				return match ? 1 : 0;
			}
			if (match)
			{
				idx = i;
			}
		}
		return idx;
	}
	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception
	{
		getFetcher().fetch(strings[13]);
		getFetcher().fetch(strings[15]);
		return new CookieTemplate[] {
			new CookieTemplate(
				strings[21],
				new KeyValue[] { new KeyValue(strings[9], getUsername()), new KeyValue(
					strings[0],
					getPassword()) })
		};
	}


}
