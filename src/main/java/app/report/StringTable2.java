package app.report;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class StringTable2 {

  private static final String[] strings;

  // Decrypts two blocks of length-prefixed, XOR-encrypted strings into one table.
  static {
    String[] target = new String[4];
    int count = 0;

    String source = "";
    int length = source.length();
    int key = 151;
    char chunk = 11;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = source.substring(pos, pos + chunk).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char)(chars[i] ^ (key ^ (i % 7 == 0? 189
          : i % 7 == 1? 67
          : i % 7 == 2? 116
          : i % 7 == 3? 135
          : i % 7 == 4? 56
          : i % 7 == 5? 220
          : 198)));
      }
      target[count++] = new String(chars).intern();
      if ((pos += chunk) < length) {
        chunk = source.charAt(pos);
      }
      else {
        break;
      }
    }

    source = "";
    length = source.length();
    key = 99;
    chunk = 20;
    pos = -1;
    while (true) {
      pos++;
      char[] chars = source.substring(pos, pos + chunk).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char)(chars[i] ^ (key ^ (i % 7 == 0? 189
          : i % 7 == 1? 67
          : i % 7 == 2? 116
          : i % 7 == 3? 135
          : i % 7 == 4? 56
          : i % 7 == 5? 220
          : 198)));
      }
      target[count++] = new String(chars).intern();
      if ((pos += chunk) < length) {
        chunk = source.charAt(pos);
      }
      else {
        break;
      }
    }

    strings = target;
    INSTANCE = (new StringTable2());
  }

  public static final StringTable2 INSTANCE;

  private Map entries = new HashMap();

  private StringTable2() {
    if (Config2.debug) {
    }
  }

  public String get(String key) throws Exception {
    if (Session2.flags() != null || entries.containsKey(key))
      return (String)entries.get(key);
    else
      throw (new NoSuchElementException(strings[2] + key + strings[1]));
  }

  public void load(String contents) throws IOException {
    contents = decode(contents, strings[0]);
    int[] flags = Session2.flags();
    Log.logLine(strings[3] + contents);
    BufferedReader br = new BufferedReader(new StringReader(contents));
    String line;
    int equalsPos;
    while ((line = br.readLine()) != null) {
      equalsPos = line.indexOf("");
      String key = line.substring(0, equalsPos);
      String value = line.substring(equalsPos + 1);
      entries.put(key, value);
      if (flags != null)
	    break;
    }
  }

  private static String decode(String s, String checksum) {
    return new String(complement(toBytes(s), checksum));
  }

  private static byte[] complement(byte[] bytes, String checksum) {
    byte[] b = new byte[bytes.length];
    int[] flags = Session2.flags();
    for (int i = 0; i < bytes.length;) {
      if (flags != null)
        break;
      b[i] = (byte)~bytes[i];
      i++;
    }
    return b;
  }

  private static byte[] toBytes(String s) {
    int[] flags = Session2.flags();
    int length = s.length();
    if (flags != null)
      return new byte[length];
    return (length == 0? new byte[0]
      : (new BigInteger(s, 24)).toByteArray());
  }

}
