package app.report;

public final class FlaggedResource extends Element {
   private static Class flagClass;
   private static final String[] keys;

   // Decodes the obfuscated attribute keys
   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char partLength = '\u0006';
      int pos = -1;

      while (true) {
         ++pos;
         char[] chars = packed.substring(pos, Math.min(pos + partLength, packed.length())).toCharArray();
         for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
            case 0:
               mask = 70;
               break;
            case 1:
               mask = 5;
               break;
            case 2:
               mask = 232;
               break;
            case 3:
               mask = 24;
               break;
            case 4:
               mask = 82;
               break;
            case 5:
               mask = 251;
               break;
            default:
               mask = 70;
            }
            chars[i] = (char)(chars[i] ^ (80 ^ mask));
         }

         decoded[count++] = new String(chars).intern();
         pos += partLength;
         if (pos >= packedLength) {
            break;
         }

         partLength = packed.charAt(pos);
      }

      keys = decoded;
      flagClass = (new FlaggedResource("")).getClass();
   }

   public FlaggedResource(String name) {
      super(name);
   }

   @Override
   public boolean canHaveChildren() {
      return false;
   }

   @Override
   public boolean matches(HtmlNode node) {
      boolean release = HtmlNode.isRelease();
      boolean matches = super.matches(node);
      if (!release) {
         if (!matches) {
            return false;
         }

         matches = node.getName().equalsIgnoreCase(keys[0]);
      }

      return matches;
   }

   public boolean isEnabled() {
      return this.hasAttribute(keys[2]);
   }

   public String getDisplayName2() {
      return this.getAttributeOrDefault(keys[1], this.getClassString());
   }

   public static final Class getFlagClass() {
      return flagClass;
   }
}
