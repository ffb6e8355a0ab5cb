/*
 * Logs in to a site, follows a link out of the returned page and records rows of its first table
 * as keyed Attributes. The constructor hands labels and flags from STRINGS to the TimedEntity
 * base. login() opens the input found by an action string, pulls a link from the page text and
 * binds a RuleSet to the target page. processRows() then parses table rows and advances the range
 * when FlagUtils supplies a state table. The static initializer fills every array before any
 * instance exists.
 */
package app.report;

public final class PageParser extends TimedEntity {

   private static final String[] PRIMARY_LABELS;
   private static final String[] SECONDARY_LABELS;
   private static final String[] TERTIARY_LABELS;
   private static final String[] STRINGS;


   public PageParser() {
      super(STRINGS[12]);
      this.setCategory(STRINGS[2]);
      this.setLogin(STRINGS[18], "", "");
      this.setDescription(STRINGS[0]);
      this.setColumns(PRIMARY_LABELS, SECONDARY_LABELS, TERTIARY_LABELS);
      this.setFlags((short)4, (short)8, (short)1024);
   }

   @Override
   public UrlResource login() throws Exception {
      UrlResource page = this.getFetcher().fetch(this.getBaseUrl()).findInputByAction(STRINGS[10]).open(this.getFetcher());
      String content = page.getText();
      int anchor = content.lastIndexOf(STRINGS[14]);
      // The link begins at the first STRINGS[7] after the last STRINGS[14]; if STRINGS[7] is
      // absent, start is -1 and substring throws StringIndexOutOfBoundsException.
      int start = content.indexOf(STRINGS[7], anchor);
      // the link runs up to the closing quote
      String link = content.substring(start, content.indexOf('"', start));
      UrlResource target = this.getFetcher().fetch(link, page);
      // Each login replaces binding slot 0 with rules built from the target page.
      this.bindings[0] = new RuleSet(target.findAttribute(PRIMARY_LABELS[0]));
      return target;
   }

   @Override
   protected boolean processRows(DateRange2 range, UrlResource page) throws Exception {
      int[] stateTable = FlagUtils.getStateTable();
      String[][] rows = page.getTable(0, 0, STRINGS[9]);
      if(rows != null) {
         // Row 0 and the last row are skipped: with 5 rows only rows 1 to 3 are read.
         int row = 1;

         while(row < rows.length - 1) {
            String date = rows[row][0];
            // Without a state table the key takes up to 47 leading characters and needs no date
            // check; with one it takes 10.
            int length = 47;
            boolean dated = true;
            if(stateTable != null) {
               // only rows whose first cell starts with a dd/ date are taken
               dated = date.indexOf('/') == 2;
               length = 10;
            }

            if(dated) {
               Key key = Key.parse(StringUtils2.left(date, length), STRINGS[1]);
               Attributes attributes = new Attributes();
               attributes.slot4 = NumberParser2.parseInt(rows[row][1]);
               attributes.slot8 = NumberParser2.parseInt(rows[row][2]);
               // Weight always comes from the row's last cell, however many cells the row has.
               attributes.weight = this.parser.parse(rows[row][rows[row].length - 1]);
               this.record(key, attributes);
            }

            ++row;
            // Without a state table only the first data row is recorded.
            if(stateTable == null) {
               break;
            }
         }

         if(stateTable != null) {
            this.advance(range);
            return true;
         }
      }

      // Reached when the table is missing or no state table exists, so the marker text alone
      // decides the result.
      boolean found = page.contains(STRINGS[11]);
      if(stateTable == null) {
         return found;
      }
      if(found) {
         this.advance(range);
         return true;
      }
      return false;
   }

   static {
      String[] strings = new String[19];
      int count = 0;
      // Key values cycle every 7 characters in both blocks below.
      int[] key = {88, 50, 185, 164, 88, 57, 34};

      // first block: chunks of variable length, masked with 180
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 5;
      int pos = -1;
      while(true) {
         ++pos;
         char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
         for(int n = 0; n < chars.length; ++n) {
            chars[n] = (char)(chars[n] ^ (180 ^ key[n % 7]));
         }
         strings[count++] = new String(chars).intern();
         if((pos += chunkLength) >= packedLength) {
            break;
         }
         // The character after each chunk gives the next chunk's length.
         chunkLength = packed.charAt(pos);
      }

      // second block: chunks of variable length, masked with 5
      packed = "";
      // Count carries on, so this block's strings follow the first block's in STRINGS.
      packedLength = packed.length();
      chunkLength = 2;
      pos = -1;
      while(true) {
         ++pos;
         char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
         for(int n = 0; n < chars.length; ++n) {
            chars[n] = (char)(chars[n] ^ (5 ^ key[n % 7]));
         }
         strings[count++] = new String(chars).intern();
         if((pos += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(pos);
      }

      STRINGS = strings;
      // Built only after STRINGS is assigned, since they index into it.
      PRIMARY_LABELS = StringUtils2.asArray(STRINGS[6], STRINGS[5], STRINGS[13]);
      SECONDARY_LABELS = StringUtils2.asArray(STRINGS[15], STRINGS[4], STRINGS[8]);
      TERTIARY_LABELS = StringUtils2.asArray(STRINGS[3], STRINGS[16], STRINGS[17]);
   }
}
