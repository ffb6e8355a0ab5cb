package app.report;

/**
 * An Element subclass whose runtime class is created when the class loads and is returned by
 * getLoaderClass.
 */
public final class PlainResourceD extends Element {
   private static Class loaderClass = (new PlainResourceD("")).getClass();

   public PlainResourceD(String name) {
      super(name);
   }

   public static final Class getLoaderClass() {
      return loaderClass;
   }
}
