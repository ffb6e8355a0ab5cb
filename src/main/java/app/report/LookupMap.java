/*
 * HashMap from localized message texts to replacement strings. The static block unpacks three keys
 * from a packed string in which each part follows its length. The constructor looks each key up
 * through Messages, mapping two of them to empty strings and one to a tab.
 */
package app.report;

import java.util.HashMap;

final class LookupMap extends HashMap<String,String> {

	private static final String[] entries;

	static {
		char[] _d;
		int packedIndex=0;

		final String packed = "";
		// each part is preceded by its length; the first length is fixed
		char partLength = '\u001c';
		int packedPosition = -1;
		String components[] = new String[3];
		final int packedLength = packed.length();
		while (true) {
			packedPosition++;
			_d = packed.substring(packedPosition, packedPosition+partLength).toCharArray();

			{
				int i=130;
				for (int h=0;h<_d.length;h++) {
					_d[h]^=(char)(h%7==0?203:h%7==1?93:h%7==2?147:h%7==3?71:h%7==4?177:h%7==5?250:162)^i;
				}
				components[packedIndex++] = new String(_d).intern();
			}

			// Skips past the part just read; the character reached is the next part's length, and
			// reaching the end stops the loop.
			if ((packedPosition+=partLength)>=packedLength)
				break;
			partLength = packed.charAt(packedPosition);
		}
		entries = components;
	}

	private static final long serialVersionUID = 1L;

	LookupMap() {
		put(Messages.getMessage(entries[1]), "");
		put(Messages.getMessage(entries[2]), "");
		put(Messages.getMessage(entries[0]), "\t");
	}
}
