package app.report;

/**
 * A name-only Element subclass that holds its runtime class in a static field.
 */
public final class PlainResourceE extends Element {
   private static Class type = (new PlainResourceE("")).getClass();

   public PlainResourceE(String name) {
      super(name);
   }
}
