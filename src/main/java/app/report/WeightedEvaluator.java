/*
 * Takes a range's total from the bottom-right cell of the page's last table, parses it with the
 * sensor's parser and relays it for that range.
 */
package app.report;

/** ActionHandler's report of a range's total: the amount in the table's last (total) row. */
final class WeightedEvaluator extends Evaluator {

	WeightedEvaluator(ActionHandler sensor) {
		super(sensor);
	}

	@Override
	public boolean evaluate(UrlResource resource, DateRange2 range) throws Exception {
		if (Config2.debug) {
			ActionHandler.applyE(resource, sensor, "");
		}
		MethodTable[] tables = resource.getTables();
		if (tables.length == 0) {
			return false;
		}
		String[][] table = tables[tables.length - 1].getNameGrid();
		// A table needs at least a header row and a total row; a single row, or no table at all,
		// gives false and relays nothing.
		if (table.length < 2) {
			return false;
		}
		String[] total = table[table.length - 1];
		Attributes attrs = new Attributes();
		attrs.weight = ActionHandler.getStoreA(sensor).parse(total[total.length - 1]);
		ActionHandler.relayOptions(sensor, range, attrs);
		return true;
	}
}
