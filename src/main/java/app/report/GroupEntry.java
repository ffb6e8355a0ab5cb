package app.report;

import java.util.List;

public final class GroupEntry extends ResourceEntry {
   private static Class classRef2;

   private      FlaggedResource[] items;
   private        String         value;

   private final static String defaultName;

   // Decodes the name checked by isFolder.
   static {
      char[] chars = "".toCharArray();
      for (int k = 0; k < chars.length; k++) {
         int key;
         switch (k % 7) {
            case 0:
               key = 161;
               break;
            case 1:
               key = 145;
               break;
            case 2:
               key = 238;
               break;
            case 3:
               key = 254;
               break;
            case 4:
               key = 248;
               break;
            case 5:
               key = 193;
               break;
            default:
               key = 75;
               break;
         }
         chars[k] = (char) (chars[k] ^ (90 ^ key));
      }
      defaultName = new String(chars).intern();
      classRef2 = new GroupEntry("").getClass();
   }




   public GroupEntry(String name) {
      super(name);
   }


   public FlaggedResource[] getItems() {
      FlaggedResource[] store = items;
      if (HtmlNode.isDebug()) {
         if (store == null) {
            store =(FlaggedResource []) getChildrenOfType(FlaggedResource.getFlagClass());
            items = store;
         }
         store = items;
      }
      return store;
   }


   public FlaggedResource getItem(int index) {
      return getItems()[index];
   }


   public FlaggedResource findByName(String name) {
      FlaggedResource[] list = getItems();
      boolean unlocked = HtmlNode.isDebug();
      for (int i = 0; i < list.length; i++) {
         FlaggedResource b = list[i];
         if (unlocked) {
            String var = b.getDisplayName2();
            if (var.equals(name)) {
               b = list[i];

               return b;
            }
         }
         else {
            return b;
         }
      }
      return null;
   }


   public FlaggedResource findByKey(String name) {
      FlaggedResource[] list = getItems();
      boolean unlocked = HtmlNode.isDebug();
      for (int i = 0; i < list.length; i++) {
         FlaggedResource base = list[i];
         if (unlocked) {
            String key = base.getClassString();
            if (key.equals(name)) {
               base = list[i];
               return base;
            }
         }
         else {
            return base;
         }
      }
      return null;
   }


   public int indexOfFirstEnabled() {
      FlaggedResource[] list = getItems();
      boolean unlocked = HtmlNode.isDebug();
      for (int i = 0; i < list.length ; i++) {
         boolean enabled = list[i].isEnabled();

         if (!unlocked) {
            return enabled ? 1 : 0;
         }
         if (unlocked) {
            if (enabled) {
            return  i;
            }
         }
      }
      return 0;
   }


   public FlaggedResource getFirstEnabled() {
      FlaggedResource[] list = getItems() ;
      int i = indexOfFirstEnabled();
      return i < list.length ? list[i] : null;
   }


   @Override
   public boolean isFolder() {
      boolean checkIsFolder = HtmlNode.isRelease();
      boolean val = isEnabled();
      if (!checkIsFolder) {
         if (!val) {
            val = false;
         }
         else {
            val = hasAttribute(defaultName);
         }
      }
      if (checkIsFolder) {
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
   public void appendTo(List list) {
         list.add(new KeyValue(getName3(),getValue()));
   }


   @Override
   public String getValue() {
      boolean prod = HtmlNode.isRelease();
      String retValue = value;
      if (!prod) {
         if (value == null) {
            FlaggedResource b = getFirstEnabled();
            if (prod) {

               retValue = b.getDisplayName2();
            }
            else {
               if (b == null) {
                  retValue = "";
               }
               else {
                  retValue = b.getDisplayName2();
               }
            }
            value = retValue;
         }
         retValue = value;
      }


      return retValue;
   }


   @Override
   public void setValue(String value) {
      this.value = value;
      UrlFolder folder = getParent2();
      folder.resetProperties();
   }

   public static final Class getItemClass() {
      return classRef2;
   }
}
