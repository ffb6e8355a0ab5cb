package app.report;

public final class HostLink extends UrlEntry {
   private static Class classRef4;

   private final static String expectedHost;

   // Decodes the expected host name.
   static {
      char[] chars = "".toCharArray();
      for (int k = 0; k < chars.length; k++) {
         int key;
         switch (k % 7) {
            case 0:
               key = 182;
               break;
            case 1:
               key = 244;
               break;
            case 2:
               key = 147;
               break;
            case 3:
               key = 48;
               break;
            case 4:
               key = 40;
               break;
            case 5:
               key = 187;
               break;
            default:
               key = 39;
               break;
         }
         chars[k] = (char) (chars[k] ^ (144 ^ key));
      }
      expectedHost = new String(chars).intern();
      classRef4 = new HostLink("").getClass();
   }

   public HostLink(String base) {
      super(base);
   }


   @Override
   public boolean accepts(HtmlNode node) {
      boolean unlocked = HtmlNode.isRelease();

      boolean accept = super.accepts(node);
      if (!unlocked) {
         if (!accept) {
            accept = false;
         }
         else {
            accept = node.getName().equalsIgnoreCase(expectedHost);
         }
      }
      if (unlocked) {
         return accept;
      }
      else {
         if (accept) {
            return true;
         }
      }

      return false;
   }

}
