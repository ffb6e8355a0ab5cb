package app.report;

import java.net.URL;

public class UrlEntry extends DefaultRule implements Source3 {
   private static Class classRef;

   private final static String [] texts;

   // Decodes the string table, which is packed in two parts.
   static {
      String[] decoded = new String[4];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\t';
      int pos = -1;
      while (true) {
         pos++;
         char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
         for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 7) {
               case 0:
                  key = 228;
                  break;
               case 1:
                  key = 227;
                  break;
               case 2:
                  key = 23;
                  break;
               case 3:
                  key = 208;
                  break;
               case 4:
                  key = 110;
                  break;
               case 5:
                  key = 231;
                  break;
               default:
                  key = 254;
                  break;
            }
            chars[k] = (char) (chars[k] ^ (232 ^ key));
         }
         decoded[count++] = new String(chars).intern();
         if ((pos += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(pos);
      }
      String packed2 = "";
      int packedLength2 = "".length();
      chunkLength = '\u0004';
      pos = -1;
      while (true) {
         pos++;
         char[] chars = packed2.substring(pos, Math.min(pos + chunkLength, packed2.length())).toCharArray();
         for (int k = 0; k < chars.length; k++) {
            int key;
            switch (k % 7) {
               case 0:
                  key = 228;
                  break;
               case 1:
                  key = 227;
                  break;
               case 2:
                  key = 23;
                  break;
               case 3:
                  key = 208;
                  break;
               case 4:
                  key = 110;
                  break;
               case 5:
                  key = 231;
                  break;
               default:
                  key = 254;
                  break;
            }
            chars[k] = (char) (chars[k] ^ (201 ^ key));
         }
         decoded[count++] = new String(chars).intern();
         if ((pos += chunkLength) >= packedLength2) {
            break;
         }
         chunkLength = packed2.charAt(pos);
      }
      texts = decoded;
      classRef = new UrlEntry("").getClass();
   }



   public UrlEntry(String name) {
      super(name);
   }


   public UrlEntry(String name,UrlResource base) {
      super(texts[0] + name+texts[3]);
      UrlResource res = new UrlResource(base.getUrl());
      res.addChild(this);
   }


   public URL getUrl() {
      return resolveUrl();
   }



   public boolean isSupported(String property) {
      KeyValue[] params = getVariants();
      boolean unlocked = HtmlNode.isDebug();
      for (int i =0; i < params.length; i++)
      {
         KeyValue var = params[i];
         if (unlocked) {
            if (var == null) {
               continue;
            }
            var = params[i];
         }
         String key = var.getName();
         boolean match = key.equalsIgnoreCase(property);
         if (!unlocked) {

            return match;
         }
         else {
            if (match) {
            return true;
            }
         }

      }
      return false;
   }


   public UrlResource open(ResourceFetcher2 fetcher) throws Exception {
      return openWith(fetcher);
   }

   public URL resolveUrl() {
      URL url = getDocument().getUrl();
      boolean unlocked = HtmlNode.isDebug();
      String targetUrl = getAttribute(texts[2]);

      if (unlocked) {
         if (targetUrl == null) {
            return url;
         }
      }
      int length;
      if (unlocked) {
         if (targetUrl.length() <= 0) {
            return url;
         }
         targetUrl = StringUtils2.replaceAll(targetUrl, texts[1], "");
         // strip the surrounding quotes
         if (targetUrl.startsWith("") || targetUrl.startsWith("")) {
            targetUrl = targetUrl.substring(1, targetUrl.length() - 1);
         }
         length = targetUrl.length();
      }
      else {
         length = targetUrl.length();
         if (length != 0) {
            targetUrl = targetUrl.substring(1, targetUrl.length() - 1);
            length = targetUrl.length();
         }
         else {
            length = targetUrl.startsWith("") ? 1 : 0;
         }
      }
      try {
         int subWith = length;
         if (unlocked) {
            if (length > 0) {
               subWith = targetUrl.charAt(0);
            }
         }

         // a target starting with '?' only replaces the query
         if (subWith == '?') {
            url = new URL(StringUtils2.substringBefore(url.toExternalForm(), '?') + targetUrl);
            if (unlocked) {
               return url;
            }
         }
         url = new URL(url, targetUrl);
      }
      catch (Exception ex) {
         return url;
      }
      return url;
   }


   public String getBase() {

      return StringUtils2.substringBefore(resolveUrl().toExternalForm(), '?');
   }

   public String getQuery() {

      String url = resolveUrl().toExternalForm();
      int i = (url.indexOf("?"));
      boolean notFound = +i == -1;
      String sub ="";
      if (!notFound) {
         sub = url.substring(++i);
      }
      return sub;
   }


   public KeyValue[] getVariants() {
      return QueryCodec.parseQuery(getQuery());
   }


  public String getProperty(String key) {
   String paramValue = "";
   KeyValue[] vars = this.getVariants();
   boolean unlocked = HtmlNode.isRelease();
   for (int i = 0; i < vars.length; i++)
   {
      KeyValue var = vars[i];
      if (!unlocked) {
         if (var == null) {
            continue;
         }
         var = vars[i];
      }
      String name = var.getName();
      if (!unlocked) {
         if (!name.equalsIgnoreCase(key)) {
            continue;
         }
         name = vars[i].getValue();
      }
      paramValue = name;
      if (!unlocked)
      {
         return paramValue;
      }
      break;
   }
   return paramValue;
    }


    public UrlResource openWith(ResourceFetcher2 fetcher) throws Exception {
       URL url = resolveUrl();
       return fetcher.fetch(url, getDocument());
    }


   public static Class getLoadedClass() {
      return classRef;
   }

}
