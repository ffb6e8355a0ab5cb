package app.report;

import java.util.List;

public final class LiteralEntry extends ResourceEntry {
   private String literal = null;
   private static Class classRef3;

   private final static String[] literals;

   // Decodes the string table.
   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0005';
      int pos = -1;
      while (true) {
         pos++;
         char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
         for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 7) {
               case 0:
                  key = 171;
                  break;
               case 1:
                  key = 169;
                  break;
               case 2:
                  key = 238;
                  break;
               case 3:
                  key = 233;
                  break;
               case 4:
                  key = 121;
                  break;
               case 5:
                  key = 165;
                  break;
               default:
                  key = 51;
                  break;
            }
            chars[k] = (char) (chars[k] ^ (135 ^ key));
         }
         decoded[count++] = new String(chars).intern();
         if ((pos += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(pos);
      }
      literals = decoded;
      classRef3 = new LiteralEntry("").getClass();
   }

   public LiteralEntry(String name) {
      super(name);
   }


   @Override
   public boolean isFolder() {
      boolean unlocked = HtmlNode.isDebug();
      boolean val = isEnabled();
      if (unlocked) {
         if (!val) {
            val = false;
         }
         else {
            val =hasAttribute(literals[1]);
         }
      }
      if (!unlocked) {

         return val;
      }
      else {
         if (val) {
            return true;
         }
      }

      return false;
   }


   @Override
   public String getValue() {
      boolean unlocked = HtmlNode.isDebug();
       String  retVal=literal;

      if(unlocked)
      {
         if (retVal  == null) {
            LiteralEntry var = this;
            String defName = literals[0];
         if (unlocked) {
            if (var.hasAttribute(defName)) {

               var = this;
               literal = getAttributeOrDefault(literals[0], "");

               if (!unlocked) {

                  var = this;
                  defName = "";
                  var.literal = defName;
               }
            }
            else {
               literal = "";
            }
         }
         else {
            var.literal = defName;
         }
         retVal=literal;
      }
      }
      return retVal;
   }


   @Override
   public void setValue(String value) {
      literal = value;
   }


   @Override
   public void appendTo(List list) {
      list.add(new KeyValue(getName3(), getValue()));
   }

}
