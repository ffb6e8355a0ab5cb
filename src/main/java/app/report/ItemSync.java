package app.report;

import java.util.Map;

/**
 * Helpers the sources share while reading a site: a pause between requests,
 * and the lookup of named columns.
 */
public final class ItemSync {

	private ItemSync() {
	}

	/** waits between two requests to the same site */
	public static void pause() {
		pauseMillis(1000L);
	}

	public static void pauseMillis(long millis) {
		try {
			Thread.sleep(millis);
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** the index of the column of that name (case and spaces aside), or -1 */
	public static int indexOfName(String[] names, String name) {
		for (int i = 0; names != null && i < names.length; i++) {
			if (names[i] != null && names[i].trim().equalsIgnoreCase(name.trim())) {
				return i;
			}
		}
		return -1;
	}

	/** the code each name has in the map (0 for names it lacks) */
	public static short[] toShortIds(String[] names, Map codes) {
		short[] ids = new short[names.length];
		for (int i = 0; i < names.length; i++) {
			Object code = names[i] == null ? null : codes.get(names[i].trim());
			ids[i] = code instanceof Number ? ((Number)code).shortValue() : 0;
		}
		return ids;
	}
}
