package app.report;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * A class to load a resource bundle.
 */
public abstract class BundleLoader {
   /**
    * Load the specified resource bundle.
    *
    * @param bundleName The bundle's name.
    * @return The loaded resource bundle.
    */
   public final static ResourceBundle loadBundle(String bundleName) {
      return wrapBundle(ResourceBundle.getBundle(bundleName));
   }

   /**
    * Wrap a message bundle if it is a property resource bundle and the application
    * state is set.
    * 
    * @param bundle The message bundle to be wrapped.
    * @return The message bundle, wrapped when it is a property resource bundle.
    */
   private static ResourceBundle wrapBundle(ResourceBundle bundle) {
      if (AppContext.getRules() != null && bundle instanceof PropertyResourceBundle) {
         bundle = new ResourceBundleWrapper((PropertyResourceBundle) bundle, null);
      }
      
      return bundle;
   }
}
