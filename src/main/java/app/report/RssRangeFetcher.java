package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public final class RssRangeFetcher extends TimedEntity {
   private String url;
   private static final String[] strings;

   public static void registerAll() {
      Registry2.register(new RssRangeFetcher(strings[3], strings[10], strings[22]));
      Registry2.register(new RssRangeFetcher(strings[6], strings[1], strings[22]));
   }

   private RssRangeFetcher(String name, String label, String url) {
      super(name);
      this.url = url;
      this.setLogin(label, strings[4], strings[11]);
      this.setDescription(strings[0]);
      this.addBits((short)1024);
      this.setLabel(strings[5]);
   }

   @Override
   public UrlResource login() throws Exception {
      UrlResource request = this.getFetcher().fetch(this.url, this.appendQuery(super.login()));

      try {
         if (Config2.debug) {
            CalendarRule.dump(request, this, strings[17]);
         }

         return request;
      } catch (Exception e) {
         throw wrapException(e);
      }
   }

   private UrlResource appendQuery(UrlResource request) throws Exception {
      int[] table = Request.getStateTable();

      try {
         if (table == null) {
            return request;
         }

         if (!request.contains(strings[2])) {
            return request;
         }
      } catch (Exception e) {
         throw wrapException(e);
      }

      return this.getFetcher().fetch(strings[13], request);
   }

   @Override
   public boolean process(UrlResource request, DateRange2 period) throws Exception {
      int[] table = Request.getStateTable();
      ItemSync.pauseMillis(1000L);
      boolean result;
      if (this.getDisplayName().equals(strings[3])) {
         UrlFolder folder = request.getAttributeByKey(strings[20]);
         Key day = period.end;
         HashMap counts = new HashMap<>();

         // Walks backwards one day at a time from the end of the period
         while (day.isOnOrAfter(period.start)) {
            folder.setPropertyValue(strings[19], String.valueOf(day.toMillis(TimeZones.zoneUtc)));
            folder.setPropertyValue(strings[21], strings[12]);
            folder.setPropertyValue(strings[7], day.format(strings[16]));
            ItemSync.pauseMillis(2000L);
            UrlResource response = folder.openWith(this.getFetcher());
            result = Config2.debug;
            if (table == null) {
               return result;
            }

            if (result) {
               CalendarRule.dump(response, this, "");
            }

            MethodTable[] tables = response.getTables();
            if (tables.length > 0) {
               String[][] rows = tables[0].getNameGrid();
               if (rows != null && rows.length > 1) {
                  String[] row = rows[1];
                  if (row.length > 2) {
                     MapUtil.getOrCreate(counts, Key.parse(row[0], strings[16])).weight += NumberParser2.parseDouble(row[row.length - 3]);
                  }
               }
            }

            day = day.previous();
            ItemSync.pauseMillis(2000L);
         }

         this.record(period, counts);
         if (table != null) {
            return true;
         }
      }

      UrlFolder folder = request.getAttributeByKey(strings[20]);
      Key end = period.end;
      DateRange2 week = new DateRange2(end);
      week.start = week.start.startOfWeek(1);
      week.end = week.start.plusDays(6);

      while (this.isInRange(week, period)) {
         result = this.accepts(week);
         if (table == null) {
            return result;
         }

         if (result) {
            ItemSync.pause();
            long millis = week.start.toMillis(TimeZones.zoneUtc);
            folder.setPropertyValue(strings[19], (millis + "").substring(0, 10));
            folder.setPropertyValue(strings[21], strings[15]);
            UrlResource response = folder.openWith(this.getFetcher());
            if (Config2.debug) {
               CalendarRule.dump(response, this, "");
            }

            this.processRows(week, response);
         }

         week = week.shiftByDays(7);
      }

      this.advance(period);
      return true;
   }

   private boolean isInRange(DateRange2 range, DateRange2 period) {
      int[] table = Request.getStateTable();
      boolean inRange = range.overlaps(period);
      if (table != null) {
         if (!inRange) {
            return false;
         }

         inRange = range.end.isBefore(TimeZoneCache.forZone(this.getTimeZone()));
      }

      return inRange;
   }

   @Override
   protected boolean processRows(DateRange2 range, UrlResource response) throws Exception {
      HashMap counts = new HashMap<>();
      int[] table = Request.getStateTable();
      Attributes total = new Attributes();
      boolean found = false;
      MethodTable[] tables = response.getTables();
      int i = 0;
      boolean result;

      while (true) {
         if (i < tables.length) {
            result = this.hasRows(tables[i]);
            if (table == null) {
               break;
            }

            if (result) {
               found = true;
               if (this.getDisplayName().equals(strings[3])) {
                  this.collectCounts(tables[i], counts);
               } else {
                  this.accumulate(tables[i], total);
               }
            }

            i++;
            continue;
         }

         result = found;
         break;
      }

      if (table != null) {
         if (!result && !response.contains(strings[9])) {
            throw new Exception(strings[14]);
         }

         result = this.getDisplayName().equals(strings[3]);
      }

      if (result) {
         this.record(range, counts);
         if (table != null) {
            return true;
         }
      }

      this.record(range, total);
      this.record(range, counts);
      return true;
   }

   private void collectCounts(MethodTable source, Map counts) throws ParseException {
      String[][] rows = source.getNameGrid();
      int[] table = Request.getStateTable();

      // The first and last rows are skipped
      for (int i = 1; i < rows.length - 1; ++i) {
         String[] row = rows[i];
         if (table == null) {
            break;
         }

         if (row.length > 1 && this.isPathLike(row[0])) {
            MapUtil.getOrCreate(counts, Key.parse(row[0], strings[18])).weight += NumberParser2.parseDouble(row[row.length - 2]);
         }
      }
   }

   private boolean isPathLike(String value) {
      int[] table = Request.getStateTable();
      int slash = value.indexOf(47);
      if (table != null) {
         slash = slash != value.lastIndexOf(47) ? 1 : 0;
      }

      return (slash & 1) != 0;
   }

   private void accumulate(MethodTable source, Attributes total) {
      String[] row = source.findRowByKey(0, strings[8]);
      total.weight += NumberParser2.parseDouble(row[row.length - 2]);
   }

   private boolean hasRows(MethodTable source) {
      int[] table = Request.getStateTable();
      String[] cells;
      if (this.getDisplayName().equals(strings[3])) {
         cells = source.getNames(0);
      } else {
         cells = source.findRowByKey(0, strings[8]);
      }

      if (null != cells) {
         int length = cells.length;
         if (table == null) {
            return (length & 1) != 0;
         }

         if (length > 1) {
            return true;
         }
      }

      return false;
   }

   @Override
   public void advance(DateRange2 range) {
      if (!range.start.isAfter(TimeZoneCache.forZone(this.getTimeZone()).shiftByDate(0, 0, -42))) {
         super.advance(range);
      }
   }

   private static Exception wrapException(Exception e) {
      return e;
   }

   // Splits the packed text into length-prefixed chunks and XORs each character with a position-dependent key
   private static int unpack(String packed, int seed, String[] out, int count) {
      int packedLength = packed.length();
      char chunkLength = 5;
      int index = -1;

      while (true) {
         index++;
         char[] chars = packed.substring(index, Math.min(index + chunkLength, packedLength)).toCharArray();

         for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
               case 0:
                  key = 255;
                  break;
               case 1:
                  key = 116;
                  break;
               case 2:
                  key = 231;
                  break;
               case 3:
                  key = 237;
                  break;
               case 4:
                  key = 93;
                  break;
               case 5:
                  key = 160;
                  break;
               default:
                  key = 68;
                  break;
            }

            chars[i] = (char) (chars[i] ^ (seed ^ key));
         }

         out[count++] = new String(chars).intern();
         if ((index += chunkLength) < packedLength) {
            chunkLength = packed.charAt(index);
         } else {
            return count;
         }
      }
   }

   static {
      String[] decoded = new String[23];
      int count = unpack("", 152, decoded, 0);
      unpack("", 144, decoded, count);
      strings = decoded;
   }
}
