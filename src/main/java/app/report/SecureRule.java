/*
 * Element rule with no children whose matches compares node names against a tag; the static
 * initializer obtains that tag from decode before it builds the instance kept in cls.
 */
package app.report;

/*
 * Matches what the base Element matches and, when HtmlNode debugging is on,
 * additionally requires the node name to equal the tag.
 */
public final class SecureRule extends Element
{
   public SecureRule(String name)
   {
      super(name);
   }

   public boolean canHaveChildren()
   {
      return false;
   }

   public boolean matches(HtmlNode n)
   {
      // HtmlNode.isDebug() is read once per call, so both branches see the same mode; with
      // debugging off the base result is returned unchanged, and with it on a base match fails
      // unless the name equals the tag.
      boolean debug = HtmlNode.isDebug();
      boolean retVal = super.matches(n);

      if (debug)
      {
         if (retVal)
         {
            retVal = n.getName().equalsIgnoreCase(tag);
         }
      } 

      if (!debug)
      {
         return retVal;
      } 
      else
      {
         if (retVal)
         {
            return true;
         }
         else
         {
            return false;
         } 
      } 
   } 

   private static Class cls;

   private static final String tag;

   static
   {
      tag = decode("");
      cls = new SecureRule("").getClass();
   }

   /**
    * Removes the xor mask from packed.
    */
   private static String decode(String packed)
   {
      // XORs each char with 40 combined with a key chosen by position modulo 7, then interns the
      // result; since XOR with the same key undoes itself, masking the output again gives back the
      // input.
      char[] chars = packed.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 7)
         {
            case 0:
               key = 199;
               break;
            case 1:
               key = 12;
               break;
            case 2:
               key = 70;
               break;
            case 3:
               key = 54;
               break;
            case 4:
               key = 219;
               break;
            case 5:
               key = 209;
               break;
            default:
               key = 234;
               break;
         }
         chars[i] = (char) (chars[i] ^ (40 ^ key));
      }
      return new String(chars).intern();
   }
}
