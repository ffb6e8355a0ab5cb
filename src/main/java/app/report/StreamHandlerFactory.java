/*
 * Supplies a NullUrlHandler for URLs whose protocol equals a scheme name built at class load, and
 * null for every other protocol so the default handlers apply to those.
 */
package app.report;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Creates the URL stream handler for the one protocol this program handles.
 */
public class StreamHandlerFactory implements URLStreamHandlerFactory
{
  /**
   * Method createURLStreamHandler
   *
   * @return URLStreamHandler, or null for other protocols
   */
  public URLStreamHandler createURLStreamHandler(final String protocol)
  {
    // Case-sensitive comparison; a null protocol would throw here.
    if (protocol.equals(handlerScheme))
      return (new NullUrlHandler());
    return (null);
  }

    private static final String handlerScheme;

    static {
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 156;
                    break;
                case 4:
                    key = 29;
                    break;
                case 5:
                    key = 36;
                    break;
                default:
                    key = 110;
                    break;
            }
            // Each character is XORed with 84 combined with a key chosen by its position modulo 7,
            // so positions 0, 7 and 14 share a key.
            chars[index] = (char) (chars[index] ^ (84 ^ key));
        }
        handlerScheme = new String(chars).intern();
    }
}
