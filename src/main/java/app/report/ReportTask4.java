package app.report;

import java.util.HashMap;

public class ReportTask4 extends TimedEntity
{
  public ReportTask4()
  {
    super(strings[26]);
    setLogin(strings[11], strings[30], strings[27]);
    getListeners().add(new TaskHandler(this));
    addUrl(strings[9]);
    setFlags((short) 2, (short) 8, (short) 1024);
    setCategory(strings[1]);
  }

  @Override
  public boolean process(final UrlResource response, final DateRange2 context) throws Exception
  {
    getFetcher().setUserAgent(strings[15]);
    getFetcher().putHeader(strings[35], strings[12]);
    final String[] env = Environment2.flags();
    UrlFolder folder = response.getAttributeByKey(strings[3]);
    ItemSync.pause();
    UrlResource response0 = getFetcher().fetch(strings[9], response, new KeyValue[]{
        new KeyValue(strings[38], strings[36]),
        new KeyValue(strings[17], strings[7]),
        new KeyValue(strings[32], context.start.format(strings[21])),
        new KeyValue(strings[28], folder.findPropertyValue(strings[28])),
        new KeyValue(strings[3], folder.findPropertyValue(strings[3])),
        new KeyValue(strings[25], strings[22])
    });
    if (Config2.debug) {
      CalendarRule.dump(response0, this, strings[8]);
    }
    String v = StringUtils2.substringBetween(response0.getText(), strings[24], "");
    String u = StringUtils2.substringBetween(response0.getText(), strings[19], "");
    ItemSync.pause();
    response0 = getFetcher().fetch(strings[9], response0, new KeyValue[]{
        new KeyValue(strings[38], strings[6]),
        new KeyValue(strings[17], strings[23]),
        new KeyValue(strings[32], context.end.format(strings[21])),
        new KeyValue(strings[28], v),
        new KeyValue(strings[3], u),
        new KeyValue(strings[25], strings[22])
    });
    if (env != null) {
      if (Config2.debug) CalendarRule.dump(response0, this, strings[39]);
      v = StringUtils2.substringBetween(response0.getText(), strings[24], "");
      u = StringUtils2.substringBetween(response0.getText(), strings[19], "");
      ItemSync.pause();
      response0 = getFetcher().fetch(strings[9], response0, new KeyValue[]{
          new KeyValue(strings[38], strings[13]),
          new KeyValue(strings[17], strings[16]),
          new KeyValue(strings[28], v),
          new KeyValue(strings[3], u),
          new KeyValue(strings[25], strings[22])
      });
    }
    boolean b = Config2.debug;
    if (env == null) return b;
    if (b) CalendarRule.dump(response0, this, strings[5]);
    return processRows(context, response0);
  }

  @Override
  protected boolean processRows(DateRange2 context, UrlResource response) throws Exception
  {
    String[][] rows = response.getTable(0, 0, strings[29]);
    final String[] env = Environment2.flags();
    HashMap m = new HashMap();
    int i = 1;
    while (true) {
      if (i >= rows.length - 1) break;
      String[] row = rows[i];
      Key key = Key.parse(row[0], strings[0]);
      if (env == null) break;
      if (!context.contains(key)) {
        ++i;
        continue;
      }
      Attributes r = MapUtil.getOrCreate(m, key);
      r.slot2 += NumberParser2.parseInt(row[1]);
      r.slot8 += NumberParser2.parseInt(StringUtils2.substringBefore(row[4], '('));
      r.weight += this.parser.parse(row[7]);
      r.weight += this.parser.parse(row[8]);
      r.weight -= this.parser.parse(row[9]);
      ++i;
    }
    record(context, m);
    return true;
  }

  @Override
  public CookieTemplate[] getCookieTemplates() throws Exception
  {
    return new CookieTemplate[] {
        new CookieTemplate(strings[4], new KeyValue[]{
            new KeyValue(strings[31], strings[14]),
            new KeyValue(strings[17], ""),
            new KeyValue(strings[32], ""),
            new KeyValue(strings[28], strings[33]),
            new KeyValue(strings[3], strings[18]),
            new KeyValue(strings[20], getUsername()),
            new KeyValue(strings[10], getPassword()),
            new KeyValue(strings[25], strings[22]),
            new KeyValue(strings[37], strings[2])
        }),
        new CookieTemplate(strings[34])
    };
  }

	private static final String[] strings;

	static {
		String[] decoded = new String[40];
		int stringsIndex = 0;
		String decryptedString = "";

		String currentDecryptedString;
		int len = decryptedString.length();
		// each chunk after the first is preceded by a char holding its length
		int j = 8;
		int i = -1;
		while (true) {
			i++;
			currentDecryptedString = decryptedString.substring(i, Math.min(i
					+ j, len));
			char[] encryptedChars = currentDecryptedString.toCharArray();
			for (int k = 0, l = encryptedChars.length; k < l; ++k) {
				encryptedChars[k] ^= (char) (237 ^ switch (k % 7) {
                    case 0 -> 97;
                    case 1 -> 134;
                    case 2 -> 235;
                    case 3 -> 179;
                    case 4 -> 181;
                    case 5 -> 187;
                    default -> 254;
                }
						);
			}
			currentDecryptedString = new String(encryptedChars);
			currentDecryptedString = currentDecryptedString.intern();
			decoded[stringsIndex++] = currentDecryptedString;
			if ((i += j) >= len) break;
			j = decryptedString.charAt(i);
		}

		
		len = decryptedString.length();
		j = 23;
		i = -1;
		while (true) {
			i++;
			currentDecryptedString  = decryptedString.substring(i, Math.min(i
					+ j, len));
			char[] encryptedChars = currentDecryptedString.toCharArray();
			for (int k = 0, l = encryptedChars.length; k < l; ++k) {
				encryptedChars[k] ^= (char) (145 ^ switch (k % 7) {
                    case 0 -> 97;
                    case 1 -> 134;
                    case 2 -> 235;
                    case 3 -> 179;
                    case 4 -> 181;
                    case 5 -> 187;
                    default -> 254;
                }
						);
			}
			currentDecryptedString = new String(encryptedChars);
			currentDecryptedString = currentDecryptedString.intern();
			decoded[stringsIndex++] = currentDecryptedString;
			if ((i += j) >= len) break;
			j = decryptedString.charAt(i);
		}
		strings = decoded;



	}

}
