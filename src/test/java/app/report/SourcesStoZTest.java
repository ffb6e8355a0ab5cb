package app.report;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The sources S (issue 16): their kinds in the catalogue after the start's
 * registerAll, a new account of each refreshed for a period, and the rules
 * their readers rest on.
 */
class SourcesStoZTest {

	/** the classes and the number of kinds each registers */
	static final Object[][] KINDS = { { "ScheduleLoader", 1 }, { "ScheduledSyncTask", 1 }, { "SchemaTask", 1 }, { "ScoreCalculator", 1 },
			{ "ScoreLoader", 1 }, { "ScoreReader", 1 }, { "ScoreRule", 1 }, { "ScoreScreen", 1 }, { "ScoreTask", 1 }, { "SearchFetcher", 1 },
			{ "SegmentScanner", 1 }, { "SeriesItem", 1 }, { "ServerSettings", 1 }, { "SessionClient", 33 }, { "SessionLogin2", 1 },
			{ "ShellTask", 2 }, { "SignedRequest", 1 }, { "SiteCrawler", 1 }, { "SourceMetricsTask", 1 }, { "StatCalculator", 2 },
			{ "StatTable", 5 }, { "StatsExporter", 1 }, { "StatsLoader2", 5 }, { "StatsReportTask", 1 }, { "StatsRule2", 1 },
			{ "StatsTask", 1 }, { "StatsTask3", 1 }, { "StatsTask4", 5 }, { "StyleLengthHandler", 1 }, { "SummaryCalculator", 1 },
			{ "SummaryReport", 1 }, { "SummaryReport2", 1 }, { "SummaryReport3", 1 }, { "SummaryTable", 1 }, { "SummaryTable2", 1 },
			{ "SummaryView", 1 }, { "SyncTask5", 1 }, { "SyncTask6", 1 } };

	@BeforeAll
	static void start() throws Exception {
		if (System.getProperty("report.home") == null) {
			System.setProperty("report.home", Files.createTempDirectory("sourcesS").toString());
		}
		Registry2.registerAll();
	}

	@Test
	void everyKindIsInTheCatalogueAndARefreshReportsItsAccountsFailure() {
		SourcesAtoFTest.refreshEachKind(KINDS);
	}

	@Test
	void searchRowsLoseTheirSpacesFromTheFourthCellOn() {
		SearchFetcher source = new SearchFetcher();
		assertArrayEquals(new String[] { "a b", "b c", "c d", "12", "xy", "pq", "rs", "1234", "56,7" },
				source.filterArgs(null, new String[] { "a b", "b c", "c d", "1 2", "x y", "p q", "r s", "1 234", "5 6,7" }));
	}

	@Test
	void aDayRecordedAgainAsTheSameFiguresIsKeptOnceAndAnotherPagesFiguresAdd() {
		// SummaryReport3 records its day map after each page it reads into it
		Session2 account = new SummaryReport3().newAccount();
		DateRange2 range = new DateRange2(Key.of(2024, 1, 1), Key.of(2024, 1, 1));
		Map<Key, Attributes> days = new HashMap<Key, Attributes>();
		Attributes day = new Attributes();
		day.slot4 = 3;
		days.put(range.start, day);
		account.record(range, days);
		day.weight = 2.5;
		account.record(range, days);
		assertEquals(3, account.get(range.start).slot4);
		assertEquals(2.5, account.get(range.start).weight, 1e-9);

		Attributes secondPage = new Attributes();
		secondPage.slot4 = 4;
		account.record(range.start, secondPage);
		assertEquals(7, account.get(range.start).slot4);
	}
}
