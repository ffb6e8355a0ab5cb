package app.report;

import java.util.List;

public class ResourceEntry extends DefaultRule {

   private boolean enabled = true;
   private UrlFolder parent2;
   private static Class classRef;

   private final static String[] texts;

   // Decodes the string table.
   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u000f';
      int pos = -1;
      while (true) {
         pos++;
         char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
         for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 7) {
               case 0:
                  key = 229;
                  break;
               case 1:
                  key = 205;
                  break;
               case 2:
                  key = 48;
                  break;
               case 3:
                  key = 27;
                  break;
               case 4:
                  key = 178;
                  break;
               case 5:
                  key = 253;
                  break;
               default:
                  key = 15;
                  break;
            }
            chars[k] = (char) (chars[k] ^ (9 ^ key));
         }
         decoded[count++] = new String(chars).intern();
         if ((pos += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(pos);
      }
      texts = decoded;
      classRef = new ResourceEntry("").getClass();
   }


   public ResourceEntry(String name) {
      super(name);
   }


   public final UrlFolder getParent2() {
      UrlFolder ret = parent2;
      if (HtmlNode.isRelease()) {
         return ret;
      }
      else {
         if (ret == null) {
            ret = UrlFolder.fromContext(this);
            this.parent2 = ret;
         }

      }
      return ret;
   }

   protected final void setParent(UrlFolder uf) {
      parent2 = uf;
   }


   public boolean isEnabled() {
      return enabled;
   }


   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }


   public boolean isFolder() {
      return false;
   }


         public String getName3() {
      return getAttribute(texts[2]);
   }


   public String getLabel() {
   return  getAttribute(texts[1]);
  }

  public void appendTo(List list) {
      throw new RuntimeException(texts[0]);
  }


   public String getValue() {
      throw  new RuntimeException(texts[0]);
   }


   public void setValue(String value) {
      throw new RuntimeException(texts[0]);
   }



   public static Class getEntryClass() {
      return classRef;
   }


}
