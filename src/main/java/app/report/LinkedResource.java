package app.report;

import java.net.URL;

public final class LinkedResource extends Element {
   private static Class linkClass;
   private static final String[] keys;

   // Decodes the obfuscated attribute keys
   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '\u0004';
      int pos = -1;

      while (true) {
         ++pos;
         char[] chars = packed.substring(pos, Math.min(pos + partLength, packed.length())).toCharArray();
         for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
            case 0:
               mask = 76;
               break;
            case 1:
               mask = 43;
               break;
            case 2:
               mask = 98;
               break;
            case 3:
               mask = 59;
               break;
            case 4:
               mask = 94;
               break;
            case 5:
               mask = 94;
               break;
            default:
               mask = 6;
            }
            chars[i] = (char)(chars[i] ^ (81 ^ mask));
         }

         decoded[count++] = new String(chars).intern();
         pos += partLength;
         if (pos >= packedLength) {
            break;
         }

         partLength = packed.charAt(pos);
      }

      keys = decoded;
      linkClass = (new LinkedResource("")).getClass();
   }

   public LinkedResource(String name) {
      super(name);
   }

   public String getLabel() {
      return this.getAttribute(keys[0]);
   }

   public URL getTarget() {
      URL target = null;
      boolean debug = HtmlNode.isDebug();
      String value = this.getAttribute(keys[1]);
      if (debug) {
         if (value == null) {
            return target;
         }

         // strip surrounding quotes
         if (value.charAt(0) == '"') {
            value = value.substring(1, value.length() - 1);
         }
      } else {
         value = value.substring(0, value.length() - 1);
      }

      try {
         target = new URL(this.getDocument().getResolvedBaseUrl(), value);
      } catch (Exception e) {
         // an invalid target yields null
      }

      return target;
   }

   public UrlResource open(ResourceFetcher2 fetcher) throws Exception {
      return fetcher.fetch(this.getTarget(), this.getDocument());
   }

   public static final Class getLinkClass() {
      return linkClass;
   }
}
