package app.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The sources A to F (issue 13): their kinds in the catalogue after the start's
 * registerAll, and a new account of each refreshed for a period.
 */
class SourcesAtoFTest {

	/** the classes and the number of kinds each registers */
	static final Object[][] KINDS = { { "AccessRule2", 1 }, { "AccountSyncCommand", 1 }, { "ActionHandler", 1 }, { "ActionTask", 1 }, { "AffiliateLoginSession", 5 },
			{ "ArchiveEntry", 14 }, { "ArchiveLoader", 1 }, { "ArgTask", 1 }, { "ArgumentFilter", 1 }, { "BasicRule", 1 }, { "ExtendedRule", 1 },
			{ "BaseSyncTask", 11 }, { "ColumnLoader", 1 }, { "ConfigurableWidget", 1 }, { "CookieSession", 1 }, { "CounterImporter", 1 },
			{ "CounterSource", 1 }, { "CsvSheetLoader", 1 }, { "DateFieldValidator", 1 }, { "DateRangeRule", 1 }, { "Directive", 8 },
			{ "DocumentLoader", 1 }, { "EntryParser", 1 }, { "Equipment", 4 }, { "ExportAction3", 1 }, { "ExportTask", 1 }, { "FeedElement", 1 },
			{ "FeedLoader2", 1 }, { "FetchTask2", 1 }, { "FieldListReader", 1 }, { "FieldRule2", 5 }, { "FileStatsCheck", 1 }, { "FilterRule", 1 },
			{ "ForeignKeyTable", 6 }, { "all", 1 } };

	@BeforeAll
	static void start() throws Exception {
		if (System.getProperty("report.home") == null) {
			System.setProperty("report.home", Files.createTempDirectory("sourcesAF").toString());
		}
		Registry2.registerAll();
	}

	static List<Session2> kinds() {
		List<Session2> kinds = new ArrayList<Session2>();
		for (Iterator<Session2> it = Registry2.getInstance().definitionIterator(); it.hasNext();) {
			kinds.add(it.next());
		}
		for (Iterator<Session2> it = Registry2.getInstance().aliasIterator(); it.hasNext();) {
			kinds.add(it.next());
		}
		return kinds;
	}

	@Test
	void everyKindIsInTheCatalogueAndARefreshReportsItsAccountsFailure() {
		refreshEachKind(KINDS);
	}

	/** each class's kinds are in the catalogue, and a new account of each, refreshed, reports its failure */
	static void refreshEachKind(Object[][] expectedKinds) {
		List<Session2> kinds = kinds();
		for (Object[] expected : expectedKinds) {
			int found = 0;
			for (Session2 kind : kinds) {
				if (!kind.getClass().getSimpleName().equals(expected[0])) {
					continue;
				}
				found++;
				if (kind instanceof DatedEntity) {
					continue; // a child item: its figures come from its parent's run (e.g. SyncTask5)
				}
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
}
