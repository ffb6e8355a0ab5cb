package app.report;

public class TableSheet
extends  TimedEntity
{
    public TableSheet()
	{
		super(strings[17]);
		setLogin(strings[18], strings[13], strings[32]);
		setTitle(strings[7]);
		addUrl(strings[8]);
		setColumns(keyNames, valueNames);
		setTable(0, 1, strings[10], strings[22]);
		setFlags((short) 2, (short) 8, (short) 1024);
	}

	@Override
	public UrlResource login()
	throws Exception
	{
		UrlResource page = getFetcher().fetch(strings[18]);
		if (Config2.debug)
			CalendarRule.dump(page, this, strings[33]);
		UrlFolder timesheetFolder = page.getAttributeByKey
		(strings[14]);
		timesheetFolder.setPropertyValue(strings[11], getUsername());
		timesheetFolder.setPropertyValue(strings[28], getPassword());
		UrlResource result = getFetcher().fetch(strings[18], timesheetFolder.getProperties());
		if (Config2.debug)
			CalendarRule.dump(result, this, strings[19]);
		return result;
	}

	@Override
	public boolean process(UrlResource timesheet, DateRange2 dateRange)
	throws Exception
	{
		return processPages(dateRange,
					 new UrlResource[] {createSummary(dateRange),
										createDetails(dateRange)});
	}

	protected UrlResource createSummary(DateRange2 r)
	throws Exception
	{
		UrlResource timesheet = getFetcher()
		.fetch(strings[8]);
		if (Config2.debug)
			CalendarRule.dump(timesheet, this, strings[2]);
		UrlFolder pane = timesheet
		.getAttributeByKey(strings[15]);
		try {
			if (pane.hasPropertyNamed(strings[4]))
				// The pane has this property: send the extended field set
				timesheet = getFetcher()
				.fetch(strings[8], new KeyValue[]
												{
													new KeyValue(strings[5], strings[27]),
													new KeyValue(strings[12], strings[9]),
													new KeyValue(strings[25], pane.findPropertyValue
																				  (strings[25])),
													new KeyValue(strings[21], pane.findPropertyValue
																				  (strings[21])),
													new KeyValue(strings[36], pane.findPropertyValue
																				  (strings[36])),
													new KeyValue(strings[15],
																 r.start
																 .format(strings[24]) +
																 strings[23] +
																 r.end
																 .format(strings[24])),
													new KeyValue(strings[3],
																 r.start
																 .format(strings[24]) +
																 strings[23] +
																 r.end
																 .format(strings[24])),
													new KeyValue(strings[4],
																 r.start
																 .format(strings[0])),
													new KeyValue(strings[37],
																 r.end
																 .format(strings[0])),
													new KeyValue(strings[34],
																 ""),
													new KeyValue(strings[16],
																 strings[26]),
												});
			else
				timesheet = getFetcher()
				.fetch(strings[8], new KeyValue[]
												{
													new KeyValue(strings[5], strings[27]),
													new KeyValue(strings[12], strings[9]),
													new KeyValue(strings[25], pane.findPropertyValue
																					(strings[25])),
													new KeyValue(strings[21], pane.findPropertyValue
																					(strings[21])),
													new KeyValue(strings[36], pane.findPropertyValue
																					(strings[36])),
													new KeyValue(strings[15],
																 r.start
																 .format(strings[24]) +
																 strings[23] +
																 r.end
																 .format(strings[24])),
													new KeyValue(strings[3],
																 r.start
																 .format(strings[24]) +
																 strings[23] +
																 r.end
																 .format(strings[24])),
												});
			ItemSync.pause();
			if (Config2.debug)
				CalendarRule.dump(timesheet, this, strings[35]);
			return timesheet;
		} catch (Exception x) {
			throw unwrap(x);
		}
	}

	protected UrlResource createDetails(DateRange2 r)
	throws Exception
	{
		UrlResource timesheet = getFetcher().fetch
		(strings[1]);
		if (Config2.debug)
			CalendarRule.dump(timesheet, this, strings[2]);
		UrlFolder pane = timesheet
		.getAttributeByKey(strings[15]);
		// Fetch the entries in the given date range
		timesheet = getFetcher()
		.fetch(strings[1], new KeyValue[]
										{
											new KeyValue(strings[6], pane.findPropertyValue
																				(strings[6])),
											new KeyValue(strings[5], strings[27]),
											new KeyValue(strings[12], strings[9]),
											new KeyValue(strings[25], pane.findPropertyValue
																			(strings[25])),
											new KeyValue(strings[21], pane.findPropertyValue
																			(strings[21])),
											new KeyValue(strings[36], pane.findPropertyValue
																			(strings[36])),
											new KeyValue(strings[15],
														 r.start
														 .format(strings[24]) +
														 strings[23] +
														 r.end
														 .format(strings[24])),
											new KeyValue(strings[3],
														 r.start
														 .format(strings[24]) +
														 strings[23] +
														 r.end
														 .format(strings[24])),
										});
		ItemSync.pause();
		if (Config2.debug)
			CalendarRule.dump(timesheet, this, strings[31]);
		return timesheet;
	}

	@Override
	public boolean processPages(DateRange2 dateRange, UrlResource[] timesheets)
	throws Exception
	{
		String[][] parameters;
		Attributes totals = new Attributes();

		// Rows of the summary start at index 2
		if (!timesheets[0].contains(strings[10]))
		{
			parameters = Parser.parseTable(timesheets[0]);
			for (int p = 2; p < parameters.length; p ++)
				totals.slot2 += TimeParser.parseTotal(parameters[p][1]);
		}

		// Each detail row counts as one entry
		if (!timesheets[1].contains(strings[10]))
		{
			parameters = timesheets[1].getTable
			(0, 3, strings[29]);
			for (int p = 2; p < parameters.length; p ++)
			{
				totals.slot8 ++;
				totals.weight += parser.parse(parameters[p][3]);
			}
		}

		record(dateRange, totals);
		return true;
	}

	private static Exception unwrap(Exception x)
	{
		return x;
	}

	private static final String[]
	keyNames,
	valueNames,
	strings;

	static
	{
		String[] decoded = new String[38];
		java.util.Arrays.fill(decoded, "");
		int count = 0;

		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\n';
		int offset = -1;
		while (true)
		{
			offset ++;
			char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
			for (int k = 0; k < chars.length; k ++)
			{
				int mask;
				switch (k % 7)
				{
					case 0:
						mask = 224;
						break;
					case 1:
						mask = 239;
						break;
					case 2:
						mask = 223;
						break;
					case 3:
						mask = 34;
						break;
					case 4:
						mask = 121;
						break;
					case 5:
						mask = 107;
						break;
					default:
						mask = 247;
						break;
				}
				chars[k] = (char) (chars[k] ^ (143 ^ mask));
			}
			decoded[count ++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(offset);
		}

		packed = "";
		packedLength = packed.length();
		chunkLength = '\u0011';
		offset = -1;
		while (true)
		{
			offset ++;
			char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
			for (int k = 0; k < chars.length; k ++)
			{
				int mask;
				switch (k % 7)
				{
					case 0:
						mask = 224;
						break;
					case 1:
						mask = 239;
						break;
					case 2:
						mask = 223;
						break;
					case 3:
						mask = 34;
						break;
					case 4:
						mask = 121;
						break;
					case 5:
						mask = 107;
						break;
					default:
						mask = 247;
						break;
				}
				chars[k] = (char) (chars[k] ^ (73 ^ mask));
			}
			decoded[count ++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(offset);
		}

		strings = decoded;
		keyNames = new String[] {decoded[27], decoded[20]};
		valueNames = new String[] {decoded[30], decoded[30]};
	}

}
