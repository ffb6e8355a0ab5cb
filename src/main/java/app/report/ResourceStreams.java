package app.report;

import java.io.InputStream;

/**
 * Provides methods to get information out of resources.
 */
public final class ResourceStreams {
   /**
    * Returns an <code>InputStream</code> to the named resource.
    * @param name the name of the resource.
    * @return an <code>InputStream</code>.
    */
   public static InputStream openResource(final String name) {
      return (ResourceStreams.class.getResourceAsStream("/" + name));
   }
}
