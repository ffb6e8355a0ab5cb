package app.report;

import org.apache.commons.lang.StringUtils;

/**
 * The OptionEntry class registers a set of named options.
 * 
 */
public class OptionEntry extends TimedEntity {
	
	/** The string table. */
	private static final String [] strings;

	/** The labels. */
	private static final String [] labels;
	
	/** The keys. */
	private static final String [] keys;
	
	/** The values. */
	private static final String [] values;
	
	/** The codes applied to the first registered entry. */
	private static final short [] codesA;
	
	/** The codes applied to the other entries. */
	private static final short [] codesB;

	/**
	 * Class initializer.
	 */
	static {
		String[] table = new String[15];
		int count = readTable("", 13, 50, table, 0);
		readTable("", 19, 103, table, count);
		strings = table;
		labels = new String[] { strings[14] };
		keys = new String[] { strings[7] };
		values = new String[] { strings[9] };
		codesA = new short[] {  };
		codesB = new short[] {  };
	}

	/**
	 * Splits an encoded string into length-prefixed chunks and unmasks each
	 * chunk into the table.
	 *
	 * @param encoded the encoded string
	 * @param chunkLength the length of the first chunk
	 * @param seed the mask seed
	 * @param table the table to fill
	 * @param count the first free index of the table
	 * @return the next free index of the table
	 */
	private static int readTable(String encoded, int chunkLength, int seed, String[] table, int count) {
		int length = encoded.length();
		int pos = -1;
		while (true) {
			pos++;
			table[count++] = unmask(encoded.substring(pos, Math.min(pos + chunkLength, encoded.length())).toCharArray(), seed);
			pos += chunkLength;
			if (pos >= length) {
				return count;
			}
			chunkLength = encoded.charAt(pos);
		}
	}

	/**
	 * Unmasks one chunk of the string table.
	 *
	 * @param chars the masked characters
	 * @param seed the mask seed
	 * @return the interned string
	 */
	private static String unmask(char[] chars, int seed) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 141;
					break;
				case 1:
					mask = 85;
					break;
				case 2:
					mask = 114;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 56;
					break;
				case 5:
					mask = 121;
					break;
				default:
					mask = 93;
					break;
			}
			chars[i] ^= (char) (seed ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Registers the default entries.
	 */
	public static final void registerDefaults() {
		Registry2.register(new OptionEntry(strings[0], strings[11]));
		Registry2.register(new OptionEntry(strings[12], strings[10]));
		Registry2.register(new OptionEntry(strings[1], strings[5]));
	}
	
	/**
	 * Constructor to create OptionEntry object.
	 *
	 * @param n the name
	 * @param p the key prefix
	 */
	public OptionEntry(String n, String p) {
		super(n);
		baseUrl = p + strings[3];
		boolean b = ResourceCommand.getPhase() == 0;
		setLogin(baseUrl, strings[4], strings[13]);
		setColumns(labels, keys, values);
		Log.logLine(p + strings[6]);
		setTable(0, 0, strings[2]);
		if (!b) {
			setColumnTypes(getKeyColumn(), codesB);
		} else if (StringUtils.equals(getName(), strings[0])) {
			setColumnTypes(getKeyColumn(), codesA);
			if (!b) {
				setColumnTypes(getKeyColumn(), codesB);
			}
		} else {
			setColumnTypes(getKeyColumn(), codesB);
		}
		addUrl(baseUrl + strings[8]);
	}
}
