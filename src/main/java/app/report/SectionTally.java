package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/** ActionHandler's report in sections: one table per section, its rows by day. */
final class SectionTally extends Evaluator {

	SectionTally(ActionHandler sensor) {
		super(sensor);
	}

	@Override
	public boolean evaluate(UrlResource resource, DateRange2 range) throws Exception {
		if (Config2.debug) {
			ActionHandler.applyC(resource, sensor, "");
		}
		Map rows = new HashMap();
		MethodTable[] tables = resource.getTables();
		for (int t = 0; t < tables.length; t++) {
			String[][] table = tables[t].getNameGrid();
			for (int i = 1; i < table.length - 1; i++) {
				try {
					sensor.addRow(range, rows, table[i]);
				}
				catch (ParseException e) {
					// not a row of a day
				}
			}
		}
		ActionHandler.relayRowsB(sensor, range, rows);
		return true;
	}
}
