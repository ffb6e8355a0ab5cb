/*
 * An element whose tags are its children of the class that TaggedResource.getTagClass returns.
 */
package app.report;

public final class ListResource extends Element {
   private static Class type = (new ListResource("")).getClass();

   public ListResource(String name) {
      super(name);
   }

   @Override
   public TaggedResource[] getTags() {
      return (TaggedResource[])this.getChildrenOfType(TaggedResource.getTagClass());
   }
}
