package app.report;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FieldRule2 extends TimedEntity {

   private static final String[] STRINGS;

   static {
      String[] decoded = new String[26];
      java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
      int count = 0;

      // Packed strings: each chunk's length is stored in the character that follows it.
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0006';
      int offset = -1;
      do {
         offset++;
         decoded[count++] = decode(packed.substring(offset, Math.min(offset + chunkLength, packed.length())), 183);
         if((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
         }
      } while(offset < packedLength);

      packed = "";
      packedLength = "".length();
      chunkLength = '\u0007';
      offset = -1;
      do {
         offset++;
         decoded[count++] = decode(packed.substring(offset, Math.min(offset + chunkLength, packed.length())), 253);
         if((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
         }
      } while(offset < packedLength);

      STRINGS = decoded;
   }

   // Reverses the position-dependent XOR mask applied to one packed chunk.
   private static String decode(String chunk, int seed) {
      char[] chars = chunk.toCharArray();
      for(int position = 0; position < chars.length; ++position) {
         int mask;
         switch(position % 7) {
            case 0:
               mask = 222;
               break;
            case 1:
               mask = 249;
               break;
            case 2:
               mask = 12;
               break;
            case 3:
               mask = 193;
               break;
            case 4:
               mask = 249;
               break;
            case 5:
               mask = 214;
               break;
            default:
               mask = 52;
               break;
         }
         chars[position] = (char)(chars[position] ^ (seed ^ mask));
      }
      return new String(chars).intern();
   }

   public static final void registerRules() {

      Registry2.register(new FieldRule2(STRINGS[22], STRINGS[15]));
      Registry2.register(new FieldRule2(STRINGS[19], STRINGS[3]));
      Registry2.register(new FieldRule2(STRINGS[17], STRINGS[16]));
      Registry2.register(new FieldRule2(STRINGS[13], STRINGS[7]));
      Registry2.register(new FieldRule2(STRINGS[14], STRINGS[6]));
   }

   public FieldRule2(String fieldName, String access) {

      super(fieldName);
      this.setLogin(access, STRINGS[4], STRINGS[5]);
      this.setFlags((short)2, (short)256, (short)8, (short)1024);
      this.setCategory(STRINGS[23]);
   }

   @Override
   public boolean process(UrlResource resource, DateRange2 target) throws Exception {

      ArrayList<MethodTable> tables = this.collectItems(resource);
      ArrayList<DateRange2> pairs = this.parsePairs(resource);

      for(int index = 0; index < tables.size(); ++index) {
         MethodTable table = tables.get(index);
         DateRange2 range = pairs.get(index);
         if(target.encloses(range)) {
            this.applyPair(table, range);
         }
      }

      return true;
   }

   private ArrayList<DateRange2> parsePairs(UrlResource resource) throws ParseException {

      ArrayList<DateRange2> pairs = new ArrayList<>();
      Element element = (Element)resource.collectElements(new PrefixFilter(STRINGS[20])).get(0);
      UnescapedText[] texts = element.getTexts();
      int textCount = texts.length;

      for(int index = 0; index < textCount; ++index) {
         UnescapedText text = texts[index];
         if(text.getText().contains(STRINGS[8])) {
            DateRange2 pair = this.parsePair(text);
            pairs.add(pair);
         }
      }

      return pairs;
   }

   private DateRange2 parsePair(UnescapedText text) throws ParseException {

      String content = StringUtils2.substringInParens(text.getClassString());
      new DateRange2();
      String[] parts = content.split(STRINGS[12]);
      Key start = Key.parse(parts[0], STRINGS[0]);
      Key end = Key.parse(parts[1], STRINGS[0]);
      return new DateRange2(start, end);
   }

   private ArrayList<MethodTable> collectItems(UrlResource resource) {

      ArrayList<MethodTable> tables = new ArrayList<>();
      List items = resource.collectElements(new PrefixFilter(STRINGS[20]));
      Element element = (Element)items.get(0);
      HtmlNode[] nodes = element.getChildrenOfType(MethodTable.getTypeClass());
      int nodeCount = nodes.length;

      for(int index = 0; index < nodeCount; ++index) {
         MethodTable table = (MethodTable)nodes[index];
         if(table.getName(0, 0).equals(STRINGS[25])) {
            tables.add(table);
         }
      }

      return tables;
   }

   private void applyPair(MethodTable table, DateRange2 range) {
      Attributes attributes = new Attributes();
      if(this.getColumnTypes().length == 0) {
         this.applyOptions(table);
      }

      String[] row;
      if((row = table.findRowByKey(0, STRINGS[2])) != null) {
         if(this.getMode().equals(STRINGS[19])) {
            this.fill(attributes, row);
         } else if(this.getMode().equals(STRINGS[17])) {
            this.fill(attributes, row);
         } else if(this.getMode().equals(STRINGS[14])) {
            this.fill(attributes, row);
         }
      }

      this.record(range, attributes);
   }

   private void applyOptions(MethodTable table) {
      HashMap<String, Integer> defaults = this.defaultOptions();
      String[] names = this.expandNames(table.getChild(0));
      this.setColumnTypes(this.getKeyColumn(), ItemSync.toShortIds(names, defaults));
   }

   private HashMap<String, Integer> defaultOptions() {
      HashMap<String, Integer> defaults = new HashMap<>();
      defaults.put(STRINGS[9], Integer.valueOf(2));
      defaults.put(STRINGS[1], Integer.valueOf(256));
      defaults.put(STRINGS[21], Integer.valueOf(8));
      defaults.put(STRINGS[18], Integer.valueOf(1024));
      return defaults;
   }

   protected String[] expandNames(RowTag rule) {
      ArrayList<String> names = new ArrayList<>();
      HtmlNode[] nodes = rule.getChildrenOfType(CellTag.getType());
      int nodeCount = nodes.length;

      for(int index = 0; index < nodeCount; ++index) {
         HtmlNode node = nodes[index];
         if(node.hasClass(STRINGS[24])) {
            names.add(node.getClassString() + STRINGS[11]);
            names.add(node.getClassString() + STRINGS[10]);
         } else {
            names.add(node.getClassString());
         }
      }

      String[] result = new String[names.size()];
      for(int index = 0; index < names.size(); ++index) {
         result[index] = names.get(index);
      }

      return result;
   }

   @Override
   public void advance(DateRange2 range) {
      if(range.contains(getDate())) {
         super.advance(range);
      } else if(range.contains(getDate().previousMonth())) {
         if(getDate().day >= 16) {
            super.advance(range.startAt(16));
         } else {
            super.advance(range);
         }
      }

   }
}
