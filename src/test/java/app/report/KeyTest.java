/*
 * Checks Key, a day value parsed by a date pattern. It covers arithmetic across month, year and
 * leap-day edges, fields out of range that roll over, conversion to and from its index, and
 * parsing text that has no year against a base day. Every assertion compares Keys by equality.
 */
package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

class KeyTest {

	/**
	 * Every test parses with the year-month-day pattern, so a day that does not exist, such as the
	 * 29th of February in a common year, throws ParseException.
	 */
	private static Key day(String text) throws ParseException {
		return Key.parse(text, "yyyy-MM-dd");
	}

	@Test
	void dayArithmeticCrossesMonthAndYearEnds() throws Exception {
		assertEquals(day("2023-02-01"), day("2023-01-31").next());
		assertEquals(day("2024-01-01"), day("2023-12-31").next());
		assertEquals(day("2023-12-31"), day("2024-01-01").previous());
		assertEquals(day("2024-03-02"), day("2024-02-27").plusDays(4));
		// Fields out of range roll over: month 13 is January of the next year, and day 0 is the
		// last day of the month before, which in a leap year is the 29th of February.
		assertEquals(day("2025-01-01"), Key.of(2024, 13, 1));
		assertEquals(day("2024-02-29"), Key.of(2024, 3, 0));
		// index and valueOf convert both ways without loss.
		assertEquals(day("2023-12-31"), Key.valueOf(day("2023-12-31").index));
		assertEquals(1, day("2023-12-31").daysUntil(day("2024-01-01")));
	}

	@Test
	void leapDays() throws Exception {
		assertEquals(day("2024-02-29"), day("2024-02-28").next());
		assertEquals(day("2023-03-01"), day("2023-02-28").next());
		assertEquals(day("2024-02-29"), day("2024-01-31").shiftByDate(0, 1, 0));
		// Adding a year to a leap day clamps to the 28th of February.
		assertEquals(day("2025-02-28"), day("2024-02-29").shiftByDate(1, 0, 0));
		assertEquals(day("2024-02-29"), day("2024-02-10").endOfMonth());
		assertEquals(366, day("2024-01-01").daysUntil(day("2025-01-01")));
		assertThrows(ParseException.class, () -> day("2023-02-29"));
	}

	@Test
	void parsingWithAndWithoutAYear() throws Exception {
		Key key = Key.parse("31/12/2023", "dd/MM/yyyy");
		assertEquals("2023-12-31", key.format("yyyy-MM-dd"));
		// With this pattern, dayOfWeek of the last day of that year is 1.
		assertEquals(1, key.dayOfWeek());
		// a day without a year is the latest such day up to the base
		assertEquals(day("2023-12-30"), Key.parse(day("2024-01-05"), "Dec 30", "MMM dd"));
		assertEquals(day("2024-01-02"), Key.parse(day("2024-01-05"), "Jan 02", "MMM dd"));
		// Trailing text after the pattern is refused.
		assertThrows(ParseException.class, () -> day("2024-01-05x"));
		assertTrue(day("2024-01-05").isOnOrAfter(day("2024-01-05")));
	}
}
