package app.report;

public class Equipment extends TimedEntity {
   private String[] categories;
   private String[] tags;
   private String label;
   public static KeyValue2[] slots;
   private static final String[] stringTable;

   public static void registerItems() {
      Registry2.register(new Equipment(stringTable[0], stringTable[5]));
      Registry2.register(new Equipment(stringTable[1], stringTable[13]));
      Registry2.register(new Equipment(stringTable[7], stringTable[20]));
      Registry2.register(new Equipment(stringTable[4], stringTable[24]));
   }

   public Equipment(String name, String label) {
      super(name);
      int phase = Flags.getPhase();
      this.categories = new String[]{stringTable[25]};
      this.tags = new String[]{stringTable[3]};
      this.label = label;
      boolean special = stringTable[4].equals(name);
      if(phase == 0) {
         if(special) {
            this.setCode(stringTable[9]);
            this.setOptions(stringTable[26], slots);
         }

         this.setLogin(label + stringTable[21], stringTable[14], stringTable[12]);
         this.addUrl(label + stringTable[6]);
         this.setColumns(this.categories, this.tags);
         this.addUrl(label + stringTable[15]);
         this.setFlags((short)2, (short)4, (short)1024, (short)8);
         if(phase != 0) {
            return;
         }

         special = stringTable[4].equals(name);
      }

      if(special) {
         this.addBits((short)256);
      }

      this.setDescription(stringTable[23]);
   }

   @Override
   public void applyDefaults() {
      if(stringTable[4].equals(this.getName())) {
         this.setCode(slots[0].getKey());
      }

      super.applyDefaults();
   }

   @Override
   public boolean process(UrlResource response, DateRange2 context) throws Exception {
      try {
         if(response.findAttribute(stringTable[25]) == null) {
            this.advance(context);
            return true;
         }
      } catch (Exception e) {
         throw wrap(e);
      }

      return super.process(response, context);
   }

   @Override
   protected boolean processRows(DateRange2 context, UrlResource response) throws Exception {
      Attributes tally = new Attributes();
      int threshold = Flags.getThreshold();
      String primary = response.getValueAt(0, stringTable[11], 3);
      if(threshold == 0) {
         // In this mode the values are looked up but not applied.
         if(primary.equals(this.getName())) {
            this.getMode();
         } else {
            response.getValueAt(0, stringTable[17], 4);
         }

         return true;
      }

      if(primary != null) {
         tally.slot8 += NumberParser2.parseInt(primary);
      }

      String secondary = response.getValueAt(0, stringTable[16], 3);
      if(secondary != null) {
         tally.slot2 += NumberParser2.parseInt(secondary);
      }

      String tertiary = response.getValueAt(0, stringTable[8], 3);
      if(tertiary != null) {
         tally.slot4 += NumberParser2.parseInt(tertiary);
      }

      if(stringTable[4].equals(this.getName())) {
         String extra = response.getValueAt(0, stringTable[19], 3);
         if(extra != null) {
            tally.slot256 += NumberParser2.parseInt(extra);
         }
      }

      if(stringTable[4].equals(this.getName()) && this.getCode().equals(slots[1].getKey())) {
         tally.weight = tally.slot8 * Double.valueOf(this.getExtraValue());
      } else {
         String weightValue = response.getValueAt(0, stringTable[17], 4);
         if(weightValue != null) {
            tally.weight += this.parser.parse(weightValue);
         }
      }

      this.record(context, tally);
      return true;
   }

   @Override
   public void advance(DateRange2 context) {
      int threshold = Flags.getThreshold();
      if(threshold != 0 && this.getName().equals(stringTable[0]) && this.isPlaceholder(context)) {
         return;
      }

      super.advance(context);
   }

   private boolean isPlaceholder(DateRange2 context) {
      return context.contains(TimeZoneCache.forZone(this.getTimeZone()).shiftByDate(0, -4, 0));
   }

   private static Exception wrap(Exception e) {
      return e;
   }

   // Decodes the packed string table.
   static {
      String[] table = new String[27];
      java.util.Arrays.fill(table, ""); // entries the hidden text leaves out stay empty
      int count = 0;

      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0011';
      int offset = -1;
      while(true) {
         offset++;
         char[] chunk = packed.substring(offset, Math.min(offset + chunkLength, packed.length())).toCharArray();
         for(int k = 0; k < chunk.length; k++) {
            int mask;
            switch(k % 7) {
            case 0:
               mask = 193;
               break;
            case 1:
               mask = 58;
               break;
            case 2:
               mask = 111;
               break;
            case 3:
               mask = 72;
               break;
            case 4:
               mask = 199;
               break;
            case 5:
               mask = 159;
               break;
            default:
               mask = 171;
               break;
            }

            chunk[k] = (char)(chunk[k] ^ (76 ^ mask));
         }

         table[count++] = new String(chunk).intern();
         if((offset += chunkLength) >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(offset);
      }

      String packedTail = "";
      int packedTailLength = "".length();
      char tailChunkLength = '\u000b';
      int tailOffset = -1;
      while(true) {
         tailOffset++;
         char[] chunk = packedTail.substring(tailOffset, Math.min(tailOffset + tailChunkLength, packedTail.length())).toCharArray();
         for(int k = 0; k < chunk.length; k++) {
            int mask;
            switch(k % 7) {
            case 0:
               mask = 193;
               break;
            case 1:
               mask = 58;
               break;
            case 2:
               mask = 111;
               break;
            case 3:
               mask = 72;
               break;
            case 4:
               mask = 199;
               break;
            case 5:
               mask = 159;
               break;
            default:
               mask = 171;
               break;
            }

            chunk[k] = (char)(chunk[k] ^ (150 ^ mask));
         }

         table[count++] = new String(chunk).intern();
         if((tailOffset += tailChunkLength) >= packedTailLength) {
            break;
         }

         tailChunkLength = packedTail.charAt(tailOffset);
      }

      stringTable = table;
      slots = new KeyValue2[]{new KeyValue2(stringTable[22], stringTable[2]), new KeyValue2(stringTable[10], stringTable[18])};
   }
}
