/*
 * Checks how Prefs stores values and how periods are restricted without a licence. A value put
 * after a flush is lost on reload. A null or empty key is ignored on put and gives the default on
 * get. Putting null removes a key. Without a licence, a range may start no earlier than the first
 * day of the month before the current day, taken in a fixed zone.
 */
package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules under the start and the period tabs: the preferences file, hidden
 * keys, and the licence restriction of the periods.
 */
class PrefsAndLicenceTest {

	@BeforeAll
	static void home() throws Exception {
		if (System.getProperty("report.home") == null) {
			System.setProperty("report.home", Files.createTempDirectory("report-test").toString());
		}
	}

	@Test
	void preferencesSurviveFlushAndReloadAndHiddenKeysNameNothing() {
		Prefs.put("view", "view.type");
		Prefs.put(null, "lost");
		// Both blank keys are ignored.
		Prefs.put("", "lost");
		Prefs.flush();
		// Only flushed values survive reload, so this change is lost.
		Prefs.put("view", "changed");
		Prefs.reload();
		assertEquals("view.type", Prefs.get("view", null));
		assertEquals("default", Prefs.get(null, "default"));
		assertEquals("default", Prefs.get("", "default"));
		Prefs.put("view", null);
		assertEquals("none", Prefs.get("view", "none"));
		assertTrue(Files.exists(Path.of(System.getProperty("report.home"), "prefs.properties")));
	}

	@Test
	void withoutLicenceOnlyTheCurrentAndPreviousMonthMayBeReported() {
		assertFalse(Licence.INSTANCE.isValid(false));
		assertTrue(Environment.INSTANCE.isRestricted());
		assertFalse(Environment.INSTANCE.check(false));
		Key today = TimeZoneCache.forZone(TimeZones.zoneOffsetMinus8Alias);
		Key first = today.shiftByDate(0, -1, 0).startOfMonth();
		assertTrue(Environment.INSTANCE.check(new DateRange2(first, today), false, null));
		// A start one day before the previous month's first day is refused.
		assertFalse(Environment.INSTANCE.check(new DateRange2(first.minusDays(1), today), false, null));
	}
}
