package app.report;

import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TimeZone;

public class StatsTask4 extends TimedEntity {

   private String category;
   private static final String[] strings;

   static {
      String[] decoded = new String[97];
      Arrays.fill(decoded, "");
      int count = decode(decoded, 0, "", 7, 24);
      decode(decoded, count, "", 30, 194);
      strings = decoded;
   }

   // Decodes one block of length-prefixed segments into the string table.
   private static int decode(String[] target, int index, String data, int firstLength, int key) {
      int length = firstLength;
      int position = -1;
      while (true) {
         position++;
         length = Math.min(length, data.length() - position);
         char[] chars = data.substring(position, position + length).toCharArray();
         for (int k = 0; k < chars.length; k++) {
            chars[k] = (char) (chars[k] ^ (key ^ mask(k)));
         }
         target[index++] = new String(chars).intern();
         position += length;
         if (position >= data.length()) {
            return index;
         }
         length = data.charAt(position);
      }
   }

   private static int mask(int position) {
      switch (position % 7) {
         case 0:
            return 28;
         case 1:
            return 227;
         case 2:
            return 86;
         case 3:
            return 203;
         case 4:
            return 139;
         case 5:
            return 21;
         default:
            return 95;
      }
   }

   public static final void register() {
      String[] strings = StatsTask4.strings;
      Registry2.register(new StatsTask4(strings[52], strings[92]));
      Registry2.register(new StatsTask4(strings[80], strings[95]));
      Registry2.register(new StatsTask4(strings[62], strings[65]));
      Registry2.register(new StatsTask4(strings[67], strings[60]));
      Registry2.register(new StatsTask4(strings[3], strings[47]));
   }

   protected StatsTask4(String name, String category) {
      super(name);
      int flag = ResourceCommand.getThreshold();
      this.category = category;
      StringBuilder builder = (new StringBuilder()).append(strings[70]).append(category);
      this.setLogin(builder.append(strings[64]).toString(), strings[56], strings[10]);
      boolean matches = this.getName().equals(strings[52]);
      if(flag != 0) {
         if(matches) {
            this.setMode(strings[32]);
            this.setFlags((short)4, (short)8, (short)1024);
            this.setTimeZone(TimeZone.getTimeZone(strings[51]));
            return;
         }

         matches = strings[3].equals(name);
      }

      if(matches) {
         this.setFlags((short)4, (short)8, (short)256, (short)1024);
         if(flag == 0) {
            this.setFlags((short)4, (short)2, (short)8, (short)256, (short)1024);
         }
      } else {
         this.setFlags((short)4, (short)2, (short)8, (short)256, (short)1024);
      }

      this.setTimeZone(TimeZone.getTimeZone(strings[51]));
   }

   @Override
   public UrlResource login() throws Exception {
      int flag = ResourceCommand.getPhase();
      ResourceFetcher2 fetcher = this.getFetcher();
      StringBuilder builder = (new StringBuilder()).append(strings[70]).append(this.category);
      UrlResource response = fetcher.fetch(builder.append(strings[82]).toString(),
            new KeyValue[]{new KeyValue(strings[56], this.getUsername()), new KeyValue(strings[10], this.getPassword())});

      boolean matches;
      if(flag != 0) {
         matches = Config2.debug;
      } else {
         if(Config2.debug) {
            CalendarRule.dump(response, this, strings[86]);
         }

         matches = this.matchesType();
      }

      UrlResource page = null;
      if(matches) {
         String cookie = this.getFetcher().getCookie(strings[75]);
         this.getFetcher().putHeader(strings[58], cookie);
         page = this.getFetcher().fetch(strings[70] + this.category + strings[54]);
      }

      if(!matches || flag != 0) {
         StringBuilder pageUrl = (new StringBuilder()).append(strings[70]).append(this.category);
         page = this.getFetcher().fetch(pageUrl.append(strings[12]).toString());
      }

      if(Config2.debug) {
         CalendarRule.dump(page, this, strings[91]);
      }

      return super.login();
   }

   private boolean matchesType() {
      int flag = ResourceCommand.getPhase();
      boolean matches = this.getName().equals(strings[52]);
      if(flag == 0) {
         matches = matches || this.getName().equals(strings[67]);
      }

      return matches;
   }

   @Override
   public boolean process(UrlResource response, DateRange2 range) throws Exception {
      int flag = ResourceCommand.getPhase();
      String optionValue = null;
      boolean useStatsPage;
      if(flag != 0) {
         useStatsPage = this.getName().equals(strings[52]);
      } else {
         if(this.getName().equals(strings[52])) {
            UrlResource report = this.getFetcher().fetch((new StringBuilder()).append(strings[70]).append(this.getUsername()).append("").append(this.getPassword()).append(strings[93]).append(this.getExtraValue()).append(strings[45]).append(range.start.format(strings[77])).append(strings[96]).append(range.end.format(strings[77])).append(strings[44]).toString());
            if(Config2.debug) {
               CalendarRule.dump(report, this, strings[76]);
            }

            this.parseStats(report, range);
            return true;
         }

         useStatsPage = this.getName().equals(strings[67]);
      }

      if(useStatsPage) {
         String reportName = strings[8];
         boolean primary = this.getName().equals(strings[52]);
         if(flag != 0) {
            return primary;
         }

         if(primary) {
            reportName = strings[48];
         }

         return this.parseSummary(range, this.loadStatsPage(range, reportName));
      }

      UrlResource page = this.getFetcher().fetch((new StringBuilder()).append(strings[70]).append(this.category).append(strings[17]).toString());
      UrlFolder form = page.getAttributeByKey(strings[49]);
      FlaggedResource[] options = ((GroupEntry) form.getChild(strings[33])).getItems();

      for(int i = 0; i < options.length; ++i) {
         String label = options[i].getClassString();
         if(flag != 0) {
            optionValue = label;
            break;
         }

         if(label.contains(strings[8])) {
            optionValue = options[i].getDisplayName2();
         }
      }

      UrlResource selected = this.getFetcher().fetch(form.getUrl2(), new KeyValue[]{new KeyValue(strings[33], optionValue)});
      if(flag == 0 && Config2.debug) {
         CalendarRule.dump(selected, this, strings[74]);
      }

      UrlFolder dateForm = selected.getAttributeByKey(strings[24]);
      dateForm.setPropertyValue(strings[53], range.start.format(strings[77]));
      dateForm.setPropertyValue(strings[90], range.end.format(strings[77]));
      dateForm.openWith(this.getFetcher());
      UrlResource result = this.getFetcher().fetch(strings[70] + this.category + strings[11]);
      boolean debug = Config2.debug;
      if(flag != 0) {
         return debug;
      }

      if(debug) {
         CalendarRule.dump(result, this, strings[28]);
      }

      return this.processRows(range, result);
   }

   private void parseStats(UrlResource response, DateRange2 range) throws ParseException {
      try {
         int flag = ResourceCommand.getPhase();
         String text = StringUtils2.stripQuotes(response.getText(), ' ');
         if(flag == 0 && text.contains(strings[83])) {
            this.advance(range);
            return;
         }

         HashMap map = new HashMap<>();
         String[] rows = text.split(" ");
         String[] header = rows[1].split("");
         int slot4Column = ItemSync.indexOfName(header, strings[79]);
         int slot8Column = ItemSync.indexOfName(header, strings[1]);
         int secondSlot8Column = ItemSync.indexOfName(header, strings[4]);
         int thirdSlot8Column = ItemSync.indexOfName(header, strings[89]);
         int weightColumn = ItemSync.indexOfName(header, strings[15]);

         for(int i = 2; i < rows.length; ++i) {
            String[] cells = rows[i].split(strings[25]);
            Attributes stats = MapUtil.getOrCreate(map, Key.parse(cells[0].replace("", ""), strings[77]));
            stats.slot4 += NumericParser.parseInt(cells[slot4Column].replace("", ""));
            if(flag != 0) {
               return;
            }

            if(slot8Column != -1) {
               stats.slot8 += NumericParser.parseInt(cells[slot8Column].replace("", "")) / 10;
            }

            if(secondSlot8Column != -1) {
               stats.slot8 += NumericParser.parseInt(cells[secondSlot8Column].replace("", "")) / 10;
            }

            if(thirdSlot8Column != -1) {
               stats.slot8 += NumericParser.parseInt(cells[thirdSlot8Column].replace("", "")) / 10;
            }

            stats.weight += this.parser.parse(cells[weightColumn].replace("", ""));
         }

         this.record(range, map);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private boolean parseSummary(DateRange2 range, UrlResource response) throws ParseFailure, ParseException {
      try {
         HashMap map = new HashMap<>();
         JsonObject root = new JsonObject(response.getText());
         JsonObject data = root.getObject(strings[87]);
         JsonArray columns = data.getArray(strings[0]);
         int nameColumn = -1;
         int slot4Column = -1;
         int flag = ResourceCommand.getPhase();
         int slot2Column = -1;
         int slot256Column = -1;
         int slot8Column = -1;
         int weightColumn = -1;
         JsonObject rowSource = data;
         String rowsKey = strings[59];

         for(int column = 0; column < columns.length(); ++column) {
            JsonObject columnInfo = columns.getObject(column);
            if(flag != 0) {
               rowSource = columnInfo;
               rowsKey = strings[43];
               break;
            }

            if(columnInfo.getString(strings[43]).equals(strings[6])) {
               nameColumn = column;
            } else if(columnInfo.getString(strings[43]).equals(strings[23])) {
               slot4Column = column;
            } else if(columnInfo.getString(strings[43]).equals(strings[84])) {
               slot2Column = column;
            } else if(columnInfo.getString(strings[43]).equals(strings[26])) {
               slot256Column = column;
            } else if(columnInfo.getString(strings[43]).equals(strings[50])) {
               slot8Column = column;
            } else if(columnInfo.getString(strings[43]).equals(strings[9])) {
               weightColumn = column;
            }
         }

         JsonArray rows = rowSource.getArray(rowsKey);

         for(int row = 0; row < rows.length(); ++row) {
            JsonArray cells = rows.getObject(row).getArray(strings[87]);
            Attributes stats = MapUtil.getOrCreate(map, Key.parse(cells.getString(nameColumn), strings[77]));
            stats.slot4 += NumericParser.parseInt(cells.getString(slot4Column));
            stats.slot2 += NumericParser.parseInt(cells.getString(slot2Column));
            stats.slot256 += NumericParser.parseInt(cells.getString(slot256Column));
            stats.slot8 += NumericParser.parseInt(cells.getString(slot8Column));
            stats.weight += this.parser.parse(cells.getString(weightColumn));
            if(flag != 0) {
               return true;
            }
         }

         this.record(range, map);
         return true;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public UrlResource loadStatsPage(DateRange2 range, String reportName) throws Exception {
      String cookie = this.getFetcher().getCookie(strings[75]);
      int flag = ResourceCommand.getPhase();
      this.getFetcher().putHeader(strings[58], cookie);
      this.getFetcher().putHeader(strings[78], strings[61]);
      UrlResource page = this.getFetcher().fetch(strings[70] + this.category + strings[21]);
      if(flag == 0) {
         if(Config2.debug) {
            CalendarRule.dump(page, this, strings[36]);
         }

         this.getFetcher().putHeader(strings[58], cookie);
         page = this.getFetcher().fetch(strings[70] + this.category + strings[18]);
      }

      if(Config2.debug) {
         CalendarRule.dump(page, this, strings[35]);
      }

      JsonArray groups = new JsonObject(page.getText()).getObject(strings[87]).getArray(strings[87]);

      for(int group = 0; group < groups.length(); ++group) {
         String groupId = groups.getObject(group).getString(strings[27]);
         this.getFetcher().putHeader(strings[58], cookie);
         UrlResource groupPage = this.getFetcher().fetch(strings[70] + this.category + strings[73] + groupId);
         if(flag != 0) {
            return groupPage;
         }

         page = groupPage;
         if(Config2.debug) {
            CalendarRule.dump(page, this, strings[2] + groupId);
         }

         JsonArray reports = new JsonObject(page.getText()).getObject(strings[87]).getArray(strings[87]);

         for(int index = 0; index < reports.length(); ++index) {
            JsonObject report = reports.getObject(index);
            if(report.getString(strings[46]).equals(reportName)) {
               String reportId = report.getString(strings[27]);
               this.getFetcher().putHeader(strings[58], cookie);
               page = this.getFetcher().fetch(strings[70] + this.category + strings[73] + groupId + strings[68] + reportId);
               if(Config2.debug) {
                  CalendarRule.dump(page, this, strings[42] + reportId);
               }

               this.getFetcher().putHeader(strings[58], cookie);
               page = this.getFetcher().fetch(strings[70] + this.category + strings[40], new KeyValue[]{new KeyValue(strings[38], this.buildUrl(page, range))});
               if(Config2.debug) {
                  CalendarRule.dump(page, this, strings[76]);
               }

               return page;
            }
         }
      }

      return page;
   }

   private String buildUrl(UrlResource response, DateRange2 range) throws ParseFailure {
      try {
         JsonObject root = new JsonObject(response.getText());
         int flag = ResourceCommand.getPhase();
         JsonObject data = root.getObject(strings[87]);
         JsonArray filters = data.getArray(strings[5]);
         if(flag == 0) {
            for(int i = 0; i < filters.length(); ++i) {
               JsonObject filter = filters.getObject(i);
               if(filter.getString(strings[46]).equals(strings[6])) {
                  filter.put(strings[34], strings[63]);
                  JsonArray fields = filter.getArray(strings[94]);

                  for(int k = 0; k < fields.length(); ++k) {
                     JsonObject field = fields.getObject(k);
                     if(field.getString(strings[46]).equals(strings[22])) {
                        field.put(strings[34], range.start.format(field.getString(strings[29])));
                     } else if(field.getString(strings[46]).equals(strings[81])) {
                        field.put(strings[34], range.end.format(field.getString(strings[29])));
                     }
                  }

                  break;
               }
            }
         }

         StringBuilder builder = (new StringBuilder()).append(strings[14]).append(data.toString());
         return builder.append(strings[39]).toString();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   protected boolean processRows(DateRange2 range, UrlResource response) throws Exception {
      int flag = ResourceCommand.getThreshold();
      String text = response.getText();
      boolean matches = this.getName().equals(strings[62]);
      if(flag == 0) {
         return matches;
      }

      if(matches) {
         this.parseAlternate(range, text);
         return true;
      }

      if(this.getName().equals(strings[80])) {
         this.parseCounts(range, text);
         return true;
      }

      if(this.getName().equals(strings[67])) {
         this.parseDetails(range, text);
         return true;
      }

      if(this.getName().equals(strings[3])) {
         this.parseLine(range, text);
      }

      return true;
   }

   private void parseLine(DateRange2 range, String text) throws ParseException {
      try {
         HashMap map = new HashMap<>();
         int flag = ResourceCommand.getThreshold();
         String cleaned = StringUtils2.stripQuotes(text, ' ');
         String separator;
         if(flag == 0) {
            separator = strings[83];
         } else {
            if(cleaned.contains(strings[83])) {
               this.advance(range);
               return;
            }

            separator = " ";
         }

         String[] rows = cleaned.split(separator);
         String[] header = rows[1].split("");
         int slot4Column = ItemSync.indexOfName(header, strings[20]);
         int slot8Column = ItemSync.indexOfName(header, strings[19]);
         int slot256Column = ItemSync.indexOfName(header, strings[16]);
         int weightColumn = ItemSync.indexOfName(header, strings[55]);

         for(int i = 2; i < rows.length - 2; ++i) {
            String[] cells = rows[i].split("");
            Attributes stats = MapUtil.getOrCreate(map, Key.parse(cells[0].replace("", ""), strings[77]));
            stats.slot4 += NumericParser.parseInt(cells[slot4Column].replace("", ""));
            stats.slot8 += NumericParser.parseInt(cells[slot8Column].replace("", ""));
            stats.slot256 += NumericParser.parseInt(cells[slot256Column].replace("", ""));
            stats.weight += this.parser.parse(cells[weightColumn].replace("", ""));
            if(flag == 0) {
               return;
            }
         }

         this.record(range, map);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private void parseAlternate(DateRange2 range, String text) throws ParseException {
      try {
         HashMap map = new HashMap<>();
         String replaced = text.replace(strings[88], strings[71]);
         int flag = ResourceCommand.getPhase();
         String[] rows = replaced.replace(strings[37], strings[13]).replace(strings[72], strings[31]).replace(strings[85], strings[66]).split(" ");

         for(int i = 2; i < rows.length; ++i) {
            String[] cells = rows[i].split("");
            Attributes stats = MapUtil.getOrCreate(map, Key.parse(cells[0].replace("", ""), strings[69]));
            stats.slot2 += NumericParser.parseInt(cells[1].replace("", ""));
            stats.slot8 += NumericParser.parseInt(cells[4].replace("", ""));
            stats.slot256 += NumericParser.parseInt(cells[3].replace("", ""));
            Double total = Double.parseDouble(cells[6].replace("", "")) + Double.parseDouble(cells[7].replace("", ""));
            stats.weight += this.parser.parse(total.toString());
            if(flag != 0) {
               return;
            }
         }

         this.record(range, map);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private void parseCounts(DateRange2 range, String text) throws ParseException {
      try {
         HashMap map = new HashMap<>();
         int flag = ResourceCommand.getPhase();
         String cleaned = StringUtils2.stripQuotes(text, ' ');
         String separator;
         if(flag != 0) {
            separator = strings[83];
         } else {
            if(cleaned.contains(strings[83])) {
               return;
            }

            separator = " ";
         }

         String[] rows = cleaned.split(separator);
         String[] header = rows[1].split("");
         int slot2Column = this.indexOf(header, strings[30]);
         int slot4Column = this.indexOf(rows[1].split(""), strings[20]);
         int slot8Column = this.indexOf(rows[1].split(""), strings[7]);
         int slot256Column = this.indexOf(rows[1].split(""), strings[41]);
         int weightColumn = this.indexOf(rows[1].split(""), strings[55]);

         parsing: {
            for(int i = 2; i < rows.length - 2; ++i) {
               String[] cells = rows[i].split("");
               Attributes stats = MapUtil.getOrCreate(map, Key.parse(cells[0].replace("", ""), strings[77]));
               stats.slot4 += NumericParser.parseInt(cells[slot4Column].replace("", ""));
               stats.slot2 += NumericParser.parseInt(cells[slot2Column].replace("", ""));
               stats.slot8 += NumericParser.parseInt(cells[slot8Column].replace("", ""));
               stats.slot256 += NumericParser.parseInt(cells[slot256Column].replace("", ""));
               stats.weight += this.parser.parse(cells[weightColumn].replace("", ""));
               if(flag != 0) {
                  break parsing;
               }
            }

            this.record(range, map);
         }

         this.advance(range);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private void parseDetails(DateRange2 range, String text) throws ParseException {
      try {
         HashMap map = new HashMap<>();
         int flag = ResourceCommand.getPhase();
         String cleaned = StringUtils2.stripQuotes(text, ' ');
         String separator;
         if(flag != 0) {
            separator = strings[83];
         } else {
            if(cleaned.contains(strings[83])) {
               return;
            }

            separator = " ";
         }

         String[] rows = cleaned.split(separator);
         String[] header = rows[1].split("");
         int slot2Column = this.indexOf(header, strings[30]);
         int slot4Column = this.indexOf(rows[1].split(""), strings[20]);
         int slot8Column = this.indexOf(rows[1].split(""), strings[1]);
         int slot256Column = this.indexOf(rows[1].split(""), strings[57]);
         int weightColumn = this.indexOf(rows[1].split(""), strings[15]);

         parsing: {
            for(int i = 2; i < rows.length - 2; ++i) {
               String[] cells = rows[i].split("");
               Attributes stats = MapUtil.getOrCreate(map, Key.parse(cells[0].replace("", ""), strings[77]));
               stats.slot4 += NumericParser.parseInt(cells[slot4Column].replace("", ""));
               stats.slot2 += NumericParser.parseInt(cells[slot2Column].replace("", ""));
               stats.slot8 += NumericParser.parseInt(cells[slot8Column].replace("", ""));
               stats.slot256 += NumericParser.parseInt(cells[slot256Column].replace("", ""));
               stats.weight += this.parser.parse(cells[weightColumn].replace("", ""));
               if(flag != 0) {
                  break parsing;
               }
            }

            this.record(range, map);
         }

         this.advance(range);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private int indexOf(String[] values, String value) {
      int flag = ResourceCommand.getPhase();

      for(int i = 0; i < values.length; ++i) {
         boolean equals = values[i].equals(value);
         if(flag != 0) {
            return equals ? 1 : 0;
         }

         if(equals) {
            return i;
         }
      }

      return -1;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
