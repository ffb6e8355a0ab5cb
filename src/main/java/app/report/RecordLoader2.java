/*
 * Fetches one page per week across a date range, sums a weight per parsed date key into a map, and
 * hands the totals to the inherited record step. The static initializer fills the string table
 * that the constructor, the URL pieces and the row parser read, and class initialization finishes
 * it before any instance exists. process delegates to processRecords, which loops over weeks and
 * calls accumulateRows on each fetched page with the same map, then calls advance and record once
 * after the loop.
 */
package app.report;

import java.text.ParseException;
import java.util.HashMap;

public class RecordLoader2 extends TimedEntity {

   /**
    * Built from string table entries at class load; the key of the first entry also decides which
    * column accumulateRows reads.
    */
   public static KeyValue2[] defaultFields;
   private static final String[] stringTable;

   static {
      // Decodes the string table from two blocks of length-prefixed XOR-masked chunks
      String[] table = new String[15];
      int count = 0;

      String firstBlock = "";
      int firstLength = "".length();
      char firstChunk = 10;
      // Position starts at -1 and is incremented before each read; after a chunk, the character at
      // the new position gives the next chunk's length and the increment then skips past it.
      int firstPos = -1;

      while (true) {
         ++firstPos;
         char[] chars = firstBlock.substring(firstPos, Math.min(firstPos + firstChunk, firstLength)).toCharArray();

         for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 26;
                  break;
               case 1:
                  mask = 94;
                  break;
               case 2:
                  mask = 126;
                  break;
               case 3:
                  mask = 155;
                  break;
               case 4:
                  mask = 93;
                  break;
               case 5:
                  mask = 75;
                  break;
               default:
                  mask = 223;
            }

            // Each character is XORed with a key that cycles every seven positions within the
            // chunk, combined with this block's constant.
            chars[j] = (char)(chars[j] ^ (89 ^ mask));
         }

         table[count++] = (new String(chars)).intern();
         // A final chunk shorter than its stated length is clipped by the Math.min bound above,
         // and the loop ends here.
         if ((firstPos += firstChunk) >= firstLength) {
            break;
         }

         firstChunk = firstBlock.charAt(firstPos);
      }

      // Uses the same chunk layout and masks with a different combining constant, appending after
      // the first block's entries in the same table.
      String secondBlock = "";
      int secondLength = "".length();
      char secondChunk = 14;
      int secondPos = -1;

      while (true) {
         ++secondPos;
         char[] chars = secondBlock.substring(secondPos, Math.min(secondPos + secondChunk, secondLength)).toCharArray();

         for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 26;
                  break;
               case 1:
                  mask = 94;
                  break;
               case 2:
                  mask = 126;
                  break;
               case 3:
                  mask = 155;
                  break;
               case 4:
                  mask = 93;
                  break;
               case 5:
                  mask = 75;
                  break;
               default:
                  mask = 223;
            }

            chars[j] = (char)(chars[j] ^ (83 ^ mask));
         }

         table[count++] = (new String(chars)).intern();
         if ((secondPos += secondChunk) >= secondLength) {
            break;
         }

         secondChunk = secondBlock.charAt(secondPos);
      }

      stringTable = table;
      // Must come after stringTable is assigned, since both pairs read from it.
      defaultFields = new KeyValue2[]{new KeyValue2(stringTable[5], stringTable[14]), new KeyValue2(stringTable[11], stringTable[0])};
   }

   public RecordLoader2() {
      super(stringTable[10]);

      this.setOptions(stringTable[12], defaultFields);
      this.setLogin(stringTable[7], stringTable[6], stringTable[3]);
      this.setLabel(stringTable[8]);
      this.addBits((short)1024);
      this.setCategory(stringTable[13]);
   }

   @Override
   public boolean process(UrlResource page, DateRange2 range) throws Exception {
      return this.processRecords(page, range);
   }

   private boolean processRecords(UrlResource page, DateRange2 range) throws Exception {
      HashMap attributesTable = new HashMap();
      // Writing the clamped start back into range means the later contains checks, advance and
      // record all see it too.
      range.start = Key.max(range.start, this.getPeriod().start);
      Key current = range.start;
      int[] stateTable = Request.getStateTable();
      // Pushing the end seven days out keeps the week holding range.end in the loop; with start on
      // the 1st and end on the 10th, pages are fetched for the 1st, 8th and 15th.
      Key end = range.end.shiftByDate(0, 0, 7);

      while (current.isBefore(end)) {
         ItemSync.pause();
         ResourceFetcher2 fetcher = this.getFetcher();
         UrlResource fetched = fetcher.fetch(new StringBuilder().append(stringTable[4]).append(current.year)
               .append(stringTable[9]).append(current.month).append(stringTable[1]).append(current.day).toString());

         if (stateTable == null) {
            break;
         }

         boolean enabled = Config2.debug;

         try {
            if (enabled) {
               CalendarRule.dump(fetched, this, "");
            }
         } catch (Exception e) {
            throw wrapError(e);
         }

         // Every week adds into the same map, so a date on two fetched pages is summed twice.
         this.accumulateRows(fetched, range, attributesTable);
         current = current.shiftByDate(0, 0, 7);
      }

      // Runs only after the loop, so record gets the totals from every week.
      this.advance(range);
      this.record(range, attributesTable);

      return true;
   }

   private void accumulateRows(UrlResource page, DateRange2 range, HashMap attributesTable) throws ParseException {
      try {
         String[][] rows = page.getTable(0, 1, stringTable[14]);
         int[] stateTable = Request.getStateTable();
         int index = 1;

         // Starting at 1 and stopping before the last index leaves the first and last rows
         // unparsed.
         while (index < rows.length - 1) {
            String[] row = rows[index];
            Key parsedKey = Key.parse(StringUtils2.substringBetween(row[0], "", ""), stringTable[2]);

            if (stateTable == null) {
               break;
            }

            // Drops dates outside the clamped range, including the extra days fetched past the
            // end.
            if (range.contains(parsedKey)) {
               Attributes attrs = MapUtil.getOrCreate(attributesTable, parsedKey);

               // Column 1 when this entity's code matches the first default field's key, column 3
               // otherwise.
               if (this.getCode().equals(defaultFields[0].getKey())) {
                  attrs.weight += NumberParser2.parseDouble(row[1]);
               } else {
                  attrs.weight += NumberParser2.parseDouble(row[3]);
               }
            }

            index++;
         }
      } catch (Throwable thrown) {
         // Parse and other failures leave unwrapped, so callers see the original throwable.
         throw sneakyThrow(thrown);
      }
   }

   private static Exception wrapError(Exception error) {
      return error;
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
