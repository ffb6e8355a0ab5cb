package app.report;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The sources T to Z (issue 17): their kinds in the catalogue after the start's
 * registerAll, a new account of each refreshed for a period, and the row rules
 * their table readers rest on.
 */
class SourcesTtoZTest {

	/** the classes and the number of kinds each registers */
	static final Object[][] KINDS = { { "TableDescriptor", 22 }, { "TableFormatter", 1 }, { "TableFunction", 3 }, { "TableRecordLoader", 1 },
			{ "TableReportSource", 1 }, { "TableSheet", 1 }, { "TableStatsLoader", 1 }, { "TableSyncTask", 1 }, { "TallyImporter", 1 },
			{ "TickSensor", 1 }, { "TokenRule", 1 }, { "TotalsCounter", 1 }, { "TotalsRule", 1 }, { "TrialPlugin", 1 }, { "TrialRestriction", 1 },
			{ "UsageBillingTask", 1 }, { "UsageReport", 1 }, { "UsageSummaryReport", 1 }, { "UsageSyncTask", 1 } };

	@BeforeAll
	static void start() throws Exception {
		if (System.getProperty("report.home") == null) {
			System.setProperty("report.home", Files.createTempDirectory("sourcesTZ").toString());
		}
		Registry2.registerAll();
	}

	@Test
	void everyKindIsInTheCatalogueAndARefreshReportsItsAccountsFailure() {
		SourcesAtoFTest.refreshEachKind(KINDS);
	}

	@Test
	void rowsAreCutToTheirDateCountAndAmount() {
		TrialPlugin source = (TrialPlugin) Registry2.getInstance().create(TrialPlugin.class.getName() + '/');
		DateRange2 range = new DateRange2(Key.of(2024, 1, 1), Key.of(2024, 1, 31));
		// the middle cells are summed into one count; a dated cell (with '.' and '-') counts nothing
		assertArrayEquals(new String[] { "01.01.2024", "7", "12.50" },
				source.filterArgs(range, new String[] { "01.01.2024", "3", "4", "2024-01.5", "12.50" }));

		TableFunction function = (TableFunction) Registry2.getInstance().create(TableFunction.class.getName() + '/');
		// rows without a key are not read
		assertNull(function.filterArgs(range, new String[] { " ", "3" }));
		assertArrayEquals(new String[] { "1", "3" }, function.filterArgs(range, new String[] { "1", "3" }));
	}

	@Test
	void aPageWithoutTablesTalliesNothing() throws Exception {
		TrialPlugin source = (TrialPlugin) Registry2.getInstance().create(TrialPlugin.class.getName() + '/');
		UrlResource page = new ResourceFetcher2().parse(new Query("<p>none</p>"), new java.net.URL("http://127.0.0.1/"));
		assertFalse(source.tallyPage(page, new Attributes()));
	}
}
