package app.report;

import java.util.Arrays;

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
    Arrays.fill(decoded, "");
    int count = unpack(decoded, 0, "", 2, 105);
    unpack(decoded, count, "", 4, 212);
    names = StringUtils2.split(decoded[2], decoded[0]);
    labels = StringUtils2.split(decoded[1], decoded[3]);
    titles = StringUtils2.split(decoded[4], decoded[5]);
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
      chunkLength = Math.min(chunkLength, length - index);
      char[] chars = packed.substring(index, index + chunkLength).toCharArray();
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
