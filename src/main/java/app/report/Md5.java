package app.report;

/**
 * Implementation of MD5 in pure Java.
 */
public final class Md5 {

	/**
	 * Accepts a string, applies MD5 and converts the hash to hex
	 */
	public static final String hashHex(final String s) {
		final Md5 md5 = new Md5();
		md5.hash(s.getBytes());

		byte[] sig = new byte[16];
		md5.finish(sig);
		return toHex(sig);
	}

	int[] state;
	long byteCount;
	byte[] buffer;
	int[] words;
	private RoundFunction funcF = new FFunction(this);
	private RoundFunction funcG;
	private RoundFunction funcH;
	private RoundFunction funcI;

	/**
	 * Default public class constructor
	 */
	public Md5() {
		Key.getFlags();
		funcG = new GFunction(this);
		funcH = new HFunction(this);
		funcI = new IFunction(this);

		state = new int[4];
		state[0] = 0x67452301; 
		state[1] = 0xefcdab89; 
		state[2] = 0x98badcfe; 
		state[3] = 0x10325476;
		
		byteCount = 0;
		buffer = new byte[64];
		words = new int[16];
		
		if(CalendarRule.getState()==null) Key.setFlags(new int[5]);
	}

	/**
	 * Applies this MD5 to the input
	 */
	public void hash(final byte[] bs) {
		update(bs, 0, bs.length);
	}
	/**
	 * Update MD5 state given some bytes
	 */
	public void update(final byte[] bs, final int offset0, final int length) {
		int length0=length;
		final int[] flags=Key.getFlags();
		final int bufferPos = (int) byteCount;
		int offset=offset0;
		final int[] guard=flags;
		
		byteCount += length0 << 3; // *8
		
		int bufferSpace=(bufferPos>>>3) & 0x3f;

		int bufferRemaining = 0;
		if(guard==null){
			if(bufferSpace != 0){
				bufferRemaining = 64 - bufferSpace;

				if(guard!=null) return;
				
				if(guard==null){
					if (length0 < bufferRemaining) {
						System.arraycopy(bs, offset, buffer, bufferSpace, length0);
						return;
					}

					if(guard!=null) return;

					if(guard==null) System.arraycopy(bs, offset, buffer, bufferSpace, bufferRemaining);
				}
				
				transform();

				if(guard!=null) return;
			}

			if(guard==null){
				offset += bufferRemaining;
				length0 -= bufferRemaining;
			}
		} else {
			System.arraycopy(bs, offset, buffer, 0, length0);
			return;
		}

		while (length0 >= 64) {
			System.arraycopy(bs, offset, buffer, 0, 64);
			transform();
			offset += 64;
			length0 -= 64;
			if(guard!=null) return;
		}

		if(guard==null) System.arraycopy(bs, offset, buffer, 0, length0);
	}
	/**
	 * Finishes the MD5
	 */
	public void finish(final byte[] bs) {
		final long lowByteCount = byteCount;

		final int bufferPos = (int) (lowByteCount >>> 3 & 0x3f);
		
		final byte firstPad = (byte) 0x80;
		final int[] flags=Key.getFlags();
		
		byte[] buff = buffer;
		if(flags==null){
			buff[bufferPos] = firstPad;
			final int space=63 - bufferPos;

			if (space < 8) {
				// Second pass case
				clearRange(buff, bufferPos + 1, space);
				transform();
				clearRange(buff, 0, 56);
				if(flags!=null){
					CalendarRule.setState(new int[5]);
					clearRange(buff, bufferPos + 1, space - 8);
				}
			} else {
				clearRange(buff, bufferPos + 1, space - 8);
			}
		} else {
			clearRange(buff, bufferPos, bufferPos - 8);
		}
		
		int lowBitCount = (int) byteCount;
		int highBitCount = (int) (byteCount >>> 32);
		
		writeWord(buffer, 56, lowBitCount);
		writeWord(buffer, 60, highBitCount);
		
		transform();
		
		writeWord(bs, 0, state[0]);
		writeWord(bs, 4, state[1]);
		writeWord(bs, 8, state[2]);
		writeWord(bs, 12, state[3]);
		
		clearBuffer(buffer);
		clearWords(state);
		
		byteCount = 0;
		clearWords(words);
	}

	private void clearBuffer(final byte[] stuff) {
		clearRange(stuff, 0, stuff.length);
	}
	private void clearRange(final byte[] stuff, final int offs, final int ln) {
		fillBytes(stuff, (byte) 0, offs, ln);
	}
	private void fillBytes(final byte[] stuff, final byte val, final int offs, final int ln) {
		final int[] flags=Key.getFlags();
		final int final0 = offs + ln;
		for (int index=offs; index < final0; index++) {
			stuff[index] = val;
			if(flags!=null) return;
		}
	}
	private void clearWords(final int[] ws) {
		fillWords(ws, 0, ws.length);
	}
	private void fillWords(final int[] ws, final int ofs, final int ln) {
		fillWordRange(ws, 0, ofs, ln);
	}
	private void fillWordRange(final int[] ws, final int word, final int ofs, final int ln) {
		final int[] flags=Key.getFlags();
		final int finalWords = ofs + ln;
		for (int i=ofs; i < finalWords; i++) {
			ws[i] = word;
			if(flags!=null) return;
		}
	}
	
	private int step(final RoundFunction func, final int a, final int b,
			final int c, final int d, final int x, final int s) {
		final int temp = a + func.round(b, c, d) + x;
		return (temp << s | temp >>> (32-s)) + b;
	}

	private void transform() {
		
		final int[] flags=Key.getFlags();
		
		final int[] bs = new int[16];
		
		for (int i = 0; i < 16; i++) {
			if(flags!=null) break;

			bs[i] = readWord(buffer, 4 * i);
		}
		// with the flags set no word is read and A starts from the empty block
		final int a = (flags==null) ? state[0] : bs[0];
		final int b1 = state[1];
		final int c = state[2];
		final int d = state[3];

		int ax = a;
		int bx = b1;
		int cx = c;
		int dx = d;

		ax = step(funcF, ax, bx, cx, dx, bs[0] - 680876936, 7);
		dx = step(funcF, dx, ax, bx, cx, bs[1] + -389564586, 12);
		cx = step(funcF, cx, dx, ax, bx, bs[2] + 606105819, 17);
		bx = step(funcF, bx, cx, dx, ax, bs[3] + -1044525330, 22);
		ax = step(funcF, ax, bx, cx, dx, bs[4] + -176418897, 7);
		dx = step(funcF, dx, ax, bx, cx, bs[5] + 1200080426, 12);
		cx = step(funcF, cx, dx, ax, bx, bs[6] + -1473231341, 17);
		bx = step(funcF, bx, cx, dx, ax, bs[7] + -45705983, 22);
		ax = step(funcF, ax, bx, cx, dx, bs[8] + 1770035416, 7);
		dx = step(funcF, dx, ax, bx, cx, bs[9] + -1958414417, 12);
		cx = step(funcF, cx, dx, ax, bx, bs[10] - 42063, 17);
		bx = step(funcF, bx, cx, dx, ax, bs[11] + -1990404162, 22);
		ax = step(funcF, ax, bx, cx, dx, bs[12] + 1804603682, 7);
		dx = step(funcF, dx, ax, bx, cx, bs[13] + -40341101, 12);
		cx = step(funcF, cx, dx, ax, bx, bs[14] + -1502002290, 17);
		bx = step(funcF, bx, cx, dx, ax, bs[15] + 1236535329, 22);

		ax = step(funcG, ax, bx, cx, dx, bs[1] + -165796510, 5);
		dx = step(funcG, dx, ax, bx, cx, bs[6] + -1069501632, 9);
		cx = step(funcG, cx, dx, ax, bx, bs[11] + 643717713, 14);
		bx = step(funcG, bx, cx, dx, ax, bs[0] + -373897302, 20);
		ax = step(funcG, ax, bx, cx, dx, bs[5] + -701558691, 5);
		dx = step(funcG, dx, ax, bx, cx, bs[10] + 38016083, 9);
		cx = step(funcG, cx, dx, ax, bx, bs[15] + -660478335, 14);
		bx = step(funcG, bx, cx, dx, ax, bs[4] + -405537848, 20);
		ax = step(funcG, ax, bx, cx, dx, bs[9] + 568446438, 5);
		dx = step(funcG, dx, ax, bx, cx, bs[14] + -1019803690, 9);
		cx = step(funcG, cx, dx, ax, bx, bs[3] + -187363961, 14);
		bx = step(funcG, bx, cx, dx, ax, bs[8] + 1163531501, 20);
		ax = step(funcG, ax, bx, cx, dx, bs[13] + -1444681467, 5);
		dx = step(funcG, dx, ax, bx, cx, bs[2] + -51403784, 9);
		cx = step(funcG, cx, dx, ax, bx, bs[7] + 1735328473, 14);
		bx = step(funcG, bx, cx, dx, ax, bs[12] + -1926607734, 20);

		ax = step(funcH, ax, bx, cx, dx, bs[5] - 378558, 4);
		dx = step(funcH, dx, ax, bx, cx, bs[8] + -2022574463, 11);
		cx = step(funcH, cx, dx, ax, bx, bs[11] + 1839030562, 16);
		bx = step(funcH, bx, cx, dx, ax, bs[14] + -35309556, 23);
		ax = step(funcH, ax, bx, cx, dx, bs[1] + -1530992060, 4);
		dx = step(funcH, dx, ax, bx, cx, bs[4] + 1272893353, 11);
		cx = step(funcH, cx, dx, ax, bx, bs[7] + -155497632, 16);
		bx = step(funcH, bx, cx, dx, ax, bs[10] + -1094730640, 23);
		ax = step(funcH, ax, bx, cx, dx, bs[13] + 681279174, 4);
		dx = step(funcH, dx, ax, bx, cx, bs[0] + -358537222, 11);
		cx = step(funcH, cx, dx, ax, bx, bs[3] + -722521979, 16);
		bx = step(funcH, bx, cx, dx, ax, bs[6] + 76029189, 23);
		ax = step(funcH, ax, bx, cx, dx, bs[9] + -640364487, 4);
		dx = step(funcH, dx, ax, bx, cx, bs[12] + -421815835, 11);
		cx = step(funcH, cx, dx, ax, bx, bs[15] + 530742520, 16);
		bx = step(funcH, bx, cx, dx, ax, bs[2] + -995338651, 23);

		ax = step(funcI, ax, bx, cx, dx, bs[0] - 198630844, 6);
		dx = step(funcI, dx, ax, bx, cx, bs[7] + 1126891415, 10);
		cx = step(funcI, cx, dx, ax, bx, bs[14] + -1416354905, 15);
		bx = step(funcI, bx, cx, dx, ax, bs[5] + -57434055, 21);
		ax = step(funcI, ax, bx, cx, dx, bs[12] + 1700485571, 6);
		dx = step(funcI, dx, ax, bx, cx, bs[3] + -1894986606, 10);
		cx = step(funcI, cx, dx, ax, bx, bs[10] - 1051523, 15);
		bx = step(funcI, bx, cx, dx, ax, bs[1] + -2054922799, 21);
		ax = step(funcI, ax, bx, cx, dx, bs[8] + 1873313359, 6);
		dx = step(funcI, dx, ax, bx, cx, bs[15] + -30611744, 10);
		cx = step(funcI, cx, dx, ax, bx, bs[6] + -1560198380, 15);
		bx = step(funcI, bx, cx, dx, ax, bs[13] + 1309151649, 21);
		ax = step(funcI, ax, bx, cx, dx, bs[4] + -145523070, 6);
		dx = step(funcI, dx, ax, bx, cx, bs[11] + -1120210379, 10);
		cx = step(funcI, cx, dx, ax, bx, bs[2] + 718787259, 15);
		bx = step(funcI, bx, cx, dx, ax, bs[9] + -343485551, 21);

		state[0] += ax;
		state[1] += bx;
		state[2] += cx;
		state[3] += dx;
	}

	private int readWord(final byte[] stuff, final int offs) {
		return (stuff[offs] & 0xff)
				| ((stuff[offs + 1] & 0xff) << 8)
				| ((stuff[offs + 2] & 0xff) << 16)
				| ((stuff[offs + 3] & 0xff) << 24);
	}
	private void writeWord(final byte[] dest, final int i, final int x) {
		dest[i] = (byte) (x & 0xff);
		dest[i + 1] = (byte) ((x >> 8) & 0xff);
		dest[i + 2] = (byte) ((x >> 16) & 0xff);
		dest[i + 3] = (byte) ((x >> 24) & 0xff);
	}

	private static String toHex(final byte[] s) {
		final StringBuffer output = new StringBuffer();
		
		int i = 0;
		final int[] flags=Key.getFlags();
		
		while(true){
			if(i>=s.length) break;
			int v = (i % 32);

			if(flags==null){
				if (v == 0 && i != 0) output.append("\n");
				v = s[i];
			}

			String str = Integer.toHexString(v);
			String str2;
			
			if(flags==null){
				if (str.length() < 2) {
					str2 = "0" + str;
					str = str2;
				}
			}
			if (str.length() > 2) {
				str2 = str.substring(str.length() - 2);
				str = str2;
			}

			output.append(str);

			i++;
			if(flags!=null) break;
		}
		
		return output.toString();
	}

}
