package app.report;

/**
 * An Element subclass that only passes its name to the Element constructor.
 */
public final class PlainResourceB extends Element {
   public PlainResourceB(String name) {
      super(name);
   }
}
