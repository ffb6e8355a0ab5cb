package app.report;

import java.util.Map;

/**
 * The Request source's handler of one kind of report entry: the entry's report is
 * read with the slots of its table.
 */
final class FrameHandler implements Handler {
	private final Request owner;

	FrameHandler(Request owner) {
		this.owner = owner;
	}

	public void handle(Map collection, DateRange2 range, String[] names, UrlEntry entry) throws Exception {
		owner.processEntry(names, entry.getClassString(), collection, range, entry, Request.tableC);
	}
}
