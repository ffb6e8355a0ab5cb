package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class TotalsCounter extends TimedEntity
{
  private static final String[] strings;
  private static final KeyValue2[] sources;
  private String prefix = "";

  public TotalsCounter()
  {
    super(strings[6]);
    this.prefix = strings[10];
    setOptions(strings[13], sources);
    setLogin(strings[16], strings[12], strings[17]);
    addUrl(strings[15]);
    setFlags((short)4, (short)1024);
    setDescription(strings[0]);
  }

  @Override
  public void reset()
  {
    setDefaultCode(getOptions()[0].getKey());
    super.reset();
  }

  @Override
  public void advance(DateRange2 range)
  {
    int[] state = Request.getStateTable();
    boolean tooOld = getCode().equals(strings[3]);
    if (state != null) {
      if (tooOld) {
        tooOld = range.start.isBefore(getDate().shiftByDate(0, 0, -30));
        if (tooOld) {
          return;
        }
      }
      tooOld = range.start.isBefore(getDate().shiftByDate(-1, 0, 0));
    }
    if (tooOld) {
      return;
    }
    super.advance(range);
  }

  @Override
  public boolean process(UrlResource url, DateRange2 range)
    throws Exception
  {
    int[] state = Request.getStateTable();
    boolean accepted = accepts(range);
    if (state == null) {
      return accepted;
    }
    if (!accepted) {
      return true;
    }
    Map<Key, Attributes> totals = new HashMap<>();
    if (getCode().equals(sources[0].getValue())) {
      addMatchingTotals(range, totals);
    }
    else {
      visitChildren(range, totals);
      accumulateSpans(range, totals);
    }
    record(range, totals);
    return true;
  }

  private void accumulateSpans(DateRange2 range, Map<Key, Attributes> counter)
    throws Exception
  {
    int[] state = Request.getStateTable();
    ResourceFetcher2 fetcher = getFetcher();
    UrlResource book = fetcher.fetch(strings[22]);
    try {
      if (Config2.debug) {
        CalendarRule.dump(book, this, strings[23]);
      }
    }
    catch (Exception e)
    {
      throw wrap(e);
    }
    String page = book.getText();
    String section = StringUtils2.substringBetween(page, strings[11], strings[14]);
    String[] rows = StringUtils2.split(section, "");
    Key dt = getDate();
    int index;
    boolean containsToday = range.contains(getDate());
    if (state == null) {
      index = rows.length - (containsToday ? 1 : 0);
    }
    else if (containsToday) {
      dt = getDate().previous();
      index = rows.length - 1;
    }
    else {
      dt = range.end;
      index = rows.length - getDate().day;
    }
    for (; index >= 0; 
      index--)
    {
      if (range.contains(dt))
      {
        Attributes attributes = MapUtil.getOrCreate(counter, dt);
        attributes.slot4 += this.parser.parseInt(rows[index]);

        dt = dt.previous();
      }
      if (state == null)
      {
        break;
      }
    }
  }

  private void visitChildren(DateRange2 range, Map<Key, Attributes> prices)
    throws Exception
  {
    int[] state = Request.getStateTable();

    ResourceFetcher2 fetcher = getFetcher();
    UrlResource book = fetcher.fetch(strings[1]);
    try {
      if (Config2.debug) {
        CalendarRule.dump(book, this, strings[18]);
      }
    }
    catch (Exception e)
    {
      throw wrap(e);
    }

    UrlEntry items[] = book.findInputsByName(strings[7]);
    for (int i = 0; i < items.length; 
      i++)
    {
      String href = items[i].getUrl().toString();
      UrlResource br = getFetcher().fetch(href);
      if (state == null)
      {
        break;
      }
      try {
        if (Config2.debug) {
          CalendarRule.dump(br, this, strings[19]);
        }
      }
      catch (Exception e)
      {
        throw wrap(e);
      }
      addRowTotals(range, prices, br);
    }
  }

  private void addRowTotals(DateRange2 range, Map<Key, Attributes> counter, UrlResource book)
    throws ParseException
  {
    int[] state = Request.getStateTable();

    MethodTable table = book.findCell(0, 1, strings[4]);
    if (state != null && table == null) {
      return;
    }
    String[][] nameGrid = table.getNameGrid();
    for (int i = 1; i < nameGrid.length; 
      i++)
    {
      String[] row = nameGrid[i];
      if (state == null)
      {
        Key.parse(row[0], strings[20]);
        break;
      }
      // rows whose first cell is the marker text are skipped
      if (row[0].equals(strings[20])) {
        continue;
      }
      Key dt = Key.parse(row[0], strings[24]);
      if (range.contains(dt)) {
        MapUtil.getOrCreate(counter, dt).weight += this.parser.parse(row[2]);
      }
    }
  }

  private void addMatchingTotals(DateRange2 range, Map<Key, Attributes> counter)
    throws Exception, ParseException
  {
    int[] state = Request.getStateTable();

    ResourceFetcher2 fetcher = getFetcher();
    UrlResource book = fetcher.fetch(strings[15]);
    try {
      if (Config2.debug) {
        CalendarRule.dump(book, this, strings[2]);
      }
    }
    catch (Exception e)
    {
      throw wrap(e);
    }

    HtmlNode nodes[] = book.getChildrenOfType(HtmlElement.getSelfClass2());
    for (int k = 0; k < nodes.length; 
      k++) {
      HtmlNode children[] = nodes[k].getParent().getAllElements();
      if (state == null) {
        return;
      }
      if (children.length > 1)
      {
        String href = children[1].getSource();
        String sub = StringUtils2.substringBetween(
          href, 
          strings[9], 
          strings[5]);

        UrlResource book2 = getFetcher().fetch(prefix + sub);
        try {
          if (Config2.debug) {
            CalendarRule.dump(book2, this, strings[19] + k);
          }
        }
        catch (Exception e)
        {
          throw wrap(e);
        }

        String[][] stuff2 = book2.getTable(0, 0, strings[8]);
        for (int k2 = 1; k2 < stuff2.length; 
          k2++) {
          // rows whose first cell is the marker text are skipped
          if (stuff2[k2][0].equals(strings[20])) {
            continue;
          }
          Key dt = Key.parse(stuff2[k2][0], strings[24]);
          if (dt.isOnOrAfter(range.start) && dt.isOnOrBefore(range.end))
          {
            MapUtil.getOrCreate(counter, dt).weight += this.parser.parse(stuff2[k2][2]);
          }
        }
      }
    }
  }

  private static Exception wrap(Exception e)
  {
    return e;
  }

  private static int maskAt(int position)
  {
    switch (position % 7) {
      case 0:
        return 107;
      case 1:
        return 141;
      case 2:
        return 225;
      case 3:
        return 59;
      case 4:
        return 125;
      case 5:
        return 152;
      default:
        return 1;
    }
  }

  static
  {
    // Decodes the packed string table: two segments, each with its own key;
    // every chunk is preceded by its length, the first one is 8 long.
    String[] decoded = new String[25];
    java.util.Arrays.fill(decoded, "");
    int count = 0;

    String packed = "";
    int packedLength = "".length();
    int chunkLength = 8;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packedLength)).toCharArray();
      for (int n = 0; n < chars.length; n++) {
        chars[n] = (char)(chars[n] ^ (145 ^ maskAt(n)));
      }
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(pos);
    }

    String packed2 = "";
    int packedLength2 = "".length();
    int chunkLength2 = 8;
    int pos2 = -1;
    while (true) {
      pos2++;
      char[] chars = packed2.substring(pos2, Math.min(pos2 + chunkLength2, packedLength2)).toCharArray();
      for (int n = 0; n < chars.length; n++) {
        chars[n] = (char)(chars[n] ^ (118 ^ maskAt(n)));
      }
      decoded[count++] = new String(chars).intern();
      if ((pos2 += chunkLength2) >= packedLength2) {
        break;
      }
      chunkLength2 = packed2.charAt(pos2);
    }

    strings = decoded;
    KeyValue2[] options = new KeyValue2[2];
    options[0] = new KeyValue2(strings[21], strings[21]);
    options[1] = new KeyValue2(strings[3], strings[3]);
    sources = options;
  }
}
