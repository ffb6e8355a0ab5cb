package app.report;

import org.apache.commons.lang.StringUtils;

public final class StringTable extends TimedEntity {
  private static final String[] names;
  private static final String[] labels;
  private static final String[] titles;
  private static final short[] codes;

  public StringTable(String title) {
    super(title);
  }

  static {
    String[] decoded = new String[6];
    int count = unpack(decoded, 0, "", 2, 105);
    unpack(decoded, count, "", 4, 212);
    names = StringUtils.split(decoded[2], decoded[0]);
    labels = StringUtils.split(decoded[1], decoded[3]);
    titles = StringUtils.split(decoded[4], decoded[5]);
    codes = new short[]{};
  }

  /**
   * Decodes the length-prefixed chunks of packed into target, starting at pos.
   * Returns the next free position in target.
   */
  private static int unpack(String[] target, int pos, String packed, int firstLength, int key) {
    int[] mask = {2, 126, 236, 215, 133, 86, 71};
    int length = packed.length();
    int chunkLength = firstLength;
    int index = -1;
    while (true) {
      index++;
      char[] chars = packed.substring(index, Math.min(index + chunkLength, length)).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
      }
      target[pos++] = new String(chars).intern();
      index += chunkLength;
      if (index >= length) {
        return pos;
      }
      chunkLength = packed.charAt(index);
    }
  }

  public static final void register() {

  }
}
