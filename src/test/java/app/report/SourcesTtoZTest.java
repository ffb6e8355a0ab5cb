package app.report;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Iterator;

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
		for (Object[] expected : KINDS) {
			int found = 0;
			Iterator<Session2> definitions = Registry2.getInstance().definitionIterator();
			Iterator<Session2> aliases = Registry2.getInstance().aliasIterator();
			while (definitions.hasNext() || aliases.hasNext()) {
				Session2 kind = definitions.hasNext() ? definitions.next() : aliases.next();
				if (!kind.getClass().getSimpleName().equals(expected[0])) {
					continue;
				}
				found++;
				Session2 account = kind.newAccount();
				account.setCredentials("user", "pw");
				account.setPeriod(new DateRange2(Key.of(2024, 1, 30), Key.of(2024, 2, 1)));
				// the sites' addresses are hidden: the run ends where it would reach the site,
				// stores nothing and leaves the failure in the account's status
				account.perform();
				assertTrue(account.getDays().isEmpty(), (String) expected[0]);
				assertTrue(account.isExpired(), (String) expected[0]);
			}
			assertEquals(expected[1], found, (String) expected[0]);
		}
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
}
