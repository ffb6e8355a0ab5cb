/*
 * The root of a resource tree bound to a URL. getDocument returns the object itself, so the
 * base-URL lookups in TaggedResource and LinkedResource end here when this is their document. It
 * lists MediaSegment children, finds one by name, and works out the base for resolving relative
 * targets. It can also write its display name to a file.
 */
package app.report;

import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;

public final class UrlResource extends Element {
   private URL url;
   private static Class type = (new UrlResource()).getClass();

   /**
    * Leaves url null; the static type field uses this constructor.
    */
   public UrlResource() {
      super("");
   }

   /**
    * A malformed spec throws MalformedURLException, which is an IOException, so the declared
    * throws covers it.
    */
   public UrlResource(String spec) throws IOException {
      this(new URL(spec));
   }

   public UrlResource(URL url) {
      super("");
      this.url = url;
   }

   @Override
   public UrlResource getDocument() {
      return this;
   }

   public URL getUrl() {
      return this.url;
   }

   public MediaSegment[] getItems() {
      return (MediaSegment[])this.getChildrenOfType(MediaSegment.getSelfClass());
   }

   public MediaSegment findItemByName(String name) {
      MediaSegment[] items = this.getItems();
      boolean debug = HtmlNode.isDebug();
      int index = 0;

      while (index < items.length) {
         String itemName = items[index].getSource2();
         // in debug mode items without a name are skipped
         if (!debug || itemName != null) {
            // Names are compared ignoring case, so a request for "Intro" matches an item named
            // "intro", and the earliest match is returned.
            if (itemName.equalsIgnoreCase(name)) {
               return items[index];
            }
         }

         ++index;
         if (!debug) {
            break;
         }
      }

      return null;
   }

   public URL getBaseUrl() {
      return this.url;
   }

   /**
    * In non-release mode with no LinkNode child, the result is the URL given to the constructor;
    * otherwise it is what the first LinkNode child resolves to.
    */
   public URL getResolvedBaseUrl() {
      URL baseUrl = this.url;
      boolean release = HtmlNode.isRelease();
      HtmlNode[] links = this.getChildrenOfType(LinkNode.getSelfClass());
      if (!release) {
         if (links.length <= 0) {
            return baseUrl;
         }
      }

      baseUrl = ((LinkNode)links[0]).resolveUrl();
      return baseUrl;
   }

   public void saveToFile(String path) {
      try {
         // FileWriter creates the file or overwrites an existing one, and writes with the platform
         // default charset.
         FileWriter writer = new FileWriter(path);
         writer.write(this.getDisplayName());
         writer.flush();
         writer.close();
      } catch (Exception e) {
         // Errors are logged and not rethrown, so the caller cannot tell whether the file was
         // written.
         Log.logThrowable(e);
      }

   }
}
