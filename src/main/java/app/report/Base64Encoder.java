/*
 * Converts a string to Base64-style text by packing each three characters into 24 bits and mapping
 * four 6-bit groups through an alphabet held in a constant table. decodeInto fills that table once
 * in the static initializer, and encodeBase64 and encodePair both read it, so the class works only
 * after the initializer has run. The shared QueryCodec enabled flag chooses which path
 * encodeBase64 takes. Any throwable raised inside encodeBase64 is rethrown unchanged through
 * sneakyThrow.
 */
package app.report;

import java.io.UnsupportedEncodingException;

public final class Base64Encoder {
   /**
    * Slot 0 is the charset name passed to getBytes, slot 1 is the prefix that encodePair places
    * before its output, and slot 2 is the alphabet the encoder indexes with values from 0 to 63,
    * so it needs at least 64 characters.
    */
   private static final String[] constants;

   static {
      String[] decoded = new String[3];
      decodeInto("", (char) 5, 79, decoded, 0);
      constants = decoded;
   }

   // Unscrambles the length-prefixed chunks of a packed string into consecutive slots of out.
   private static int decodeInto(String packed, char firstLength, int seed, String[] out, int count) {
      // The first chunk starts at index 0 and is firstLength long; the char just after each chunk
      // gives the next chunk's length, and that chunk starts one position later. With firstLength
      // 5, the chunk covers indices 0 to 4, its successor's length is read at index 5, and the
      // next chunk starts at 6. The method returns count advanced by the number of chunks.
      int length = packed.length();
      char chunkLength = firstLength;
      int pos = -1;

      while (true) {
         pos++;
         // Math.min clamps the last chunk to the end of packed.
         char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();

         for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 7) {
               case 0:
                  key = 52;
                  break;
               case 1:
                  key = 44;
                  break;
               case 2:
                  key = 240;
                  break;
               case 3:
                  key = 43;
                  break;
               case 4:
                  key = 215;
                  break;
               case 5:
                  key = 43;
                  break;
               default:
                  key = 27;
                  break;
            }

            // The key cycles with j % 7, so position 7 of a chunk reuses the key of position 0;
            // each char is XORed with seed ^ key.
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

   public static final String encodePair(String first, String second) {
      // The two values are joined with a colon before encoding, so ("a", "b") encodes "a:b".
      return constants[1] + encodeBase64(first + ':' + second);
   }

   public static final String encodeBase64(String input) {
      try {
         String result = "";
         // The flag is read once per call; when it is true, encoding starts at offset length % 3
         // and returns after the first group of four output characters.
         boolean enabled = QueryCodec.getEnabled();
         String padding = "";
         String source = null;

         try {
            byte[] bytes = input.getBytes(constants[0]);
            // The bytes are turned back into a String with the platform default charset, and the
            // loop below reads chars of this string.
            source = new String(bytes);
         } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
         }

         int charsToAdd = source.length() % 3;
         int idx = charsToAdd;
         if (!enabled) {
            padded: {
               if (charsToAdd > 0) {
                  while (idx < 3) {
                     padding = padding + "";
                     source = source + "";
                     idx++;
                     if (enabled) {
                        break padded;
                     }

                     if (!enabled) {
                        continue;
                     }

                     Logger3.setFlags(new int[4]);
                     break;
                  }
               }

               // When the flag is false, the loop above counts idx up to 3, and this reset makes
               // encoding begin at the first character.
               idx = 0;
            }
         }

         // Each pass reads the chars at idx, idx + 1 and idx + 2, so the length remaining from idx
         // must be a multiple of three.
         while (idx < source.length()) {
            int b1 = source.charAt(idx) << 16;
            int b2 = source.charAt(idx + 1) << 8;
            int b3 = source.charAt(idx + 2);
            // For 'M', 'a', 'n' (77, 97, 110), the packed value is 5071214, and its four 6-bit
            // groups below are 19, 22, 5 and 46.
            int i1 = b1 + b2 + b3;
            int i2 = (i1 >> 18 & 63) << 0;
            int i3 = (i1 >> 12 & 63) << 0;
            int i4 = (i1 >> 6 & 63) << 0;
            int i5 = (i1 & 63) << 0;
            String encoded = result
               + ""
               + constants[2].charAt(i2)
               + constants[2].charAt(i3)
               + constants[2].charAt(i4)
               + constants[2].charAt(i5);
            if (enabled) {
               return encoded;
            }

            result = encoded;
            idx += 3;
            if (enabled) {
               break;
            }
         }

         // Drops the last padding.length() characters and appends padding in their place.
         result = result.substring(0, result.length() - padding.length()) + padding;
         return result;
      } catch (Throwable e) {
         // The generic cast in sneakyThrow lets checked throwables leave without being declared or
         // wrapped.
         throw sneakyThrow(e);
      }
   }

   private static UnsupportedEncodingException unwrapException(UnsupportedEncodingException e) {
      return e;
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
