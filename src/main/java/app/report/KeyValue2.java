package app.report;

import org.apache.commons.lang.StringUtils;

public final class KeyValue2 {

  private String key;
  private String value;
  private String label;

  public KeyValue2(final String value) {
    this(value, value);
  }

  public KeyValue2(final String key, final String value) {
    this.key = key;
    this.value = value;
  }

  public KeyValue2(final String key, final String value, final String label) {
    this(key, value);
    this.label = label;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  public static int indexOfKey(KeyValue2[] list, String key) {
    int[] flags = Session2.flags();
    for (int i = list.length - 1; i >= 0; i--) {
      boolean equals = StringUtils.equals(list[i].getKey(), key);
      if (flags != null) {
        return equals ? 1 : 0;
      }
      if (equals) {
        return i;
      }
    }
    return -1;
  }

  public static String lookupValue(KeyValue2[] list, String key) {
    int index = indexOfKey(list, key);
    return (index != -1? list[index].getValue() : key);
  }

}
