package app.report;

public class StatBonusList extends StatAdjuster {
   private short[] values;
   private static final String[] messages;

   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char partLength = '\u001e';
      int pos = -1;
      // Each part is XOR-encoded; the character after a part holds the length of the next one.
      while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + partLength).toCharArray();
         for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
               case 0:
                  mask = 206;
                  break;
               case 1:
                  mask = 133;
                  break;
               case 2:
                  mask = 206;
                  break;
               case 3:
                  mask = 61;
                  break;
               case 4:
                  mask = 120;
                  break;
               case 5:
                  mask = 112;
                  break;
               default:
                  mask = 134;
                  break;
            }
            chars[j] = (char) (chars[j] ^ (240 ^ mask));
         }
         decoded[count++] = new String(chars).intern();
         if ((pos += partLength) >= packedLength) {
            break;
         }
         partLength = packed.charAt(pos);
      }
      messages = decoded;
   }

   public StatBonusList(short[] bonuses) {
      this.values = bonuses;
   }

   public int size() {
      return this.values.length;
   }

   public short[] getValues() {
      return this.values;
   }

   public short valueAt(int index) {
      return this.values[index];
   }

   public void applyAll(Session2 session, Attributes attributes, String[] nameStrings) {
      StatBonusList.applyEach(session, attributes, nameStrings, this.values);
   }

   public static void applyEach(Session2 sessionPattern, Attributes p, String[] nameStrings, short[] valueShorts) {
      
            if(valueShorts.length != nameStrings.length) {
               throw new RuntimeException(new StringBuilder().append(messages[1]).append(valueShorts.length).append(messages[0]).append(nameStrings.length).append("").toString());
            } else {
               int index = 0;
               while(index < valueShorts.length) {
                  StatAdjuster.applyBonus(sessionPattern, p, valueShorts[index], nameStrings[index]);
                  ++index;
               }
            }
   }

}
