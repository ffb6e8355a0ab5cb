package app.report;

import java.util.Map;

/**
 * Finds the columns of a report's header row: for each column, the figure
 * slot bits of the name it carries (0 for a column without a figure).
 */
public final class ColumnIndex {

	private ColumnIndex() {
	}

	public static short[] locate(String[] header, Map<String, Integer> slots) {
		short[] positions = new short[header.length];
		for (int i = 0; i < header.length; i++) {
			Integer bits = header[i] == null ? null : slots.get(header[i].trim());
			positions[i] = bits == null ? 0 : bits.shortValue();
		}
		return positions;
	}
}
