package app.report;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRule2 extends TimedEntity {
   protected static final Object sentinel;
   protected static final String[] headerKeys;
   protected static final String[] attrNames;
   private static final String[] strings;

   static {
      String[] decoded = new String[16];
      java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
      int count = 0;
      // each chunk is XOR-masked; the char after a chunk gives the next chunk's length
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 22;
      int offset = -1;

      while (true) {
         offset++;
         char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();

         for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 242;
                  break;
               case 1:
                  mask = 122;
                  break;
               case 2:
                  mask = 158;
                  break;
               case 3:
                  mask = 46;
                  break;
               case 4:
                  mask = 160;
                  break;
               case 5:
                  mask = 137;
                  break;
               default:
                  mask = 201;
            }

            chars[j] = (char)(chars[j] ^ (23 ^ mask));
         }

         decoded[count++] = new String(chars).intern();
         if ((offset += chunkLength) >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(offset);
      }

      packed = "";
      packedLength = packed.length();
      chunkLength = 7;
      offset = -1;

      while (true) {
         offset++;
         char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();

         for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 242;
                  break;
               case 1:
                  mask = 122;
                  break;
               case 2:
                  mask = 158;
                  break;
               case 3:
                  mask = 46;
                  break;
               case 4:
                  mask = 160;
                  break;
               case 5:
                  mask = 137;
                  break;
               default:
                  mask = 201;
            }

            chars[j] = (char)(chars[j] ^ (117 ^ mask));
         }

         decoded[count++] = new String(chars).intern();
         if ((offset += chunkLength) >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(offset);
      }

      strings = decoded;
      sentinel = new Object();
      headerKeys = StringUtils2.asArray(strings[7], strings[8]);
      attrNames = StringUtils2.asArray(strings[12], strings[4]);
   }

   public static final void registerRules() {
      Registry2.register(new ExtendedRule());
      Registry2.register(new BasicRule());
   }

   protected BaseRule2(String name, String label) {
      super(name);
      this.label = label;
      this.applyDefaults();
      this.setColumns(headerKeys, attrNames);
   }

   @Override
   public UrlResource login() throws Exception {
      return null;
   }

   @Override
   public CookieTemplate[] getCookieTemplates() {
      return new CookieTemplate[]{
         new CookieTemplate(
            this.getName().equals(strings[0]) ? strings[11] : strings[6],
            new KeyValue[]{new KeyValue(strings[9], this.getUsername()), new KeyValue(strings[3], this.getPassword())}
         )
      };
   }

   @Override
   public boolean process(UrlResource resource, DateRange2 range) throws Exception {
      String state = Session3.getState();
      UrlResource response = this.getFetcher()
         .fetch(
            this.label
               + strings[10]
               + this.getUsername()
               + strings[15]
               + Md5.hashHex(this.getPassword())
               + strings[13]
               + range.start.format(attrNames[0])
               + strings[14]
               + range.start.format(attrNames[1])
         );
      boolean debug = Config2.debug;
      if (state != null) {
         return debug;
      }

      if (debug) {
         CalendarRule.dump(response, this, strings[1]);
      }

      return this.processRows(range, response);
   }

   @Override
   protected boolean processRows(DateRange2 range, UrlResource response) throws Exception {
      String state = Session3.getState();
      Map<Key, Attributes> entries = new HashMap<>();
      String[] lines = Parser.lines(response);
      if (state != null) {
         return true;
      }

      if (lines != null) {
         int firstValue = Integer.parseInt(StringUtils2.substringAfterLast(lines[0], ' '));
         int secondValue = Integer.parseInt(StringUtils2.substringAfterLast(lines[1], ' '));
         int i = 3;

         while (i < lines.length) {
            String[] fields = StringUtils2.split(lines[i], "");
            try {
               Key key = Key.of(secondValue, firstValue, Integer.parseInt(fields[0]));
               if (range.contains(key)) {
                  Attributes attributes = entries.get(key);
                  if (attributes == null) {
                     attributes = new Attributes();
                     entries.put(key, attributes);
                  }

                  this.fill(attributes, fields);
                  if (this.getName().equals(strings[5])) {
                     attributes.weight += NumberParser2.parseDouble(strings[2] + fields[fields.length - 4]);
                  } else {
                     attributes.weight += NumberParser2.parseDouble(strings[2] + fields[fields.length - 2]);
                  }
               }
            } catch (Exception e) {
               // lines that cannot be parsed are skipped
            }

            i++;
         }
      }

      this.record(range, entries);
      return true;
   }

   @Override
   public Object getSentinel() {
      return sentinel;
   }
}
