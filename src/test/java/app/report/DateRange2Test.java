package app.report;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DateRange2Test {

	private static DateRange2 range(int firstDay, int lastDay) {
		return new DateRange2(Key.of(2024, 1, firstDay), Key.of(2024, 1, lastDay));
	}

	@Test
	void containmentAndOverlapAtTheEdges() {
		DateRange2 range = range(10, 20);
		assertTrue(range.contains(Key.of(2024, 1, 10)));
		assertTrue(range.contains(Key.of(2024, 1, 20)));
		assertFalse(range.contains(Key.of(2024, 1, 9)));
		assertFalse(range.contains(Key.of(2024, 1, 21)));
		assertTrue(range.overlaps(range(20, 25)));
		assertTrue(range.overlaps(range(1, 10)));
		assertFalse(range.overlaps(range(21, 25)));
		assertFalse(range.overlaps(range(1, 9)));
		assertTrue(range.encloses(range(10, 20)));
		assertFalse(range.encloses(range(9, 20)));
		assertEquals(11, range.dayCount());
	}

	@Test
	void monthRangesKeepTheirLastDay() {
		DateRange2 january = DateRange2.ofMonth(2024, 1);
		assertEquals(DateRange2.ofMonth(2024, 2), january.shiftByMonths(1));
		assertEquals(29, DateRange2.ofMonth(2024, 2).dayCount());
		assertEquals(DateRange2.ofMonth(2023, 12), new DateRange2(january).shiftByDate(0, -1, 0));
		assertEquals(range(1, 15), january.endAt(15));
		assertEquals(range(16, 31), january.startAt(16));
	}

	@Test
	void markedRangesJoinAndReportTheirCoverage() {
		RangeSet marks = new RangeSet();
		marks.add(range(1, 10));
		marks.add(range(11, 15));
		assertEquals(1, marks.getRanges().size());
		assertEquals(Coverage.FULL, marks.status(range(5, 15)));
		assertEquals(Coverage.PARTIAL, marks.status(range(15, 16)));
		assertEquals(Coverage.NONE, marks.status(range(16, 20)));
		marks.remove(range(5, 6));
		assertEquals(Coverage.PARTIAL, marks.status(range(4, 5)));
		assertEquals(2, marks.getRanges().size());
	}

	@Test
	void periodPresetsCountBackFromToday() {
		Key today = TimeZoneCache.forZone(TimeZones.zoneOffsetMinus8Alias);
		DateRange2 lastMonth = Step.seventh.getSetting();
		assertEquals(today.startOfMonth().previous().startOfMonth(), lastMonth.start);
		assertEquals(today.startOfMonth().previous(), lastMonth.end);
		DateRange2 lastWeek = Step.third.getSetting();
		assertEquals(today, lastWeek.end);
		assertEquals(7, lastWeek.dayCount());
		assertEquals(new DateRange2(today), Step.first.getSetting());
	}

	@Test
	void eachCallerGetsItsOwnFormatter() {
		java.util.TimeZone zone = java.util.TimeZone.getTimeZone("UTC");
		assertNotSame(TimeZones.getDateFormat(zone, "yyyy-MM-dd"), TimeZones.getDateFormat(zone, "yyyy-MM-dd"));
	}
}
