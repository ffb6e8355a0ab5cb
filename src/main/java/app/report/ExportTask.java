package app.report;

import java.util.HashMap;

public class ExportTask extends TimedEntity
{
   private static final String[] strings;

   private short[] indices = {};
   private String[] columnNames;
   private String[] columnAliases;
   private String[] columnDefaults;

   public ExportTask()
   {
      super(strings[16]);

      this.columnNames = new String[] { strings[1], strings[13], strings[3]};
      this.columnAliases = new String[] {strings[22], strings[11], strings[12]};
      this.columnDefaults = new String[] {"", "", strings[21]};
      setLogin(strings[19], strings[14], strings[8]);
      this.getListeners().add(new ExportTaskHandler(this));
      this.setCategory(strings[18]);
      setColumns(this.columnNames, this.columnAliases, this.columnDefaults);
      addField(strings[15], "");
      addField(strings[0], "");
      addField(strings[5], "");
      this.setTable(0, 0, strings[6]);
      setFlags(this.indices);
      this.setDescription(strings[7]);

   }

   @Override
   public UrlResource login() throws Exception
   {
      UrlResource document = super.login();
      String[] arguments = Environment2.flags();
      UrlFolder element = document.findAttribute(strings[4]);
      FlaggedResource[] resources = ((GroupEntry) element.getChild(strings[4])).getItems();
      UrlResource result = this.getFetcher().fetch(strings[17], new KeyValue[] {new KeyValue(strings[15], strings[4]), new KeyValue(strings[0], ""), new KeyValue(strings[5], ""), new KeyValue(strings[9], element.findPropertyValue(strings[9])), new KeyValue(strings[4], resources[ 0].getDisplayName2()), new KeyValue(strings[20], element.findPropertyValue(strings[20]))});

      try
      {
         if(arguments == null)
         {
            return result;
         }

         if(Config2.debug)
         {
            CalendarRule.dump(result, this, strings[10]);
         }
      }
      catch(Exception e)
      {
         throw wrapError(e);
      }

      bindings[0] = bind(result);
      return result;
   }

   @Override
   public boolean process(UrlResource document, DateRange2 range) throws Exception
   {
      HashMap rowsByKey = new HashMap();
      String[] arguments = Environment2.flags();
      UrlFolder element = document.findAttribute(strings[4]);
      FlaggedResource[] resources = ((GroupEntry) element.getChild(strings[4])).getItems();
      int index = 0;
      // cursor holds the resource index for the loop test, but is also reused for the inclusion flag of a key
      int cursor = index;

      resourceLoop:
      while(cursor < resources.length)
      {
         UrlResource rowDocument = this.getFetcher().fetch(strings[17], new KeyValue[] {new KeyValue(strings[15], strings[4]), new KeyValue(strings[0], ""), new KeyValue(strings[5], ""), new KeyValue(strings[9], element.findPropertyValue(strings[9])), new KeyValue(strings[4], resources[index].getDisplayName2()), new KeyValue(strings[20], element.findPropertyValue(strings[20]))});

         try
         {
            if(arguments != null)
            {
               if(Config2.debug)
               {
                  CalendarRule.dump(rowDocument, this, strings[2]);
               }

               bindings[0].set(strings[4], resources[index].getDisplayName2());
            }
         }
         catch(Exception e)
         {
            throw wrapError(e);
         }

         Key key = range.end;

         while(key.isOnOrAfter(range.start))
         {
            cursor = this.accepts(key) ? 1 : 0;
            if(arguments == null)
            {
               continue resourceLoop;
            }

            if(cursor != 0)
            {
               try
               {
                  bindings[0].set(strings[1], key.year + "");
                  bindings[0].set(strings[13], key.month + "");
                  bindings[0].set(strings[3], key.day + "");
                  bindings[0].set(strings[22], key.year + "");
                  bindings[0].set(strings[11], key.month + "");
                  bindings[0].set(strings[12], key.day + "");

                  ItemSync.pause();
                  rowDocument = bindings[0].open(this.getFetcher());

                  if(Config2.debug)
                  {
                     CalendarRule.dump(rowDocument, this, "");
                  }
               }
               catch(Exception e)
               {
                  throw wrapError(e);
               }

               this.addRows(rowDocument, rowsByKey, range.start);
            }

            key = key.previous();
         }

         ++index;
         cursor = index;
         if(arguments == null)
         {
            break;
         }
      }

      this.record(range, rowsByKey);
      return true;
   }

   private void addRows(UrlResource document, HashMap rowsByKey, Key key)
   {
      this.fill(MapUtil.getOrCreate(rowsByKey, key), Finder2.find(document));
   }

   private static Exception wrapError(Exception error)
   {
      return error;
   }

   // strings are stored XOR-encoded in chunks; each chunk after the first is preceded by its length
   private static int decodeStrings(String[] target, int count, String data, char chunkLength, int seed) {
      int position = -1;

      while(true) {
         ++position;
         char[] chars = data.substring(position, Math.min(position + chunkLength, data.length()))
               .toCharArray();

         for(int i = 0; chars.length > i; ++i) {
            int mask;
            switch(i % 7) {
               case 0:
                  mask = 9;
                  break;
               case 1:
                  mask = 117;
                  break;
               case 2:
                  mask = 144;
                  break;
               case 3:
                  mask = 71;
                  break;
               case 4:
                  mask = 184;
                  break;
               case 5:
                  mask = 61;
                  break;
               default:
                  mask = 193;
            }

            chars[i] = (char)(chars[i] ^ (seed ^ mask));
         }

         target[count++] = (new String(chars)).intern();
         position += chunkLength;
         if(position < data.length()) {
            chunkLength = data.charAt(position);
         } else {
            return count;
         }
      }
   }

   static {
      String[] decoded = new String[23];
      java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
      int count = decodeStrings(decoded, 0, "", (char) 15, 139);
      decodeStrings(decoded, count, "", (char) 4, 160);
      strings = decoded;
   }
}
