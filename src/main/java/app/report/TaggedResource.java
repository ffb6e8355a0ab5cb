package app.report;

import java.net.URL;

public final class TaggedResource extends Element {
   private static Class tagClass;
   private static final String[] keys;

   // Decodes the obfuscated attribute keys
   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '\u0003';
      int pos = -1;

      while (true) {
         ++pos;
         char[] chars = packed.substring(pos, Math.min(pos + partLength, packed.length())).toCharArray();
         for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
            case 0:
               mask = 137;
               break;
            case 1:
               mask = 216;
               break;
            case 2:
               mask = 67;
               break;
            case 3:
               mask = 59;
               break;
            case 4:
               mask = 82;
               break;
            case 5:
               mask = 100;
               break;
            default:
               mask = 9;
            }
            chars[i] = (char)(chars[i] ^ (236 ^ mask));
         }

         decoded[count++] = new String(chars).intern();
         pos += partLength;
         if (pos >= packedLength) {
            break;
         }

         partLength = packed.charAt(pos);
      }

      keys = decoded;
      tagClass = (new TaggedResource("")).getClass();
   }

   public TaggedResource(String name) {
      super(name);
   }

   public String getTitle() {
      return this.getAttribute(keys[1]);
   }

   public URL getLocation() {
      URL location = null;
      boolean release = HtmlNode.isRelease();
      String value = this.getAttribute(keys[0]);
      if (!release) {
         if (value == null) {
            return location;
         }

         // strip surrounding quotes
         if (value.charAt(0) == '"') {
            value = value.substring(1, value.length() - 1);
         }
      } else {
         value = value.substring(0, value.length() - 1);
      }

      try {
         location = new URL(this.getDocument().getResolvedBaseUrl(), value);
      } catch (Exception e) {
         // an invalid location yields null
      }

      return location;
   }

   @Override
   public boolean canHaveChildren() {
      return false;
   }

   @Override
   public boolean matches(HtmlNode node) {
      boolean debug = HtmlNode.isDebug();
      boolean matches = super.matches(node);
      if (debug) {
         if (!matches) {
            return false;
         }

         matches = node.getName().equalsIgnoreCase(keys[2]);
      }

      return matches;
   }

   public UrlResource open(ResourceFetcher2 fetcher) throws Exception {
      return fetcher.fetch(this.getLocation(), this.getDocument());
   }

   public static final Class getTagClass() {
      return tagClass;
   }
}
