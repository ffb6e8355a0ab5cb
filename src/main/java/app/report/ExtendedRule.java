package app.report;

public final class ExtendedRule extends BaseRule2 {
   private static final String[] strings13;

   public ExtendedRule() {
      super(strings13[1], strings13[0]);
      this.setColumnTypes(strings13[2], new short[]{1, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
      this.setFlags((short)8, (short)1024);
   }

   static {
      String[] decoded = new String[3];
      java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
      int count = 0;
      // each chunk is XOR-masked; the char after a chunk gives the next chunk's length
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 60;
      int offset = -1;

      while (true) {
         offset++;
         char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packed.length())).toCharArray();

         for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
               case 0 -> mask = 73;
               case 1 -> mask = 228;
               case 2 -> mask = 10;
               case 3 -> mask = 86;
               case 4 -> mask = 21;
               case 5 -> mask = 123;
               default -> mask = 2;
            }

            chars[j] = (char)(chars[j] ^ (253 ^ mask));
         }

         decoded[count++] = new String(chars).intern();
         if ((offset += chunkLength) >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(offset);
      }

      strings13 = decoded;
   }
}
