/*
 * Registers a set of report sources, each a TimedEntity named by a display name and optionally a
 * base URL, and pulls per-day counts and totals from a JSON service for them. The constructor
 * picks, by display name, which row columns hold the date, key, amount and weight. login resolves
 * the base path, posts credentials and stores a selection value read from the reply, and prepare
 * posts that value back once and clears it. process posts date-ranged queries, folds each in-range
 * table row into a per-day Attributes in one shared map, and passes that map to record.
 */
package app.report;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

public class ReportQuery extends TimedEntity {
   /**
    * Filled once by the static initializer with 58 entries; every URL suffix, request-body
    * fragment, display name and date pattern below is looked up here by index.
    */
   private static final String[] strings;
   private String selectedValue;
   private String basePath;
   /**
    * Column indices into each JSON row; the constructor overrides these defaults for particular
    * display names. amountColumn is parsed as a date in sumAmountsPairs, not read as an amount.
    */
   private int amountColumn = 9;
   private int weightColumn = 4;
   /**
    * Read only in countRows, and only for the strings[50] and strings[45] sources.
    */
   private int keyColumn = 4;
   private int dateColumn = 12;

   /**
    * Registers fifteen instances; the one built from strings[13] alone gets a null URL and so
    * takes its base path from the extra field at login.
    */
   public static final void registerAll() {
      Registry2.register(new ReportQuery(strings[6], strings[36]));
      Registry2.register(new ReportQuery(strings[45], strings[15]));
      Registry2.register(new ReportQuery(strings[22], strings[25]));
      Registry2.register(new ReportQuery(strings[32], strings[51]));
      Registry2.register(new ReportQuery(strings[56], strings[24]));
      Registry2.register(new ReportQuery(strings[50], strings[34]));
      Registry2.register(new ReportQuery(strings[39], strings[55]));
      Registry2.register(new ReportQuery(strings[8], strings[28]));
      Registry2.register(new ReportQuery(strings[27], strings[46]));
      Registry2.register(new ReportQuery(strings[17], strings[0]));
      Registry2.register(new ReportQuery(strings[3], strings[49]));
      Registry2.register(new ReportQuery(strings[9], strings[57]));
      Registry2.register(new ReportQuery(strings[12], strings[54]));
      Registry2.register(new ReportQuery(strings[13]));
      Registry2.register(new ReportQuery(strings[40], strings[31]));
   }

   public ReportQuery(String key) {
      this(key, (String)null);
   }

   /**
    * The override blocks run in order, so a later match wins; for example strings[32] skips the
    * first block, then gets amountColumn 7, dateColumn 4 and weightColumn 2, then bit 4.
    */
   public ReportQuery(String key, String url) {
      super(key);
      this.basePath = url;
      // With no URL, an extra field is declared, and login later reads the base path from its
      // value.
      if(url == null) {
         this.setExtraField(strings[53]);
      }

      if(this.getDisplayName().equals(strings[9]) || this.getDisplayName().equals(strings[17]) || this.getDisplayName().equals(strings[50]) || this.getDisplayName().equals(strings[27]) || this.getDisplayName().equals(strings[6]) || this.getDisplayName().equals(strings[40]) || this.getDisplayName().equals(strings[45])) {
         this.amountColumn = 10;
      }

      if(this.getDisplayName().equals(strings[32]) || this.getDisplayName().equals(strings[8]) || this.getDisplayName().equals(strings[56]) || this.getDisplayName().equals(strings[22])) {
         this.amountColumn = 7;
         this.dateColumn = 4;
         this.weightColumn = 2;
      }

      if(this.getDisplayName().equals(strings[42])) {
         this.amountColumn = 10;
      }

      if(this.getDisplayName().equals(strings[32]) || this.getDisplayName().equals(strings[9]) || this.getDisplayName().equals(strings[50]) || this.getDisplayName().equals(strings[27]) || this.getDisplayName().equals(strings[6]) || this.getDisplayName().equals(strings[40]) || this.getDisplayName().equals(strings[56])) {
         this.addBits((short)4);
      }

      this.setFlags((short)2, (short)8, (short)1024);
   }

   @Override
   public UrlResource login() throws Exception {
      // Clearing first means a login that throws before readSelection leaves no earlier selection
      // behind.
      this.selectedValue = null;
      // Only the first login reads the extra value; the result is stored, so later logins reuse
      // it.
      if(this.basePath == null) {
         this.basePath = this.getExtraValue().trim();
      }

      // Prepends strings[44] when the path does not already start with strings[16].
      if(!this.basePath.startsWith(strings[16])) {
         this.basePath = strings[44] + this.basePath;
      }

      if(!this.basePath.endsWith("")) {
         this.basePath = this.basePath + "";
      }

      // Applies only to the strings[13] source, whose path comes from user input.
      if(this.getDisplayName().equals(strings[13]) && this.basePath.startsWith(strings[49])) {
         this.basePath = StringUtils.remove(this.basePath, strings[38]);
      }

      // Username and password are spliced into one unnamed form value with no escaping here.
      UrlResource response = this.getFetcher().fetch(this.basePath + strings[7], new KeyValue[]{new KeyValue("", strings[30] + this.getUsername() + strings[43] + this.getPassword() + strings[52])});
      // Parsing happens before the check below, so a reply that is not the expected JSON fails
      // here with a parse or index exception instead of the RuntimeException.
      this.readSelection(response);
      if(Config2.debug) {
         CalendarRule.dump(response, this, strings[4]);
      }

      // The login counts as failed unless the reply body contains strings[2].
      if(!response.contains(strings[2])) {
         throw new RuntimeException(strings[18]);
      }

      return response;
   }

   @Override
   public CookieTemplate[] getCookieTemplates() throws Exception {
      // basePath must already be resolved by login; before that, Java string concatenation turns
      // the null into the text "null".
      String name = this.basePath + strings[14];
      CookieTemplate[] params = new CookieTemplate[]{new CookieTemplate(name)};
      return params;
   }

   @Override
   protected void prepare(UrlResource response) throws Exception {
      // Posts the selection only when login has set one; clearing it afterwards means a second
      // prepare sends nothing until the next login.
      if(this.selectedValue != null) {
         ResourceFetcher2 fetcher = this.getFetcher();
         String url = this.basePath + strings[7];
         KeyValue[] params = new KeyValue[]{new KeyValue("", strings[19] + this.selectedValue + strings[23])};
         fetcher.fetch(url, params);
      }

      this.selectedValue = null;
   }

   @Override
   public boolean process(UrlResource response, DateRange2 range) throws Exception {
      // Maps each day Key to its Attributes; it is shared by every query in this call, so counts
      // from different queries on the same day add up in one object.
      HashMap groups = new HashMap();
      // Always runs first, adding weight and slot8 before the other counts.
      this.countPairs(range, groups);
      // Sources in this list run two countRecords queries; every other source runs the single
      // sumRecords query.
      if(this.getDisplayName().equals(strings[32]) || this.getDisplayName().equals(strings[9]) || this.getDisplayName().equals(strings[50]) || this.getDisplayName().equals(strings[27]) || this.getDisplayName().equals(strings[6]) || this.getDisplayName().equals(strings[40]) || this.getDisplayName().equals(strings[45]) || this.getDisplayName().equals(strings[45]) || this.getDisplayName().equals(strings[56])) {
         String firstKind = "";
         this.countRecords(range, groups, firstKind);
         String secondKind = "";
         this.countRecords(range, groups, secondKind);
      } else {
         this.sumRecords(range, groups);
      }

      // Returns true whatever the fetches found, including an empty map.
      this.record(range, groups);
      return true;
   }

   private void countRecords(DateRange2 range, Map groups, String kind) throws Exception {
      ResourceFetcher2 fetcher = this.getFetcher();
      String url = this.basePath + strings[7];
      // Both range ends are formatted with the same pattern, strings[21], and the kind is spliced
      // between them and the selection.
      String body = strings[1] + range.start.format(strings[21]) + strings[29] + range.end.format(strings[21]) + strings[33] + kind + strings[48] + this.selectedValue + strings[37];
      UrlResource response = fetcher.fetch(url, new KeyValue[]{new KeyValue("", body)});
      if(Config2.debug) {
         String label = "";
         CalendarRule.dump(response, this, label);
      }

      this.countRows(range, response, groups, kind);
   }

   private void sumRecords(DateRange2 range, Map groups) throws Exception {
      ResourceFetcher2 fetcher = this.getFetcher();
      String url = this.basePath + strings[7];
      String body = strings[1] + range.start.format(strings[21]) + strings[29] + range.end.format(strings[21]) + strings[20] + this.selectedValue + strings[37];
      UrlResource response = fetcher.fetch(url, new KeyValue[]{new KeyValue("", body)});
      if(Config2.debug) {
         String label = "";
         CalendarRule.dump(response, this, label);
      }

      this.sumAmounts(range, response, groups);
   }

   private void countPairs(DateRange2 range, Map groups) throws Exception {
      ResourceFetcher2 fetcher = this.getFetcher();
      String url = this.basePath + strings[7];
      // Unlike the other two queries, this body puts the end date before the start date.
      String body = strings[35] + range.end.format(strings[21]) + strings[10] + range.start.format(strings[21]) + strings[26] + this.selectedValue + strings[37];
      UrlResource response = fetcher.fetch(url, new KeyValue[]{new KeyValue("", body)});
      if(Config2.debug) {
         String label = "";
         CalendarRule.dump(response, this, label);
      }

      this.sumAmountsPairs(range, response, groups);
   }

   /**
    * Row 0 of the table is skipped as a header; the day column depends on the display name.
    */
   private void countRows(DateRange2 range, UrlResource response, Map groups, String kind) throws ParseException, ParseFailure {
      String text = response.getText();
      List rows = new ArrayList();
      // The first value collected under strings[11] is taken as the table; if nothing is
      // collected, rows.get(0) throws IndexOutOfBoundsException.
      TreeWalker.collectValues(new JsonArray(text).getObject(0), 0, rows, strings[11]);
      JsonArray table = (JsonArray)rows.get(0);

      for(int i = 1; i < table.length(); ++i) {
         JsonArray row = table.getArray(i);
         Log.logLine(row.toString());
         Key day;
         if(this.getDisplayName().equals(strings[50]) || this.getDisplayName().equals(strings[45])) {
            day = Key.parse(row.getString(this.keyColumn), strings[47]);
         } else if(this.getDisplayName().equals(strings[56])) {
            String value = row.getString(this.dateColumn);
            DateFormat format = new SimpleDateFormat(strings[47]);
            format.setTimeZone(TimeZone.getTimeZone(strings[5]));
            Date date = format.parse(value);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date.getTime());
            day = Key.fromCalendar(calendar);
         } else {
            day = Key.parse(row.getString(this.dateColumn), strings[47]);
         }

         // Rows whose day falls outside the range are logged but not counted.
         if(range.contains(day)) {
            Attributes group = this.groupFor(day, groups);
            if("".equals(kind)) {
               ++group.slot4;
            }

            if("".equals(kind)) {
               ++group.slot2;
            }

            if(this.getDisplayName().equals(strings[6]) && "".equals(kind)) {
               ++group.slot2;
            }
         }
      }

   }

   /**
    * Despite its name, this reads no amount column; it counts each in-range row as one in slot2,
    * so three rows dated the same day give slot2 3.
    */
   private void sumAmounts(DateRange2 range, UrlResource response, Map groups) throws ParseException, ParseFailure {
      String text = response.getText();
      List rows = new ArrayList();
      JsonArray parsed = new JsonArray(text);
      TreeWalker.collectValues(parsed.getObject(0), 0, rows, strings[11]);
      JsonArray table = (JsonArray)rows.get(0);

      for(int i = 1; i < table.length(); ++i) {
         JsonArray row = table.getArray(i);
         Log.logLine(row.toString());
         Key day = Key.parse(row.getString(this.dateColumn), strings[47]);
         if(range.contains(day)) {
            Attributes group = this.groupFor(day, groups);
            ++group.slot2;
         }
      }

   }

   /**
    * Collects the values under strings[41] from the trimmed reply and takes the first collected
    * one as the table.
    */
   private void readSelection(UrlResource response) throws ParseFailure {
      List rows = new ArrayList();
      TreeWalker.collectValues(new JsonArray(response.getText().trim()).getObject(0), 0, rows, strings[41]);
      // An empty table makes the index below -1 and throws.
      JsonArray table = (JsonArray)rows.get(0);
      // the value sits in the second cell of the last row
      this.selectedValue = table.getArray(table.length() - 1).getString(1);
   }

   /**
    * Sums the weight column per day and counts the contributing rows; two rows on one day with
    * weights read as 1.5 and 2 give weight 3.5 and slot8 2.
    */
   private void sumAmountsPairs(DateRange2 range, UrlResource response, Map groups) throws Exception {
      String text = response.getText();
      List rows = new ArrayList();
      TreeWalker.collectValues(new JsonArray(text).getObject(0), 0, rows, strings[11]);
      JsonArray table = (JsonArray)rows.get(0);

      for(int i = 1; i < table.length(); ++i) {
         JsonArray row = table.getArray(i);
         Log.logLine(row.toString());
         Key day = Key.parse(row.getString(this.amountColumn), strings[47]);
         if(range.contains(day)) {
            Attributes group = this.groupFor(day, groups);
            group.weight += NumberParser2.parseDouble(row.getString(this.weightColumn));
            ++group.slot8;
         }
      }

   }

   /**
    * Returns the day's Attributes, creating and storing an empty one on first use so that later
    * rows for that day update the same object.
    */
   private Attributes groupFor(Key day, Map groups) {
      Attributes group = (Attributes)groups.get(day);
      if(group == null) {
         group = new Attributes();
         groups.put(day, group);
      }

      return group;
   }

   @Override
   public boolean accepts(Key day) {
      // Days strictly after the date TimeZoneCache gives for this zone plus five days are accepted
      // outright; every other day is left to the parent class.
      boolean matched = day.isAfter(TimeZoneCache.forZone(this.getTimeZone()).plusDays(5));
      if(matched) {
         matched = true;
      } else {
         matched = super.accepts(day);
      }

      return matched;
   }

   // Decodes the string table.
   static {
      // The size matches the highest index used above, 57.
      String[] decoded = new String[58];
      // entries past the (empty) packed text stay empty, not null
      Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      // The first chunk length is given here; each later chunk length is read from the character
      // that follows the previous chunk.
      int chunkLength = '\'';
      int pos = -1;

      while(true) {
         // Steps past the length character; starting at -1 makes the first chunk begin at index 0.
         ++pos;
         char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();

         for(int i = 0; i < chars.length; ++i) {
            int mask;
            // The mask depends on the character's position within its chunk modulo 7 and is
            // combined with 23 in this loop and 234 in the second.
            switch(i % 7) {
            case 0:
               mask = 80;
               break;
            case 1:
               mask = 83;
               break;
            case 2:
               mask = 241;
               break;
            case 3:
               mask = 81;
               break;
            case 4:
               mask = 171;
               break;
            case 5:
               mask = 112;
               break;
            default:
               mask = 120;
            }

            chars[i] = (char)(chars[i] ^ (23 ^ mask));
         }

         decoded[count++] = (new String(chars)).intern();
         // Moves onto the next length character; the loop stops once that position reaches the end
         // of the packed text.
         pos += chunkLength;
         if(pos >= packed.length()) {
            break;
         }

         chunkLength = packed.charAt(pos);
      }

      // Continues filling the same array from where the first loop stopped.
      String packedTail = "";
      int tailChunkLength = '\u0016';
      int tailPos = -1;

      while(true) {
         ++tailPos;
         char[] chars = packedTail.substring(tailPos, Math.min(tailPos + tailChunkLength, packedTail.length())).toCharArray();

         for(int i = 0; i < chars.length; ++i) {
            int mask;
            switch(i % 7) {
            case 0:
               mask = 80;
               break;
            case 1:
               mask = 83;
               break;
            case 2:
               mask = 241;
               break;
            case 3:
               mask = 81;
               break;
            case 4:
               mask = 171;
               break;
            case 5:
               mask = 112;
               break;
            default:
               mask = 120;
            }

            chars[i] = (char)(chars[i] ^ (234 ^ mask));
         }

         decoded[count++] = (new String(chars)).intern();
         tailPos += tailChunkLength;
         if(tailPos >= packedTail.length()) {
            break;
         }

         tailChunkLength = packedTail.charAt(tailPos);
      }

      // Assigned only after both loops finish, so the static methods above see the whole table.
      strings = decoded;
   }
}
