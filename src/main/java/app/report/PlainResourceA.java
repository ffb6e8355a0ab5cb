/*
 * A name-only Element subclass that holds its runtime class in a static field.
 */
package app.report;

public final class PlainResourceA extends Element {
   private static Class type = (new PlainResourceA("")).getClass();

   public PlainResourceA(String name) {
      super(name);
   }
}
