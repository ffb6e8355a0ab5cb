/*
 * An element that joins the text of its UnescapedText children, and exposes its runtime class
 * through a static accessor.
 */
package app.report;

public final class JoinedNameResource extends Element {
   private static Class nameClass = (new JoinedNameResource("")).getClass();

   public JoinedNameResource(String name) {
      super(name);
   }

   public String getJoinedText() {
      StringBuffer text = new StringBuffer(256);
      boolean debug = HtmlNode.isDebug();
      UnescapedText[] parts = (UnescapedText[])this.getChildrenOfType(UnescapedText.getSelfClass());
      // parts are only joined in debug mode
      if (parts != null && debug) {
         for (int i = 0; i < parts.length; ++i) {
            // A space goes only between parts, so "a" and "b" give "a b" with no leading or
            // trailing space; with no parts the result is empty.
            if (text.length() > 0) {
               text.append(' ');
            }

            text.append(parts[i].getText());
         }
      }

      return text.toString();
   }

   public static final Class getNameClass() {
      return nameClass;
   }
}
