package app.report;

public final class BasicRule extends BaseRule2 {
	private static final String[] strings12;

	public BasicRule() {
		super(strings12[0], strings12[2]);
		this.setColumnTypes(strings12[1], new short[0]);
		this.setFlags((short)2, (short)8, (short)1024);
	}

	static {
		String[] decoded = new String[3];
		java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
		int count = 0;
		// each chunk is XOR-masked; the char after a chunk gives the next chunk's length
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 22;
		int offset = -1;

		while (true) {
			offset++;
			char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packed.length())).toCharArray();

			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
					case 0 :
						mask = 8;
						break;
					case 1 :
						mask = 99;
						break;
					case 2 :
						mask = 137;
						break;
					case 3 :
						mask = 164;
						break;
					case 4 :
						mask = 53;
						break;
					case 5 :
						mask = 9;
						break;
					default :
						mask = 75;
				}

				chars[j] = (char) (chars[j] ^ (150 ^ mask));
			}

			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) {
				break;
			}

			chunkLength = packed.charAt(offset);
		}

		strings12 = decoded;
	}
}
