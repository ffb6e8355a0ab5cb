package app.report;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class ImageCache {
   private static final String[] resourceNames;
   private static final Map images;
   private static final Panel mediaHost;
   private static Logger3[] levels;

   static {
      String[] decoded = new String[25];
      setLevels(new Logger3[2]);
      int count = decodeInto("", (char) 24, 15, decoded, 0);
      count = decodeInto("", (char) 18, 209, decoded, count);
      resourceNames = new String[]{
         decoded[0], decoded[1], decoded[16], decoded[20], decoded[9], decoded[10], decoded[19], decoded[12],
         decoded[21], decoded[5], decoded[15], decoded[24], decoded[13], decoded[23], decoded[7], decoded[3],
         decoded[22], decoded[6], decoded[11], decoded[2], decoded[4], decoded[14], decoded[18], decoded[17],
         decoded[8]
      };
      images = new HashMap();
      mediaHost = new Panel();
   }

   // Unscrambles the length-prefixed chunks of a packed string into consecutive slots of out.
   private static int decodeInto(String packed, char firstLength, int seed, String[] out, int count) {
      int length = packed.length();
      char chunkLength = firstLength;
      int pos = -1;

      while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();

         for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 7) {
               case 0:
                  key = 201;
                  break;
               case 1:
                  key = 22;
                  break;
               case 2:
                  key = 38;
                  break;
               case 3:
                  key = 145;
                  break;
               case 4:
                  key = 78;
                  break;
               case 5:
                  key = 85;
                  break;
               default:
                  key = 223;
                  break;
            }

            chars[j] = (char) (chars[j] ^ (seed ^ key));
         }

         out[count++] = new String(chars).intern();
         if ((pos += chunkLength) < length) {
            chunkLength = packed.charAt(pos);
         } else {
            return count;
         }
      }
   }

   public static void loadAll() {
      MediaTracker tracker = new MediaTracker(mediaHost);
      Logger3[] currentLevels = getLevels();
      int i = 0;

      while (i < resourceNames.length) {
         loaded: {
            try {
               InputStream stream = ResourceStreams.openResource(resourceNames[i]);
               byte[] imageBytes = stream.readAllBytes();
               Image image = Toolkit.getDefaultToolkit().createImage(imageBytes);
               images.put(resourceNames[i], image);
               tracker.addImage(image, i);
            } catch (Exception e) {
               Log.logThrowable(e);
               break loaded;
            }

            if (currentLevels == null) {
               return;
            }
         }

         i++;
         if (currentLevels == null) {
            break;
         }
      }

      try {
         tracker.waitForAll();
      } catch (Exception e) {
         Log.logThrowable(e);
      }
   }

   public static Image getImage(String key) {
      return (Image)images.get(key);
   }

   public static void setLevels(Logger3[] newLevels) {
      levels = newLevels;
   }

   public static Logger3[] getLevels() {
      return levels;
   }
}
