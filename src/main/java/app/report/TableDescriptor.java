package app.report;

import java.util.HashMap;

public class TableDescriptor extends TimedEntity {

	private String[] idColumns = { strings[21] };
	private String[] keyColumns = { strings[8] };
	private String[] valueColumns = { strings[65] };
	private String label;

	private static final String[] strings;

	// Unpacks the string table: each source holds a first chunk of fixed length,
	// followed by chunks prefixed with their own length.
	static {
		String[] decoded = new String[87];
		java.util.Arrays.fill(decoded, "");
		int count = 0;

		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\u001d';
		int pos = -1;
		do {
			pos++;
			decoded[count++] = unmask(source.substring(pos, Math.min(pos + chunkLength, sourceLength)), 84);
			pos += chunkLength;
			if (pos < sourceLength) {
				chunkLength = source.charAt(pos);
			}
		} while (pos < sourceLength);

		source = "";
		sourceLength = "".length();
		chunkLength = '\u0003';
		pos = -1;
		do {
			pos++;
			decoded[count++] = unmask(source.substring(pos, Math.min(pos + chunkLength, sourceLength)), 60);
			pos += chunkLength;
			if (pos < sourceLength) {
				chunkLength = source.charAt(pos);
			}
		} while (pos < sourceLength);

		strings = decoded;
	}

	private static String unmask(String chunk, int key) {
		int[] mask = { 7, 88, 109, 231, 214, 110, 47 };
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
		}
		return new String(chars).intern();
	}

	public static void registerDescriptors() {
		Registry2.register(new TableDescriptor(strings[56], strings[43], strings[30]));
		Registry2.register(new TableDescriptor(strings[58], strings[20], strings[34]));
		Registry2.register(new TableDescriptor(strings[23], strings[19], strings[5]));
		Registry2.register(new TableDescriptor(strings[81], strings[36], strings[15]));
		Registry2.register(new TableDescriptor(strings[70], strings[35], strings[7]));
		Registry2.register(new TableDescriptor(strings[61], strings[33], strings[82]));
		Registry2.register(new TableDescriptor(strings[39], strings[3], strings[18]));
		Registry2.register(new TableDescriptor(strings[63], strings[62], strings[38]));
		Registry2.register(new TableDescriptor(strings[49], strings[50], strings[41]));
		Registry2.register(new TableDescriptor(strings[28], strings[53], strings[73]));
		Registry2.register(new TableDescriptor(strings[51], strings[48], strings[47]));
		Registry2.register(new TableDescriptor(strings[55], strings[59], strings[74]));
		Registry2.register(new TableDescriptor(strings[80], strings[86], strings[10]));
		Registry2.register(new TableDescriptor(strings[13], strings[68], strings[76]));
		Registry2.register(new TableDescriptor(strings[84], strings[40], strings[25]));
		Registry2.register(new TableDescriptor(strings[60], strings[66], strings[24]));
		Registry2.register(new TableDescriptor(strings[0], strings[79], strings[46]));
		Registry2.register(new TableDescriptor(strings[54], strings[14], strings[42]));
		Registry2.register(new TableDescriptor(strings[16], strings[77], strings[27]));
		Registry2.register(new TableDescriptor(strings[67], strings[32], strings[72]));
		Registry2.register(new TableDescriptor(strings[4], strings[78], strings[57]));
		Registry2.register(new TableDescriptor(strings[75], strings[69], strings[71]));
	}

	private TableDescriptor(String propertyName, String propertyValue, String subjects) {
		super(propertyName);
		this.setLogin(propertyValue, strings[29], strings[17]);
		setCategory(subjects);
		setColumns(this.valueColumns, this.keyColumns, this.idColumns);

		addField(strings[6], "");
		addField(strings[44], strings[64]);

		setFlags((short) 0x02, (short) 0x04, (short) 0x08, (short) 0x100, (short) 0x400);
		setDescription(propertyValue + strings[1]);
	}

	@Override
	public UrlResource login() throws Exception {
		getFetcher().fetch(strings[26]);
		int mode = ControlFlags.primary();

		UrlResource res = super.login();

		if (mode != 0 || getName().equals(strings[61]) || getName().equals(strings[54])) {
			loadLabel();
		}

		return res;
	}

	@Override
	protected boolean processRows(DateRange2 listKey, UrlResource res) throws Exception {
		int mode = ControlFlags.secondary();
		if (getColumnTypes().length == 0) {
			applyFlags(res);
		}

		String[][] table = res.getTable(0, 0, strings[45]);

		HashMap<Key, Attributes> m = new HashMap<Key, Attributes>();

		for (int i = 1; i < table.length - 1; i++) {
			String[] row = table[i];

			Key k = Key.parse(row[0], getKeyColumn());
			if (mode == 0) {
				break;
			}
			if (listKey.contains(k)) {
				Attributes rowValues = MapUtil.getOrCreate(m, k);

				row[row.length - 1] = TextNormalizer.wrapEdges(row[row.length - 1]);

				fill(rowValues, row);
			}
		}

		record(listKey, m);
		return true;
	}

	private void applyFlags(UrlResource res) {
		HashMap<String, Integer> m = new HashMap<String, Integer>();
		m.put(strings[45], 0x01);
		m.put(strings[37], 0x02);
		m.put(strings[52], 0x04);
		m.put(strings[85], 0x08);
		m.put(strings[22], 0x08);
		m.put(strings[83], 0x08);
		m.put(strings[31], 0x100);
		m.put(strings[2], 0x400);

		String[] indexRow = res.findRowByKey(0, strings[45]);

		short[] shortSerieses = ItemSync.toShortIds(indexRow, m);

		setColumnTypes(this.idColumns[0], shortSerieses);
	}

	private void loadLabel() throws Exception {
		int mode = ControlFlags.secondary();
		UrlResource res;

		if (strings[54].equals(getName())) {
			res = getFetcher().fetch(strings[9]);
			if (mode == 0) {
				res = getFetcher().fetch(strings[12]);
			}
		} else {
			res = getFetcher().fetch(strings[12]);
		}

		UrlResource r4 = res;

		String[][] table = r4.findCell(1, 0, strings[11]).getNameGrid();

		String s = table[1][1];

		label = StringUtils2.substringInParens(s);

		setLabel(label);
	}

}
