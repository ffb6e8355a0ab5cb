/*
 * Session that logs in with credentials from its static string table and then, for each day of a
 * range, fetches a JSON document and records figures read from it. process walks backward from the
 * range end. Each step builds a query from the current day and the next one, reads one nested
 * field into the slot2 and slot4 counters and another, through parser, into the weight. It then
 * records the figures under the current day and moves one day back. Whether Environment2.flags()
 * returns an array decides whether records are made and whether the loop continues. Cookie
 * handling reuses the first login string as the template name.
 */
package app.report;

public class ScheduleLoader extends BaseSensor
{
	public ScheduleLoader() 
	{
		// Name, login triple, flags and description all come from the static table, so the
		// constructor takes no arguments.
		super(strings[4]);
    	ScheduleLoader.this.setLogin(strings[8], strings[1], strings[11]);
		ScheduleLoader.this.setFlags((short)2, (short)4, (short)2048);
    	ScheduleLoader.this.setDescription(strings[13]); 
	}
	
	@Override
	public UrlResource login() throws Exception
	{
		UrlResource response; response = super.login(); 
    	// In debug mode the login response is dumped under a fixed tag before being returned.
    	if (Config2.debug) CalendarRule.dump(response, ScheduleLoader.this, strings[0]);
		return response;
	}

	@Override
	public boolean process(UrlResource response, DateRange2 range) throws Exception
	{
		String[] dstGroup = Environment2.flags();
		Key itr = range.end;
		// It runs from range.end down to the day after range.start, because it stops once itr is
		// no longer after start.
		while (itr.isAfter(range.start))
		{
			Attributes request = new Attributes();
			// Each query covers itr and the following day, both formatted with the same pattern
			// strings[12].
			Key dateCur = itr.next();
			String query = strings[3] + itr.format(strings[12]) + strings[10] + dateCur.format(strings[12]) + strings[5];
			UrlResource iNodes = getFetcher().fetch(query);
			// The figures sit two objects deep in the response, under keys strings[14] and then
			// strings[2].
			JsonObject unprocData = new JsonObject(iNodes.getText()).getObject(strings[14]).getObject(strings[2]);
			outerLoop: {
			if (dstGroup != null)
			{
				boolean contains = unprocData.getString(strings[9]).contains("");
				if (dstGroup == null) return contains;
				if (contains)
				{
					// The field is scaled by 1000: slot2 gets the truncated int and slot4 the full
					// double, e.g. 1.2345 gives 1234 and 1234.5.
					Double adj = 1000 * Double.valueOf(unprocData.getString(strings[9]).replace("", ""));
					request.slot2 += adj.intValue();
					request.slot4 += adj;
					// The break skips both integer parses below, so a value is never counted
					// twice.
					if (dstGroup != null) break outerLoop;
				}
				request.slot2 += NumericParser.parseInt(unprocData.getString(strings[9]));
			}
			// Reached with flags null or on the plain-integer path; slot4 gets the integer form
			// here.
			request.slot4 += NumericParser.parseInt(unprocData.getString(strings[9]));
			}
			request.weight = parser.parse(unprocData.getString(strings[6]));
			if (dstGroup != null)
			{
				if (Config2.debug) CalendarRule.dump(iNodes, ScheduleLoader.this, strings[7]);
				// The move to the previous day happens only here, after recording, so the day step
				// depends on flags being non-null.
				record(itr, request); itr = itr.previous();
			}
			// Without flags, the loop ends after one fetch and records nothing.
			if (dstGroup == null) break;
		}
		return true;
	}
	
	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception
	{
		// One template, named by strings[8], the same string passed first to setLogin.
		return new CookieTemplate[] {
			new CookieTemplate(strings[8]) }; 
	}
	
	private static final String[] strings;
	static
	{
		// Fills 15 entries from two sources in turn, both chunked the same way with lengths
		// clamped to what remains. The first starts with a chunk length of 5 and its own seed. The
		// second starts after the first is used up, with a chunk length of 6 and a second seed.
		// Both use the same position-mod-7 keys.
		String[] decodedStrings = new String[15];
		int stringCount = 0;
		String base64String = "";
		int base64Length = base64String.length();
		char prevChar = 5;
		outerLoop: 
		for (int i = 0; ; ++i)
		{
			prevChar = (char) Math.min(prevChar, base64Length - i);
			char[] charSequence = base64String.substring(i, i + prevChar).toCharArray();
			int charCount = charSequence.length;
			char[] charArray = charSequence;
			int seed = 147;
			for (int j = 0; charCount > j; ++j)
			{
				char currentChar = charArray[j];
				int seedValue;
				switch (j % 7)
				{
					case 0:
					{
						seedValue = 169;
						break;
					}
					
					case 1:
					{
						seedValue = 254;
						break;
					}
					
					case 2:
					{
						seedValue = 42;
						break;
					}
					
					case 3:
					{
						seedValue = 213;
						break;
					}
					
					case 4:
					{
						seedValue = 7;
						break;
					}
					
					case 5:
					{
						seedValue = 195;
						break;
					}
					
					default:
					{
						seedValue = 89;
						break;
					}
				}
				int decodedValue = seed ^ seedValue;
				decodedValue = currentChar ^ decodedValue;
				charArray[j] = (char)decodedValue;
			}
			String decodedString = new String(charArray).intern();
			decodedStrings[stringCount++] = decodedString;
			i += prevChar;
			if (base64Length <= i)
			{
				// second block of strings, decoded with its own seed
				String base64String2 = "";
				int base64Length2 = base64String2.length();
				char prevChar2 = 6;
				for (int k = 0; ; ++k)
				{
					prevChar2 = (char) Math.min(prevChar2, base64Length2 - k);
					char[] charSequence2 = base64String2.substring(k, k + prevChar2).toCharArray();
					int charCount2 = charSequence2.length;
					char[] charArray2 = charSequence2;
					int seed2 = 65;
					for (int j = 0; charCount2 > j; ++j)
					{
						char currentChar = charArray2[j];
						int seedValue;
						switch (j % 7)
						{
							case 0:
							{
								seedValue = 169;
								break;
							}
							
							case 1:
							{
								seedValue = 254;
								break;
							}
							
							case 2:
							{
								seedValue = 42;
								break;
							}
							
							case 3:
							{
								seedValue = 213;
								break;
							}
							
							case 4:
							{
								seedValue = 7;
								break;
							}
							
							case 5:
							{
								seedValue = 195;
								break;
							}
							
							default:
							{
								seedValue = 89;
								break;
							}
						}
						int decodedValue = seed2 ^ seedValue;
						decodedValue = currentChar ^ decodedValue;
						charArray2[j] = (char)decodedValue;
					}
					String decodedString2 = new String(charArray2).intern();
					decodedStrings[stringCount++] = decodedString2;
					k += prevChar2;
					if (base64Length2 <= k)
					{
						strings = decodedStrings;
						break outerLoop;
					}
					prevChar2 = base64String2.charAt(k);
				}
			}
			prevChar = base64String.charAt(i);
		}
	}
}
