package app.report;

import java.util.Map;

/**
 * Reads one kind of entry of a Request source's report page (the entry's link, the
 * names of its row) into the figures collected for a range.
 */
interface Handler {
	void handle(Map collection, DateRange2 range, String[] names, UrlEntry entry) throws Exception;
}
