package app.report;

import java.util.HashMap;
import java.util.Map;

/** ActionHandler's report with subtotals: the day rows above the subtotal row. */
final class SubtotalEvaluator extends Evaluator {

	SubtotalEvaluator(ActionHandler sensor) {
		super(sensor);
	}

	@Override
	public boolean evaluate(UrlResource resource, DateRange2 range) throws Exception {
		if (Config2.debug) {
			ActionHandler.applyD(resource, sensor, "");
		}
		Map rows = new HashMap();
		sensor.fillRows(range, resource, rows);
		ActionHandler.relayRowsC(sensor, range, rows);
		return true;
	}
}
