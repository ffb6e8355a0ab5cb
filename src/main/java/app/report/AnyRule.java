package app.report;

/*
 * Matches whatever the base Element matches and has no children.
 */
public final class AnyRule extends Element
{
   public boolean matches(HtmlNode n)
   {
      return super.matches(n);
   } // matches

   public boolean canHaveChildren()
   {
      return false;
   } // canHaveChildren

   /**
    * Create a new AnyRule
    */
   public AnyRule(String name)
   {
      super(name);
   }

   private static Class cls = new AnyRule("").getClass();
} // AnyRule
