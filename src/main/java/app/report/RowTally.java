package app.report;

import java.util.HashMap;
import java.util.Map;

/** ActionHandler's report by day: one row per day in the report table. */
final class RowTally extends Evaluator {

	RowTally(ActionHandler sensor) {
		super(sensor);
	}

	@Override
	public boolean evaluate(UrlResource resource, DateRange2 range) throws Exception {
		if (Config2.debug) {
			ActionHandler.applyB(resource, sensor, "");
		}
		Map rows = new HashMap();
		sensor.fillRows(range, resource, rows);
		ActionHandler.relayRowsA(sensor, range, rows);
		return true;
	}
}
