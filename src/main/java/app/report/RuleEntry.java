package app.report;

import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class RuleEntry extends TimedEntity {
   private String baseName;
   private boolean includeRoot;
   private static final short[] emptyFlagsA;
   private static final short[] emptyFlagsB;
   private static final short[] emptyFlagsC;
   private static final short[] emptyFlagsD;
   private static final String[] strings;

   static {
      // Decodes the string table from two packed blocks
      String[] decoded = new String[118];
      // entries past the (empty) packed text stay empty, not null
      Arrays.fill(decoded, "");
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\b';
      int pos = -1;

      while(true) {
         ++pos;
         char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packedLength)).toCharArray();

         for(int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
               case 0:
                  mask = 76;
                  break;
               case 1:
                  mask = 232;
                  break;
               case 2:
                  mask = 230;
                  break;
               case 3:
                  mask = 60;
                  break;
               case 4:
                  mask = 14;
                  break;
               case 5:
                  mask = 218;
                  break;
               default:
                  mask = 10;
            }

            chars[i] = (char)(chars[i] ^ (211 ^ mask));
         }

         decoded[count++] = (new String(chars)).intern();
         pos += chunkLength;
         if (packedLength <= pos) {
            packed = "";
            packedLength = packed.length();
            chunkLength = 18;
            pos = -1;
            break;
         }

         chunkLength = packed.charAt(pos);
      }

      while(true) {
         ++pos;
         char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packedLength)).toCharArray();

         for(int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
               case 0:
                  mask = 76;
                  break;
               case 1:
                  mask = 232;
                  break;
               case 2:
                  mask = 230;
                  break;
               case 3:
                  mask = 60;
                  break;
               case 4:
                  mask = 14;
                  break;
               case 5:
                  mask = 218;
                  break;
               default:
                  mask = 10;
            }

            chars[i] = (char)(chars[i] ^ (6 ^ mask));
         }

         decoded[count++] = (new String(chars)).intern();
         pos += chunkLength;
         if (packedLength <= pos) {
            break;
         }

         chunkLength = packed.charAt(pos);
      }

      strings = decoded;
      emptyFlagsA = new short[0];
      emptyFlagsB = new short[0];
      emptyFlagsC = new short[0];
      emptyFlagsD = new short[0];
   }

   public static final void registerAll() {
      Registry2.register(new RuleEntry(strings[89], strings[96]));
      Registry2.register(new RuleEntry(strings[9], strings[20]));
      Registry2.register(new RuleEntry(strings[87], strings[22]));
      Registry2.register(new RuleEntry(strings[52], strings[64]));
      Registry2.register(new RuleEntry(strings[37], strings[5], emptyFlagsB));
      Registry2.register(new RuleEntry(strings[67], strings[49], emptyFlagsA));
      Registry2.register(new RuleEntry(strings[19], strings[115]));
      Registry2.register(new RuleEntry(strings[47], strings[31]));
      Registry2.register(new RuleEntry(strings[74], strings[98]));
      Registry2.register(new RuleEntry(strings[16], strings[66]));
      Registry2.register(new RuleEntry(strings[42], strings[95]));
      Registry2.register(new RuleEntry(strings[41], strings[108]));
      Registry2.register(new RuleEntry(strings[54], strings[39], emptyFlagsB));
      Registry2.register(new RuleEntry(strings[90], strings[48]));
      Registry2.register(new RuleEntry(strings[21], strings[40]));
      Registry2.register(new RuleEntry(strings[80], strings[94], emptyFlagsC));
      Registry2.register(new RuleEntry(strings[36], strings[45]));
      Registry2.register(new RuleEntry(strings[99], strings[35]));
      Registry2.register(new RuleEntry(strings[79], strings[78], emptyFlagsB));
      Registry2.register(new RuleEntry(strings[97], strings[18]));
      Registry2.register(new RuleEntry(strings[43], strings[113]));
      Registry2.register(new RuleEntry(strings[101], strings[8]));
      Registry2.register(new RuleEntry(strings[3], strings[44]));
      Registry2.register(new RuleEntry(strings[17], strings[46]));
      Registry2.register(new RuleEntry(strings[26], strings[23]));
      Registry2.register(new RuleEntry(strings[55], strings[112], emptyFlagsB));
      Registry2.register(new RuleEntry(strings[28], strings[83]));
      Registry2.register(new RuleEntry(strings[57], strings[73]));
      Registry2.register(new RuleEntry(strings[100], strings[2]));
      Registry2.register(new RuleEntry(strings[103], strings[84], strings[88]));
      Registry2.register(new RuleEntry(strings[0], strings[7]));
      Registry2.register(new RuleEntry(strings[13], strings[71], emptyFlagsB));
      Registry2.register(new RuleEntry(strings[116], strings[68], emptyFlagsB));
      Registry2.register(new RuleEntry(strings[77], strings[33]));
      Registry2.register(new RuleEntry(strings[82], strings[29]));
      Registry2.register(new RuleEntry(strings[76], strings[12]));
      Registry2.register(new RuleEntry(strings[30], strings[93]));
      Registry2.register(new RuleEntry(strings[25], strings[69]));
      Registry2.register(new RuleEntry(strings[32], strings[109], "", false, emptyFlagsA));
      Registry2.register(new RuleEntry(strings[61], strings[65]));
      Registry2.register(new RuleEntry(strings[1], strings[51]));
      Registry2.register(new RuleEntry(strings[102], strings[91]));
      Registry2.register(new RuleEntry(strings[34], strings[10], emptyFlagsD));
      Registry2.register(new RuleEntry(strings[24], strings[11]));
      Registry2.register(new RuleEntry(strings[75], strings[14]));
      Registry2.register(new RuleEntry(strings[58], strings[110]));
      Registry2.register(new RuleEntry(strings[72], strings[50]));
      Registry2.register(new RuleEntry(strings[86], strings[60]));
   }

   private RuleEntry(String name, String baseName) {
      this(name, baseName, "", true, emptyFlagsA);
   }

   private RuleEntry(String name, String baseName, short[] flags) {
      this(name, baseName, "", true, flags);
   }

   private RuleEntry(String name, String baseName, String suffix) {
      this(name, baseName, suffix, false, emptyFlagsA);
   }

   private RuleEntry(String name, String baseName, String suffix, boolean includeRoot, short[] flags) {
      super(name);
      String[] shared = FlowState.current();
      this.baseName = baseName;
      this.includeRoot = includeRoot;
      String stateKey = baseName + strings[104];
      String valueKey = strings[111];
      String aliasKey = strings[4];
      this.setLogin(stateKey, valueKey, aliasKey);
      this.setDescription(strings[114]);
      this.addUrl(strings[107] + suffix);
      this.setTable(1, 0, strings[106]);
      this.setColumnTypes(strings[62], flags);
      this.addBits((short)8);
      if (shared != null) {
         if (this.getDisplayName().equals(strings[92])) {
            this.addBits((short)2);
         }
      }

      this.setTimeZone(TimeZone.getTimeZone(strings[85]));
   }

   @Override
   public UrlResource login() throws Exception {
      String[] shared = FlowState.current();

      UrlResource result;
      try {
         if (shared != null && this.getDisplayName().equals(strings[26])) {
            ResourceFetcher2 fetcher = this.getFetcher();
            String path = this.baseName + strings[104];
            KeyValue valuePair = new KeyValue(strings[111], this.getUsername());
            KeyValue aliasPair = new KeyValue(strings[4], this.getPassword());
            result = fetcher.fetch(path, new KeyValue[]{valuePair, aliasPair}, true);
            if (Config2.debug) {
               CalendarRule.dump(result, this, strings[56]);
            }
         } else {
            result = super.login();
         }
      } catch (Exception e) {
         throw wrapError(e);
      }

      boolean flagged = this.hasAttribute(result);
      if (!flagged) {
         return result;
      } else {
         throw new Exception(strings[81]);
      }
   }

   private boolean hasAttribute(UrlResource response) {
      return response.contains(strings[105]);
   }

   @Override
   public boolean process(UrlResource response, DateRange2 context) throws Exception {
      String[] shared = FlowState.current();
      boolean badFound = true;
      int year = this.getDisplayName().equals(strings[92]) ? 1 : 0;
      if (shared == null || year != 0) {
         if (shared != null) {
            year = 2009;
         }

         Key cutoff = Key.of(year, 12, 16);
         boolean covered = context.end.isBefore(cutoff);
         if (shared != null) {
            if (covered) {
               return true;
            }

            covered = context.contains(cutoff);
         }

         // Narrow the range so it starts at the cutoff date
         if (covered) {
            context = new DateRange2(cutoff, context.end);
         }
      }

      HashMap allAttrs = new HashMap<>();
      if (shared == null || this.includeRoot) {
         int start = this.includeRoot ? 1 : 0;
         for(int index = start; index <= 5; ++index) {
            ResourceFetcher2 fetcher = this.getFetcher();
            String path = this.baseName + strings[6] + index;
            UrlResource subNode = fetcher.fetch(path);
            badFound &= this.collectRules(allAttrs, subNode, context);
            if (shared == null) {
               return badFound;
            }
         }

         this.record(context, allAttrs);
         return badFound;
      }

      UrlFolder folder = response.findAttribute(strings[117]);
      FlaggedResource[] listing = ((GroupEntry) folder.getChild(strings[117])).getItems();

      for(int index = 0; index < listing.length; ++index) {
         String displayName = listing[index].getDisplayName2();
         folder.setPropertyValue(strings[117], displayName);
         UrlResource subNode = folder.openWith(this.getFetcher());
         badFound &= this.collectRules(allAttrs, subNode, context);
         if (shared == null) {
            return badFound;
         }
      }

      this.record(context, allAttrs);
      return badFound;
   }

   private boolean collectRules(Map allAttrs, UrlResource response, DateRange2 context) throws Exception {
      String[] shared = FlowState.current();
      if (Config2.debug) {
         CalendarRule.dump(response, this, "");
      }

      String[][] rules = this.selectRules(response);
      if (rules != null) {
         boolean knownName = this.getDisplayName().equals(strings[34]);
         int col;
         if (shared == null) {
            col = knownName ? 1 : 0;
         } else {
            if (!knownName) {
               knownName = this.getDisplayName().equals(strings[55]);
            }

            if (!knownName) {
               knownName = strings[36].equals(this.getDisplayName());
            }

            if (!knownName) {
               knownName = strings[21].equals(this.getDisplayName());
            }

            if (!knownName) {
               knownName = this.getDisplayName().equals(strings[9]);
            }

            if (!knownName) {
               knownName = strings[99].equals(this.getDisplayName());
            }

            if (!knownName) {
               knownName = strings[79].equals(this.getDisplayName());
            }

            if (knownName) {
               col = 1;
            } else {
               col = 2;
            }
         }

         String dateFormat = "";

         for(int row = col; row < rules.length; ++row) {
            boolean needsFormat = dateFormat.equals("");
            if (shared == null) {
               return needsFormat;
            }

            if (needsFormat) {
               dateFormat = this.pickDateFormat(rules[row][0]);
            }

            // Rows are skipped until a date format has been recognised
            if (!dateFormat.equals("")) {
               Key key = Key.parse(rules[row][0], dateFormat);
               if (context.contains(key)) {
                  Attributes ruleAttributes = MapUtil.getOrCreate(allAttrs, key);
                  ++ruleAttributes.slot8;
                  this.fill(ruleAttributes, rules[row]);
               }
            }
         }

         if (shared != null) {
            return true;
         }
      }

      boolean found = response.contains(strings[63]);
      if (shared == null) {
         return found;
      }

      if (found) {
         return true;
      }

      found = response.contains(strings[70]);
      return found;
   }

   private String[][] selectRules(UrlResource response) {
      String[] shared = FlowState.current();
      String[][] rules = response.getTable(1, 0, strings[106]);
      if (shared != null) {
         if (rules == null) {
            rules = response.getTable(1, 0, strings[27]);
         }

         if (rules == null) {
            rules = response.getTable(0, 0, strings[27]);
         }

         if (rules == null) {
            rules = response.getTable(1, 0, strings[15]);
         }

         if (rules == null) {
            boolean knownName = this.getDisplayName().equals(strings[34]);
            if (!knownName) {
               knownName = this.getDisplayName().equals(strings[55]);
            }

            if (!knownName) {
               knownName = strings[38].equals(this.getDisplayName());
            }

            if (!knownName) {
               knownName = strings[36].equals(this.getDisplayName());
            }

            if (!knownName) {
               knownName = strings[21].equals(this.getDisplayName());
            }

            if (!knownName) {
               knownName = strings[99].equals(this.getDisplayName());
            }

            if (!knownName) {
               knownName = strings[76].equals(this.getDisplayName());
            }

            if (!knownName) {
               knownName = strings[52].equals(this.getDisplayName());
            }

            if (!knownName) {
               knownName = strings[9].equals(this.getDisplayName());
            }

            if (knownName) {
               rules = response.getTable(0, 0, strings[27]);
            }
         }
      }

      return rules;
   }

   private String pickDateFormat(String dateStr) {
      String dateFormat = "";

      try {
         String candidate = strings[62];
         Key.parse(dateStr, candidate);
         dateFormat = strings[62];
      } catch (Exception e) {
         try {
            String candidate = strings[53];
            Key.parse(dateStr, candidate);
            dateFormat = strings[53];
         } catch (ParseException e1) {
            try {
               String candidate = strings[59];
               Key.parse(dateStr, candidate);
               dateFormat = strings[59];
            } catch (ParseException e2) {
            }
         }
      }

      return dateFormat;
   }

   @Override
   public CookieTemplate[] getCookieTemplates() throws Exception {
      String[] shared = FlowState.current();

      CookieTemplate[] templates;
      try {
         if (shared != null && this.getDisplayName().equals(strings[26])) {
            String path = this.baseName + strings[104];
            KeyValue valuePair = new KeyValue(strings[111], this.getUsername());
            KeyValue aliasPair = new KeyValue(strings[4], this.getPassword());
            templates = new CookieTemplate[]{new CookieTemplate(path, new KeyValue[]{valuePair, aliasPair})};
            return templates;
         }

         templates = super.getCookieTemplates();
      } catch (Exception e) {
         throw wrapError(e);
      }

      return templates;
   }

   private static Exception wrapError(Exception e) {
      return e;
   }
}
