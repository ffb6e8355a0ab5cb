/*
 * Fetches one JSON document per key from a key range and totals its day entries by type into a
 * statistics record for that key, after logging in by sending username and password as key-value
 * pairs. The constructor configures the base entity with login field names, flag values and a
 * label, all taken from a static string table that is filled when the class loads. process builds
 * an address from each key, fetches it and passes the result to accumulateStats. accumulateStats
 * sums counts and weights into one Attributes and records it. Both methods stop early when
 * Request.getStateTable() returns null.
 */
package app.report;

public class FeedElement extends TimedEntity {
  private static final String[] strings;

  /**
   * Returns its argument unchanged, so each catch below rethrows the exception it caught, with its
   * original type and stack trace.
   */
  private static Exception toException(Exception x) {
    return x;
  }

  // decodes the string table
  static {
    // Fills the 25-slot table from two encoded runs, storing the decoded chunks in order through
    // count. The two runs together must yield at most 25 chunks, or the store throws.
    String[] decoded = new String[25];
    java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
    int count = 0;
    String encoded = "";
    int length = encoded.length();
    char c = '\006';
    int pos = -1;
    while (true) {
      // pos is pre-incremented to step past the previous length character. Math.min stops the last
      // chunk at the end of the string, so that chunk may be shorter.
      char[] chars = encoded.substring(++pos, Math.min(pos + c, encoded.length())).toCharArray();
      for (int n = 0; n < chars.length; n++) {
        int key;
        switch (n % 7) { default:
          key = 225; break;
        case 0:
          key = 141; break;
        case 1:
          key = 57; break;
        case 2:
          key = 184; break;
        case 3:
          key = 7; break;
        case 4:
          key = 53; break;
        case 5:
          key = 234; break;
        }
        // Each character is XORed with a value from a seven-entry cycle chosen by its position in
        // the chunk, mixed with this run's constant 0xF. The second run uses 0xC0 instead.
        chars[n] = ((char)(chars[n] ^ (0xF ^ key)));
      }
      decoded[(count++)] = new String(chars).intern();

      if ((pos += c) >= length) {
        break;
      }
      // The character right after a chunk gives the length of the next chunk. The first chunk's
      // length comes from the initial value of c.
      c = encoded.charAt(pos);
    }
    encoded = "";
    length = encoded.length();
    c = '\005';
    pos = -1;
    while (true) {
      char[] chars = encoded.substring(++pos, Math.min(pos + c, encoded.length())).toCharArray();
      for (int n = 0; n < chars.length; n++) {
        int key;
        switch (n % 7) { default:
          key = 225; break;
        case 0:
          key = 141; break;
        case 1:
          key = 57; break;
        case 2:
          key = 184; break;
        case 3:
          key = 7; break;
        case 4:
          key = 53; break;
        case 5:
          key = 234; break;
        }
        chars[n] = ((char)(chars[n] ^ (0xC0 ^ key)));
      }
      decoded[(count++)] = new String(chars).intern();

      if ((pos += c) >= length) {
        break;
      }
      c = encoded.charAt(pos);
    }
    strings = decoded;
  }

  public FeedElement()
  {
    super(strings[4]);
    // login reuses these strings: it fetches strings[2] and sends the username and password under
    // the names strings[23] and strings[22].
    setLogin(strings[2], strings[23], strings[22]);

    setFlags((short) 8, (short) 256, (short) 16, (short) 64, (short) 1024);

    setLabel(strings[3]);
  }

  @Override
  public UrlResource login()
    throws Exception {
    // The first pair is sent with an empty value. The response node is returned whether or not it
    // is dumped.
    UrlResource node = getFetcher().fetch(
      strings[2], new KeyValue[] { new KeyValue(strings[18], ""), 
      new KeyValue(strings[23], getUsername()), 
      new KeyValue(strings[22], getPassword()) });

    if (Config2.debug) {
      CalendarRule.dump(node, this, strings[23]);
    }

    return node;
  }

  @Override
  public boolean process(UrlResource parentNode, DateRange2 range) throws Exception
  {
    int[] stateTable = Request.getStateTable();
    // Visits keys from range.start up to, but not including, range.end, advancing with Key.next.
    for (Key key = range.start; key.isBefore(range.end); key = key.next())
    {
      // The address holds the same three formatted parts of the key twice. Within each group they
      // are joined by strings[13], and strings[14] joins the two groups.
      UrlResource node = getFetcher().fetch(
        strings[10] + 
        key.format(strings[7]) + 
        strings[13] + 
        key.format(strings[1]) + 
        strings[13] + 
        key.format(strings[11]) + 
        strings[14] + 
        key.format(strings[7]) + 
        strings[13] + 
        key.format(strings[1]) + 
        strings[13] + 
        key.format(strings[11]) + 
        strings[5]);

      boolean verbose = Config2.debug;
      // A null table ends the loop before the current key's document is dumped or counted.
      if (stateTable == null) {
        return verbose;
      }

      if (verbose) {
        CalendarRule.dump(node, this, strings[16] + key);
      }

      // Each key's document is totalled and recorded on its own. The method returns true once
      // every key is handled.
      accumulateStats(key, node);
    }
    return true;
  }

  @Override
  public boolean accumulateStats(Key range, UrlResource node)
    throws Exception
  {
    Attributes attributes = new Attributes();
    // The top-level strings[24] array holds week entries, and each week has its own strings[24]
    // array of day objects.
    JsonObject feedObject = new JsonObject(node.getText());
    int[] stateTable = Request.getStateTable();

    JsonArray weeksArray = feedObject.getArray(strings[24]);

    // the entry at index 0 is skipped
    for (int week = 1; week < weeksArray.length(); week++) {
      JsonArray daysArray = weeksArray.getObject(week).getArray(strings[24]);
      if (stateTable == null) {
        return false;
      }

      for (int day = 0; day < daysArray.length(); day++) {
        JsonObject dayObject = daysArray.getObject(day);

        // Each day's type field is compared with every type string in turn. Types strings[21],
        // strings[9] and strings[0] all add into slot8. A count that fails to parse aborts the
        // whole call.
        if (dayObject.getString(strings[8]).equals(strings[6])) {
          try {
            attributes.slot256 += NumericParser.parseInt(dayObject.getString(strings[15]));
          } catch (Exception e) {
            throw toException(e);
          }
        }

        if (dayObject.getString(strings[8]).equals(strings[21])) {
          try {
            attributes.slot8 += NumericParser.parseInt(dayObject.getString(strings[15]));
          } catch (Exception e) {
            throw toException(e);
          }
        }

        if (dayObject.getString(strings[8]).equals(strings[9])) {
          try {
            attributes.slot8 += NumericParser.parseInt(dayObject.getString(strings[15]));
          } catch (Exception e) {
            throw toException(e);
          }
        }

        if (dayObject.getString(strings[8]).equals(strings[0])) {
          try {
            attributes.slot8 += NumericParser.parseInt(dayObject.getString(strings[15]));
          } catch (Exception e) {
            throw toException(e);
          }
        }

        if (dayObject.getString(strings[8]).equals(strings[17])) {
          try {
            attributes.slot16 += NumericParser.parseInt(dayObject.getString(strings[15]));
          } catch (Exception e) {
            throw toException(e);
          }
        }

        if (dayObject.getString(strings[8]).equals(strings[20])) {
          try {
            attributes.slot64 += NumericParser.parseInt(dayObject.getString(strings[15]));
          } catch (Exception e) {
            throw toException(e);
          }
        }

        boolean isWeight = dayObject.getString(strings[8]).equals(strings[19]);

        try
        {
          if (isWeight) {
            // Weight entries read a different field, strings[12], and are parsed by this.parser
            // rather than NumericParser.
            attributes.weight += this.parser.parse(dayObject.getString(strings[12]));
          }
        } catch (Exception e) {
          throw toException(e);
        }
      }
    }
    // One record per call: the totals from all weeks and days of this document go under the single
    // key.
    record(range, attributes);

    return true;
  }
}
