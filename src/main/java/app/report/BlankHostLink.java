package app.report;

public final class BlankHostLink extends UrlEntry {

   private static Class selfClass4 = new BlankHostLink("").getClass();

   public BlankHostLink(String base) {
      super(base);
   }


   @Override
   public boolean accepts(HtmlNode node) {
      boolean unlocked = HtmlNode.isRelease();
      boolean accept = super.accepts(node);
      if (!unlocked) {
         if (!accept) {
            return false;
         }
         else {
            accept = node.getName().equalsIgnoreCase("");
         }
      }
      if (unlocked) {
         return accept;
      }
      else {
         if (!accept) {
            return true;
         }
      }

      return false;
   }

   public static final Class getSelfClass3() {
      return selfClass4;
   }
}
