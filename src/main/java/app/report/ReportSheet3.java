package app.report;

import java.util.HashMap;
import java.util.Map;

public class ReportSheet3 extends TimedEntity {
  private static final int[] MASK = {126, 209, 171, 253, 180, 27, 193};
  private static final String[] strings;

  static {
    String[] decoded = new String[20];
    int next = unpack(decoded, 0, "", '\u0011', 157);
    unpack(decoded, next, "", '\u000b', 149);
    strings = decoded;
  }

  /**
   * Decodes a packed run of strings into {@code target} from {@code index} on.
   * Every entry after the first is preceded by a char holding its length.
   */
  private static int unpack(String[] target, int index, String packed, int firstLength, int seed) {
    int length = firstLength;
    int pos = 0;
    while (true) {
      char[] chars = packed.substring(pos, Math.min(pos + length, packed.length())).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ (seed ^ MASK[i % 7]));
      }
      target[index++] = new String(chars).intern();
      pos += length;
      if (pos >= packed.length()) {
        return index;
      }
      length = packed.charAt(pos);
      pos++;
    }
  }

  public ReportSheet3() {
    super(strings[11]);
    setCategory(strings[6]);
    setLogin(strings[4],
        strings[17],
        strings[13]);
    setDescription(strings[0]);
    registerPageLink();
    initSettings();
    setFlags((short) 8, (short) 1024);
  }

  private void registerPageLink() {
    Registry2.register(new TimedItem(getDisplayName() + strings[14]));
  }

  private void initSettings() {
    var targets = new HashMap<String, LinkTarget>();
    targets.put(strings[8], new LinkTarget(strings[8]));
    setLinkTargets(targets);
  }

  @Override
  public boolean isEditable() {
    return false;
  }

  @Override
  public boolean process(UrlResource doc, DateRange2 h) throws Exception {
    Key q = h.end.shiftByDate(0, 0, 1);
    ItemSync.pause();
    var f = getFetcher().fetch(
        strings[19] + getUsername().trim() + strings[10] + h.start.format(strings[1]) + strings[5] + q.format(
            strings[1]));
    if (Config2.debug) {
      CalendarRule.dump(f, this, "");
    }
    return processRows(h, f);
  }

  @Override
  protected boolean processRows(DateRange2 h, UrlResource f) throws Exception {
    int baseSize = getEntryCount();
    boolean verbose = hasLinkTarget();
    String groupKey = "";
    var commonTotals = new HashMap<Key, Attributes>();
    var itemTotals = new HashMap<String, HashMap<Key, Attributes>>();
    var node1 = (Element) f.collectElements(new PrefixFilter(strings[3])).get(0);
    var rows = node1.collectElements(new PrefixFilter(strings[16]));
    for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
      var row = (Element) rows.get(rowIndex);
      if (verbose) {
        var groupCell = (Element) row.collectElements(new PrefixFilter(strings[15])).get(0);
        groupKey = groupCell.getClassString();
      }
      var cells = row.collectElements(new PrefixFilter(strings[12]));
      for (int j = 0; j < cells.size(); j++) {
        var cell = (Element) cells.get(j);
        Key k = Key.parse(
            ((Element) cell.collectElements(new PrefixFilter(strings[7])).get(0)).getClassString(),
            strings[9]);
        Attributes stats = MapUtil.getOrCreate(commonTotals, k);
        accumulateStats(cell, stats);
        if (verbose) {
          var targetMap = MapUtil.getOrCreateNested(itemTotals, k, groupKey);
          accumulateStats(cell, targetMap);
        }
      }
    }
    record(h, commonTotals);
    advance(h);
    if (verbose) {
      for (var key : itemTotals.keySet()) {
        var statGroup = key;
        EntityHelpers.getOrCreate(this, statGroup, statGroup, getDisplayName() + strings[14],
            TimedItem.class);
        var activity = EntityHelpers.findEntity(this, statGroup);
        var groupTotals = itemTotals.get(statGroup);
        activity.record(h, groupTotals);
      }
      EntityHelpers.applyToAll(this, h);
      EntityHelpers.checkEqual(baseSize, getEntryCount());
    }
    return true;
  }

  private void accumulateStats(Element src, Attributes stats) {
    var bonusNodes = src.collectElements(new PrefixFilter(strings[18]));
    stats.slot8 += this.parser.parseInt(((Element) bonusNodes.get(0)).getClassString());
    var weightNodes = src.collectElements(new PrefixFilter(strings[2]));
    stats.weight += this.parser.parse(((Element) weightNodes.get(0)).getClassString()) / 100.0D;
  }

  @Override
  public boolean accepts(DateRange2 h) {
    return afterUpdate(h, super.accepts(h));
  }
}
