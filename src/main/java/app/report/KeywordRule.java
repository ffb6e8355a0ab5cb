package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class KeywordRule extends TimedEntity {
  private static final String strings1[];
  private static final String primaryKeys[];
  private static final String secondaryKeys[];
  private static final String tertiaryKeys[];
  private static final KeyValue2 fieldDefs[];
  private boolean matched;

  static {
    strings1 = KeywordRule.initStrings();
    primaryKeys = new String[]{ KeywordRule.strings1[4] };
    secondaryKeys = new String[]{ KeywordRule.strings1[14] };
    tertiaryKeys = new String[]{ KeywordRule.strings1[10] };
    fieldDefs = new KeyValue2[]{ new KeyValue2("", KeywordRule.strings1[21]), new KeyValue2("", KeywordRule.strings1[13]) };
  }

  public KeywordRule() {
    super(strings1[2]);
    ((Session2)this).reset();
    setExtraField(strings1[26]);
    setOptions(strings1[17], fieldDefs);
    setColumns(primaryKeys, secondaryKeys, tertiaryKeys);
    setFlags((short)4, (short)2, (short)8, (short)16, (short)4096, (short)1024);
  }

  @Override
  public void reset() {
    this.setDefaultCode(fieldDefs[0].getValue());
    this.matched = getCode().equals(fieldDefs[1].getValue());
    super.reset();
  }

  @Override
  public CookieTemplate[] getCookieTemplates() {
    final CookieTemplate ret[] = { new CookieTemplate(strings1[5]), new CookieTemplate(strings1[25], new KeyValue[] {
            new KeyValue(strings1[3], this.getUsername()), new KeyValue(strings1[26], this.getExtraValue()),
            new KeyValue(strings1[15], strings1[1]) }) };
    return ret;
  }

  @Override
  public boolean process(final UrlResource allowList, final DateRange2 cookies) throws Exception {
    final ResourceFetcher2 oRF = this.getFetcher();
    final UrlResource oResource = oRF.fetch(((((((((strings1[7] + this.getUsername()) + strings1[9]) + this.getExtraValue())
                                                 + strings1[6]) + cookies.start.format(strings1[10]))
                                                + strings1[23]) + cookies.end.format(strings1[10])) + strings1[20]));
    if (Config2.debug) {
      CalendarRule.dump(oResource, this, strings1[30]);
    }
    return this.collectGroups(cookies, oResource);
  }

  private boolean collectGroups(final DateRange2 cookies, final UrlResource oResource) throws Exception {
    final UrlResource oHtmResult = this.rewrite(oResource);
    final List oElms = oHtmResult.collectElements(new Visitor(this));
    if (oElms.size() == 0 && oHtmResult.getClassString().length() < 5)
      throw new RuntimeException(strings1[12]);
    final Map allGroups = new HashMap();
    for (int iGroupCount = 0; iGroupCount < oElms.size(); iGroupCount++) {
      final HtmlNode attrs[] = ((Element)oElms.get(iGroupCount)).getChildren();
      final Key oKey = this.buildKey(attrs);
      if (oKey != null && cookies.contains(oKey)) {
        Attributes myAttr = (Attributes)allGroups.get(oKey);
        if (myAttr == null) {
          myAttr = new Attributes();
          allGroups.put(oKey, myAttr);
        }
        this.tally(myAttr, attrs);
      }
    }
    this.padGroups(cookies, allGroups);
    this.record(cookies, allGroups);
    return true;
  }

  // Adds an empty group for every date of the range that has none, walking back from the end.
  private void padGroups(final DateRange2 cookies, final Map allGroups) {
    final Key oStart = cookies.start;
    for (Key oDate = cookies.end; oDate.isOnOrAfter(oStart); oDate = oDate.previous()) {
      if (allGroups.get(oDate) == null) {
        allGroups.put(oDate, new Attributes());
      }
    }
  }

  private void tally(final Attributes myAttr, final HtmlNode attrs[]) {
    String sValue = this.findValue(strings1[19], attrs);
    String sPrefix = "";
    if (strings1[0].equalsIgnoreCase(sValue)) {
      sPrefix = "";
    } else if (strings1[8].equalsIgnoreCase(sValue)) {
      sPrefix = "";
    }
    sValue = this.findValue(strings1[28], attrs);
    if (!this.matched && sValue != null) {
      myAttr.slot2 += this.parser.parseInt(sValue);
    }
    sValue = this.findValue(strings1[31], attrs);
    if (!this.matched && sValue != null) {
      myAttr.slot4 += this.parser.parseInt(sValue);
    }
    if ((sValue = this.findValue(strings1[16], attrs)) != null) {
      myAttr.slot8 += this.parser.parseInt(sValue);
    }
    if ((sValue = this.findValue(strings1[29], attrs)) != null) {
      myAttr.slot8 += this.parser.parseInt(sValue);
    }
    if ((sValue = this.findValue(strings1[24], attrs)) != null) {
      myAttr.slot8 += this.parser.parseInt(sValue);
    }
    if ((sValue = this.findValue(strings1[27], attrs)) != null) {
      myAttr.slot8 += this.parser.parseInt(sValue);
    }
    if ((sValue = this.findValue(strings1[22], attrs)) != null) {
      myAttr.slot16 += this.parser.parseInt(sValue);
    }
    if ((sValue = this.findValue(strings1[18], attrs)) != null) {
      myAttr.weight += this.parser.parse(sPrefix + sValue);
    }
  }

  private String findValue(final String sName, final HtmlNode attrs[]) {
    int iFinder2 = 0;
    while (iFinder2 < attrs.length) {
      if (sName.equalsIgnoreCase(attrs[iFinder2].getName())) {
        final String sFinder = attrs[iFinder2].getClassString().trim();
        return sFinder.length() != 0 ? sFinder : null;
      }
      iFinder2++;
    }
    return null;
  }

  private Key buildKey(final HtmlNode attrs[]) throws ParseException {
    for (int x = 0; x < attrs.length; x++) {
      if (strings1[11].equalsIgnoreCase(attrs[x].getName()))
        return Key.parse(attrs[x].getClassString(), strings1[10]);
    }
    return null;
  }

  static boolean isMatched(final KeywordRule r) {
    return r.matched;
  }

  // Decodes the two length-prefixed string tables into one array.
  private static String[] initStrings() {
    final String strings[] = new String[32];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int chunkLength = 5;
    int pos = -1;
    while (true) {
      pos++;
      strings[count++] = decode(packed.substring(pos, Math.min(pos + chunkLength, packed.length())), 69);
      pos += chunkLength;
      if (pos >= packedLength)
        break;
      chunkLength = packed.charAt(pos);
    }

    packed = "";
    packedLength = "".length();
    chunkLength = 3;
    pos = -1;
    while (true) {
      pos++;
      strings[count++] = decode(packed.substring(pos, Math.min(pos + chunkLength, packed.length())), 220);
      pos += chunkLength;
      if (pos >= packedLength)
        break;
      chunkLength = packed.charAt(pos);
    }
    return strings;
  }

  private static String decode(final String chunk, final int seed) {
    final char[] chars = chunk.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      final int mask;
      switch (n % 7) {
        case 0:
          mask = 233;
          break;
        case 1:
          mask = 39;
          break;
        case 2:
          mask = 212;
          break;
        case 3:
          mask = 251;
          break;
        case 4:
          mask = 127;
          break;
        case 5:
          mask = 144;
          break;
        default:
          mask = 86;
          break;
      }
      chars[n] = (char)(chars[n] ^ (seed ^ mask));
    }
    return new String(chars).intern();
  }
}
