/*
 * Element rule that allows no children and, outside release mode, also requires a matched node's
 * name to equal a decoded tag, ignoring case; the static initializer sets that tag before it
 * creates the instance stored in cls.
 */
package app.report;

public final class HttpOnlyRule extends Element
{

   public HttpOnlyRule(String name)
   {
      super(name);
   }

   public boolean canHaveChildren()
   {
      return false;
   }

   public boolean matches(HtmlNode n)
   {

      // In release mode the base result is returned as is; otherwise a base match still fails
      // unless the name check passes.
      boolean release = HtmlNode.isRelease();
      boolean retVal = super.matches(n);

      if (!release)
      {
         if (retVal)
         {
            retVal = n.getName().equalsIgnoreCase(tag);
         }
      }

      if (release)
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
      cls = new HttpOnlyRule("").getClass();
   }

   /**
    * Removes the xor mask from packed.
    */
   private static String decode(String packed)
   {
      // Each char is XORed with 116 combined with a key that cycles every seven positions, and the
      // result is interned.
      char[] chars = packed.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 7)
         {
            case 0:
               key = 127;
               break;
            case 1:
               key = 37;
               break;
            case 2:
               key = 5;
               break;
            case 3:
               key = 232;
               break;
            case 4:
               key = 183;
               break;
            case 5:
               key = 238;
               break;
            default:
               key = 112;
               break;
         }
         chars[i] = (char) (chars[i] ^ (116 ^ key));
      }
      return new String(chars).intern();
   }
}
