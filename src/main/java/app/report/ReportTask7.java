package app.report;

import java.util.Arrays;
import java.util.HashMap;

final public class ReportTask7 extends ResourceNode2 {
   
   private static KeyValue2[] entries2;

   private static int[] keys;

   private static final String[] strings11;

   // decodes the string table in two passes with different masks
   static {
      String[] decoded = new String[24];
      // entries past the (empty) packed text stay empty, not null
      Arrays.fill(decoded, "");
      int count = 0;
      String source = "";
      int sourceLength = source.length();
      char chunkLength = 25;
      int position = -1;
      ReportTask7.setKeys((int[])null);

      decoding:
      while(true) {
         String chunk = source.substring(++position, Math.min(position + chunkLength, sourceLength));
         char[] chars = chunk.toCharArray();
         int charCount = chars.length;
         int index = 0;

         while(true) {
            if(charCount <= index) {
               chunk = (new String(chars)).intern();
               decoded[count++] = chunk;
               if((position += chunkLength) < sourceLength) {
                  chunkLength = source.charAt(position);
                  break;
               }

               source = "";
               sourceLength = source.length();
               chunkLength = 80;
               position = -1;

               while(true) {
                  chunk = source.substring(++position, Math.min(position + chunkLength, sourceLength));
                  chars = chunk.toCharArray();
                  charCount = chars.length;

                  for(index = 0; charCount > index; ++index) {
                     char current = chars[index];
                     int mask;
                     switch(index % 7) {
                     case 0:
                        mask = 166;
                        break;
                     case 1:
                        mask = 25;
                        break;
                     case 2:
                        mask = 141;
                        break;
                     case 3:
                        mask = 153;
                        break;
                     case 4:
                        mask = 241;
                        break;
                     case 5:
                        mask = 91;
                        break;
                     default:
                        mask = 7;
                     }

                     chars[index] = (char)(current ^ 207 ^ mask);
                  }

                  chunk = (new String(chars)).intern();
                  decoded[count++] = chunk;
                  if((position += chunkLength) >= sourceLength) {
                     strings11 = decoded;
                     entries2 = new KeyValue2[]{new KeyValue2(strings11[13], strings11[3])};
                     break decoding;
                  }

                  chunkLength = source.charAt(position);
               }
            }

            char current = chars[index];
            int mask;
            switch(index % 7) {
            case 0:
               mask = 166;
               break;
            case 1:
               mask = 25;
               break;
            case 2:
               mask = 141;
               break;
            case 3:
               mask = 153;
               break;
            case 4:
               mask = 241;
               break;
            case 5:
               mask = 91;
               break;
            default:
               mask = 7;
            }

            chars[index] = (char)(current ^ mask ^ 144);
            ++index;
         }
      }
   }
   
   public ReportTask7() {
      super(strings11[17], strings11[9]);
      this.setOptions(strings11[11], entries2);
      this.setComment(strings11[19]);
      this.setFlags((short)8, (short)256);
   }
   
   @Override
   public void reset() {
      String emptyName = "";
      if(getKeys() != null || this.resourceId.equals(emptyName)) {
         this.setDefaultCode(entries2[0].getKey());
         if(getKeys() == null) {
            super.reset();
            return;
         }
      }

      boolean matches = this.resourceId.equals(emptyName);
      if(getKeys() == null) {
         if(matches) {
            this.setDefaultCode(entries2[1].getKey());
            super.reset();
            return;
         }

         matches = this.resourceId.equals(strings11[4]);
      }

      if(matches) {
         this.setDefaultCode(entries2[0].getKey());
      }

      this.super$reset();
   }
   
   @Override
   public final boolean process(UrlResource resource, DateRange2 range) throws Exception {
      try {
         System.out.println(this.resourceId);
         if(getKeys() == null && this.resourceId.equals(strings11[13])) {
            UrlResource fetched = this.getFetcher().fetch(strings11[22] + range.start.format(strings11[12]) + strings11[2] + range.start.format(strings11[21]) + strings11[15] + range.end.format(strings11[21]) + strings11[10]);
            resource = fetched;
            if(Config2.debug) {
               try {
                  CalendarRule.dump(fetched, this, strings11[8] + range.start.value);
               } catch (Exception e) {
                  throw wrapException(e);
               }
            }

            this.processRows(range, resource);
            return true;
         }
      } catch (Exception e) {
         throw wrapException(e);
      }

      this.loadRows(range, this.getFetcher().fetch(strings11[5] + this.resourceId + strings11[16] + this.resolveValue() + strings11[14] + range.start.format(strings11[21]) + strings11[7] + range.end.format(strings11[21]), resource));
      return true;
   }
   
   private Object resolveValue() {
      String name = this.resourceId;
      if(getKeys() == null) {
         if(name.indexOf('(') != -1) {
            return StringUtils2.substringInParens(this.resourceId);
         }

         name = this.resourceId;
      }

      return name;
   }
   
   @Override
   protected boolean processRows(DateRange2 range, UrlResource resource) throws Exception {
      HashMap stats = new HashMap();
      JsonObject json = new JsonObject(resource.getText());
      json.parse();
      JsonArray entries = (JsonArray)json.get(strings11[1]);
      int index = entries.length();
      if(getKeys() != null || index > 0) {
         // with keys set the entries are skipped
         if(getKeys() == null) {
            index = 0;
         }

         try {
            while(index < entries.length()) {
               JsonArray values = (JsonArray)((JsonObject)entries.get(index)).get(strings11[23]);
               Attributes attributes = MapUtil.getOrCreate(stats, Key.parse(values.getString(0), strings11[21]));
               attributes.slot2 += this.parser.parseInt(values.getString(1));
               attributes.slot4 += this.parser.parseInt(values.getString(2));
               attributes.slot8 += this.parser.parseInt(values.getString(5));
               attributes.slot32 += this.parser.parseInt(values.getString(3));
               attributes.weight += this.parser.parse(values.getString(7));
               ++index;
            }

            this.record(range, stats);
            if(getKeys() == null) {
               return true;
            }
         } catch (Exception e) {
            throw wrapException(e);
         }
      }

      try {
         this.advance(range);
         return true;
      } catch (Exception e) {
         throw wrapException(e);
      }
   }
   
   protected boolean loadRows(DateRange2 range, UrlResource resource) throws Exception {
      CalendarRule.dump(resource, this, strings11[18]);
      String[][] rows = resource.getTable(0, 0, strings11[6]);
      int index = 0;

      while(index < rows.length && getKeys() == null) {
         try {
            String[] row = rows[index];
            // only rows with a 10-character first column that has '-' at position 2
            if(row.length > 4 && row[0].length() == 10 && row[0].indexOf('-') == 2) {
               Key key = Key.parse(row[0], strings11[20]);
               Attributes attributes = new Attributes();
               attributes.slot2 = this.parser.parseInt(row[1]);
               attributes.slot4 = this.parser.parseInt(row[2]);
               if(this.hasBits((short)256) || this.resolveValue().equals("")) {
                  attributes.slot32 = this.parser.parseInt(row[3]);
                  if("".equals(this.resolveValue()) && row.length > 5) {
                     attributes.slot8 = this.parser.parseInt(row[5]);
                  }
               } else {
                  attributes.slot8 = this.parser.parseInt(row[3]);
               }

               attributes.weight = this.parser.parse(row[row.length - 2]);
               this.record(key, attributes);
            }

            ++index;
         } catch (Exception e) {
            throw wrapException(e);
         }
      }

      return true;
   }
   
   @Override
   public CookieTemplate[] getCookieTemplates() throws Exception {
      return new CookieTemplate[]{new CookieTemplate(strings11[0])};
   }

   public static void setKeys(int[] keys) {
      ReportTask7.keys = keys;
   }

   public static int[] getKeys() {
      return keys;
   }

   private static Exception wrapException(Exception e) {
      return e;
   }

   private void super$reset() {
      super.reset();
   }
}
