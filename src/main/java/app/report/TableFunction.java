package app.report;

import java.text.ParseException;
import java.util.HashMap;

public class TableFunction extends TimedEntity {
	private static final short[] paramCodesD = {};
	private static final short[] paramCodesC = {};
	private static final String[] strings;
	private String[] argNames;
	private String[] defaultArgs;
	private TableAccessor accessor;

	public static KeyValue2[] defaultBindings;
	public static KeyValue2[] extraBindings;
	private KeyValue2 handle;
	private int columnIndex;
	private static final short[] paramCodesA = {};
	private static final short[] paramCodesB = {};

	public static final void registerTypes() {
		Registry2.register(new TableFunction(strings[35], paramCodesA, null, new TableAccessor(strings[26], false, null)));

		Registry2.register(new TableFunction(strings[5], paramCodesD, extraBindings, new AlternateTableAccessor(strings[11], true, null)));

		Registry2.register(new TableFunction(strings[15], paramCodesB, extraBindings, new ExtendedTableAccessor(strings[25], true, null)));
	}

	public TableFunction(String type, short[] codes, KeyValue2[] bindings, TableAccessor input) {
		super(type);
		int[] stateTable = Request.getStateTable();
		this.argNames = new String[] { strings[13], strings[28] };
		this.defaultArgs = new String[] { "", strings[12] };
		this.accessor = input;

		setLogin("", strings[21], strings[1]);

		if (stateTable != null) {
			setCategory(strings[36]);

			if (null != bindings) {
				setOptions(strings[22], bindings);
			}
		}

		boolean matched = this.getName().equals(strings[15]);
		if (stateTable != null) {
			if (matched) {
				this.setFlags((short) 4);
			}

			this.setColumns(this.argNames, this.defaultArgs);
			matched = type.equals(strings[15]);
		}

		if (stateTable != null) {
			if (matched) {
				this.setTable(0, 1, strings[3]);
				if (stateTable != null) {
					this.setColumnTypes("", codes);
					return;
				}
			}

			matched = type.equals(strings[5]);
		}

		if (stateTable != null) {
			if (!matched) {
				matched = type.equals(strings[35]);
			}
		}

		if (!matched) {
			this.setTable(0, 2, strings[10]);
			this.setColumnTypes("", codes);
			return;
		}

		this.setTable(0, 1, strings[10]);
		if (stateTable == null) {
			this.setTable(0, 2, strings[10]);
		}

		this.setColumnTypes("", codes);
	}

	@Override
	public void reset() {
		int[] stateTable = Request.getStateTable();
		if (stateTable != null) {
			if (this.accessor.requiresChoice()) {
				this.setDefaultCode(this.getOptions()[0].getKey());
			}

			super.reset();
			this.handle = this.resolveBinding();
			Log.logLine(this.accessor.getBasePath(this.handle) + strings[17]);
		}

		this.setTitle(this.accessor.getBasePath(this.handle) + strings[2]);
	}

	// the binding the account has chosen (its code), or null
	private KeyValue2 resolveBinding() {
		KeyValue2[] options = this.getOptions();
		int index = options == null ? -1 : KeyValue2.indexOfKey(options, this.getCode());
		return index < 0 ? null : options[index];
	}

	@Override
	public UrlResource login() throws Exception {
		this.baseUrl = this.accessor.getQuery(this.handle);
		int[] stateTable = Request.getStateTable();
		UrlResource result = super.login();
		if (stateTable == null || this.accessor.isPerDate(this.handle)) {
			this.resolveColumn();
		}

		return result;
	}

	private void resolveColumn() throws Exception {
		ItemSync.pause();
		UrlResource resource = this.getFetcher().fetch(this.accessor.getBasePath(this.handle) + strings[14]);
		if (Config2.debug) {
			CalendarRule.dump(resource, this, strings[38]);
		}

		String columnName = resource.getTextAt(0, 0, strings[7], 1, -1);
		this.columnIndex = this.parser.locateUnit(columnName);
	}

	@Override
	public boolean process(UrlResource resource, DateRange2 range) throws Exception {
		int[] stateTable = Request.getStateTable();
		boolean perDate = this.accessor.isPerDate(this.handle);
		if (stateTable != null) {
			if (perDate) {
				perDate = this.applyRange(range);
			} else {
				perDate = super.process(resource, range);
			}
		}

		return perDate;
	}

	private boolean applyRange(DateRange2 range) throws Exception {
		int[] stateTable = Request.getStateTable();
		Key minKey = range.start;

		while (minKey.isOnOrBefore(range.end)) {
			boolean missing = this.accepts(new DateRange2(minKey));
			if (stateTable == null) {
				return missing;
			}

			if (missing) {
				ItemSync.pause();
				UrlResource metadata;
				if (this.getName().equals(strings[15])) {
					metadata = this.getFetcher().fetch(strings[20] + minKey + strings[9] + minKey + strings[18]);
				} else {
					metadata = this.getFetcher().fetch(this.accessor.getBasePath(this.handle) + strings[24] + minKey.day + strings[39] + minKey.month + strings[31] + minKey.year + strings[29] + minKey.day + strings[30] + minKey.month + strings[4] + minKey.year + strings[23]);
				}

				if (Config2.debug) {
					CalendarRule.dump(metadata, this, strings[42]);
				}

				this.accumulate(metadata, minKey);
			}

			minKey = minKey.next();
			if (stateTable == null) {
				break;
			}
		}

		return true;
	}

	private void accumulate(UrlResource resource, Key min) {
		Attributes summary = new Attributes();
		int[] stateTable = Request.getStateTable();
		String[] tuples = resource.getValueAt(0, strings[0], 1).split(strings[40]);

		int i = 0;

		while (i < tuples.length) {
			String tuple = tuples[i];
			double cost = this.parser.parseDouble(tuple);
			this.parser.getWeightMap().reset();
			double computed = Calculator.convert(cost, this.parser.locateUnit(tuple), this.columnIndex, min);
			summary.weight += this.parser.round(computed + Calculator.offsets[this.columnIndex]);
			++i;
			if (stateTable == null) {
				return;
			}
		}

		this.record(min, summary);
	}

	@Override
	protected boolean processRows(DateRange2 range, UrlResource resource) throws Exception {
		int[] stateTable = Request.getStateTable();
		boolean handled = this.getName().equals(strings[35]);
		if (stateTable != null) {
			if (!handled) {
				handled = this.getName().equals(strings[15]);
			}

			if (handled) {
				handled = this.scanRows(range, resource);
			} else {
				handled = super.processRows(range, resource);
			}
		}

		return handled;
	}

	private boolean scanRows(DateRange2 range, UrlResource resource) throws ParseException {
		HashMap result = new HashMap();
		int[] stateTable = Request.getStateTable();
		MethodTable descriptor = resource.findCell(0, 1, strings[34]);
		if (stateTable != null && null == descriptor) {
			descriptor = resource.findCell(0, 1, strings[3]);
		}

		if (stateTable != null && null == descriptor) {
			descriptor = resource.findCell(0, 1, strings[10]);
		}

		String[][] table = descriptor.getNameGrid();
		if (Config2.debug) {
			CalendarRule.dump(resource, this, strings[46] + range.end.month);
		}

		if (null != table) {
			boolean periodRows = this.getName().equals(strings[35]);
			if (stateTable != null && periodRows) {
				Key key = range.end;
				int i = 1;

				while (i < table.length) {
					Key period = Key.parse(key.format(strings[19]), strings[19]);
					boolean contained = range.contains(period);
					if (stateTable == null) {
						return contained;
					}

					if (contained) {
						Attributes summary = MapUtil.getOrCreate(result, period);
						summary.slot2 += NumberParser2.parseInt(table[i][1]);
						summary.slot4 += NumberParser2.parseInt(table[i][2]);
						summary.slot8 += NumberParser2.parseInt(table[i][3]);
						summary.weight += this.parser.parseDouble(table[i][6]);
						key = key.next();
					}

					++i;
					if (stateTable == null) {
						break;
					}
				}
			} else {
				// without the state table the first row is read as well
				int idIndex = stateTable != null || periodRows ? 1 : 0;

				while (idIndex < table.length - 1) {
					Key key = Key.of(range.end.year, range.end.month, Integer.parseInt(table[idIndex][0]));
					if (stateTable == null) {
						break;
					}

					if (range.contains(key)) {
						Attributes summary = MapUtil.getOrCreate(result, key);
						summary.slot2 += NumberParser2.parseInt(table[idIndex][1]);
						summary.weight += this.parser.parseDouble(table[idIndex][6]);
						summary.slot4 += NumberParser2.parseInt(table[idIndex][2]);
						summary.slot8 += NumberParser2.parseInt(table[idIndex][3]);
					}

					++idIndex;
				}
			}

			this.record(range, result);
		}

		return true;
	}

	@Override
	protected String[] filterArgs(DateRange2 range, String[] collection) {
		int[] stateTable = Request.getStateTable();
		String[] filtered = collection;
		if (stateTable != null) {
			if (filtered[0].trim().length() == 0) {
				return null;
			}

			filtered = super.filterArgs(range, collection);
		}

		return filtered;
	}

	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception {
		String templateName = this.accessor.getTemplateName(this.handle);
		if (null != templateName) {
			UrlFolder folder = this.createDescriptor();
			return new CookieTemplate[] { new CookieTemplate(templateName, folder.getProperties()) };
		}

		return super.getCookieTemplates();
	}

	private UrlFolder createDescriptor() throws Exception {
		UrlResource resource = this.getFetcher().fetch(this.accessor.getQuery(this.handle));
		UrlFolder folder = resource.findAttribute(strings[21]);
		folder.setPropertyValue(strings[21], this.getUsername());
		folder.setPropertyValue(strings[1], this.getPassword());
		return folder;
	}

	// decodes the string table from two length-prefixed chunks
	static {
		String[] decoded = new String[48];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\b';
		int index = -1;

		while (true) {
			index++;
			char[] chars = data.substring(index, Math.min(index + partLength, dataLength)).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 248;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 29;
					break;
				case 3:
					mask = 29;
					break;
				case 4:
					mask = 196;
					break;
				case 5:
					mask = 157;
					break;
				default:
					mask = 81;
					break;
				}

				chars[j] = (char) (chars[j] ^ (39 ^ mask));
			}

			decoded[count++] = new String(chars).intern();
			if ((index += partLength) >= dataLength) {
				break;
			}

			partLength = data.charAt(index);
		}

		data = "";
		dataLength = data.length();
		partLength = '\u0005';
		index = -1;

		while (true) {
			index++;
			char[] chars = data.substring(index, Math.min(index + partLength, dataLength)).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 248;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 29;
					break;
				case 3:
					mask = 29;
					break;
				case 4:
					mask = 196;
					break;
				case 5:
					mask = 157;
					break;
				default:
					mask = 81;
					break;
				}

				chars[j] = (char) (chars[j] ^ (73 ^ mask));
			}

			decoded[count++] = new String(chars).intern();
			if ((index += partLength) >= dataLength) {
				break;
			}

			partLength = data.charAt(index);
		}

		strings = decoded;
		defaultBindings = new KeyValue2[] { new KeyValue2(strings[16], strings[8], strings[27]), new KeyValue2(strings[43], strings[41], strings[27]), new KeyValue2(strings[44], strings[47], strings[37]), new KeyValue2(strings[32], strings[6], strings[37]) };
		extraBindings = new KeyValue2[] { new KeyValue2(strings[16], strings[45]), new KeyValue2(strings[43], strings[33]) };
	}
}
