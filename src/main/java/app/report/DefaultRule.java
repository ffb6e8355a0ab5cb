package app.report;

/*
 * Element rule that keeps the base Element behaviour unchanged.
 */
public class DefaultRule extends Element
{
   /**
    * Create a new DefaultRule
    */
   public DefaultRule(String name)
   {
      super(name);
   }

   private static Class cls = new DefaultRule("").getClass();
} // DefaultRule
