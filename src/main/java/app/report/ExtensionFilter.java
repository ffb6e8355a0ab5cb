package app.report;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This filter accepts file names with the expected prefix and suffix.
 */
final class ExtensionFilter implements FilenameFilter
{
  public ExtensionFilter()
  {
    super();
  }

  public boolean accept(final File dir, final String name)
  {
    final int[] flags = Prefs.getFlags();
    boolean result = (name.startsWith(affixes[0]));
    if (flags == null)
    {
      if (!result)
        return false;

      result = name.endsWith(affixes[1]);
    }

    if (flags == null)
    {
      if (result)
        return true;
      return false;
    }

    return result;
  }

    private static final String[] affixes;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u000f';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 76;
                        break;
                    case 1:
                        key = 19;
                        break;
                    case 2:
                        key = 201;
                        break;
                    case 3:
                        key = 44;
                        break;
                    case 4:
                        key = 129;
                        break;
                    case 5:
                        key = 76;
                        break;
                    default:
                        key = 196;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (252 ^ key));
            }
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            // the next chunk's length is stored in front of it
            chunkLength = packed.charAt(offset);
        }
        affixes = decoded;
    }
}
