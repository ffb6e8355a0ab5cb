package app.report;

/**
 * A name-only Element subclass that holds its runtime class in a static field.
 */
public final class PlainResourceC extends Element {
   private static Class type = (new PlainResourceC("")).getClass();

   public PlainResourceC(String name) {
      super(name);
   }
}
