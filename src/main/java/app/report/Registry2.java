package app.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The catalogue of source kinds: each source registers one object per kind
 * it offers; a new account of a kind is a copy of that object.
 */
public final class Registry2 {

	private static final Registry2 instance = new Registry2();

	private final List<Session2> definitions = new ArrayList<Session2>();
	private final List<Session2> aliases = new ArrayList<Session2>();
	private boolean started;

	private Registry2() {
	}

	public static Registry2 getInstance() {
		return instance;
	}

	/** adds a kind; kinds with an alias are listed apart */
	public static void register(Session2 kind) {
		synchronized (instance) {
			// a kind whose id an earlier kind has (one class, one name) is told apart by its place
			int index = 0;
			while (instance.find(kind.getKindId()) != null) {
				kind.setKindIndex(++index);
			}
			(kind.getAlias() == null ? instance.definitions : instance.aliases).add(kind);
		}
	}

	/**
	 * Registers the kinds of every source once: calls each source's static
	 * register method. The start calls it before the saved accounts load.
	 */
	public static synchronized void registerAll() {
		if (instance.started) {
			return;
		}
		instance.started = true;
		register(new ClockInstrument(ClockInstrument.class.getSimpleName()));
		register(new AccessRule2());
		register(new AccountSyncCommand());
		register(new ActionHandler());
		ActionTask.start();
		AffiliateLoginSession.registerAll();
		ArchiveEntry.registerAll();
		register(new ArchiveLoader());
		ArgTask.register();
		BaseRule2.registerRules();
		BaseSyncTask.registerTasks();
		register(new ArgumentFilter());
		register(new ColumnLoader());
		register(new ConfigurableWidget());
		register(new CookieSession());
		register(new CounterImporter());
		register(new CounterSource());
		register(new CsvSheetLoader());
		register(new DateFieldValidator());
		register(new DateRangeRule());
		Directive.registerAll();
		register(new DocumentLoader());
		register(new EntryParser());
		Equipment.registerItems();
		register(new ExportAction3());
		register(new ExportTask());
		register(new FeedElement());
		register(new FeedLoader2());
		register(new FetchTask2());
		register(new FieldListReader());
		FieldRule2.registerRules();
		register(new FileStatsCheck());
		register(new FilterRule());
		ForeignKeyTable.registerAll();
		register(new all());
		DatedEntry.registerEntries();
		GridCellRule.registerDefaults();
		register(new HttpLoader());
		register(new HttpPostTask());
		HttpRuleHandler.registerRules();
		register(new HttpSession());
		ItemDefinition.registerAll();
		register(new KeywordRule());
		register(new LedgerImporter());
		LegacyAccountHandler.register();
		LegacyDateSettings.register();
		LegacyRecordCheck.registerInstances();
		register(new LineStatsParser());
		register(new LinkCheckRule());
		ListingScraper.start();
		register(new LoginRequest());
		Marker.registerAll();
		register(new ModifierRemapper());
		ModuleBuildTask.registerAll();
		OptionEntry.registerDefaults();
		register(new s.PageCollector());
		register(new PageCrawler());
		register(new PageCrawler2());
		register(new PageCrawler3());
		register(new PageCrawler7());
		register(new PageCrawler8());
		register(new PageLinkRule());
		register(new PageLoader());
		register(new PageParser());
		register(new PageScraper());
		register(new PageSpider());
		register(new ParamReport());
		register(new ParameterFlagsFilter());
		register(new PatchRunner());
		register(new PathFilter());
		register(new PostClient());
		ProbeTask2.registerDefaults();
		register(new ReportDownloader2());
		QueryRule.register();
		register(new QueryStatsNode());
		register(new QueryTask());
		register(new RecipeParser());
		register(new RecordLoader2());
		register(new RefreshTask4());
		register(new RelationStats());
		register(new RemotePageLoader());
		RemotePageLoader2.registerAll();
		register(new RemoteQueryTask());
		RemoteResource.registerSource();
		register(new ReportBuilder2());
		register(new ReportChecker());
		register(new ReportExporter());
		register(new ReportImporter());
		register(new ReportLoader3());
		ReportLoader4.start();
		register(new ReportLoader6());
		ReportPage.register();
		register(new ReportParser());
		ReportQuery.registerAll();
		register(new ReportSheet3());
		register(new ReportTask());
		register(new ReportTask4());
		register(new ReportTask7());
		register(new ReportTotalsTask());
		Request.registerClasses();
		RequestCase.registerCases();
		register(new ResultFetcher());
		register(new s.RowAccumulator());
		register(new RowTotalsTask());
		RssRangeFetcher.registerAll();
		RuleEntry.registerAll();
		register(new RuleMatcher());
		register(new ScheduleLoader());
		register(new ScheduledSyncTask());
		register(new SchemaTask());
		register(new ScoreCalculator());
		register(new ScoreLoader());
		register(new ScoreReader());
		register(new ScoreRule());
		register(new ScoreScreen());
		register(new ScoreTask());
		register(new SearchFetcher());
		register(new SegmentScanner());
		register(new ServerSettings());
		SessionClient.registerHandlers();
		register(new SessionLogin2());
		ShellTask.register();
		register(new SignedRequest());
		register(new SiteCrawler());
		register(new SourceMetricsTask());
		StatCalculator.registerDefaults();
		StatTable.registerDefaults();
		register(new StatsExporter());
		StatsLoader2.registerDefaults();
		register(new StatsReportTask());
		register(new StatsRule2());
		register(new StatsTask());
		register(new StatsTask3());
		StatsTask4.register();
		StringTable.register();
		register(new StyleLengthHandler());
		register(new SummaryCalculator());
		register(new SummaryReport());
		register(new SummaryReport2());
		register(new SummaryReport3());
		register(new SummaryTable());
		register(new SummaryTable2());
		register(new SummaryView());
		register(new SyncTask5());
		SyncTask6.registerTypes();
		register(new AdSenseReporter());
		TableDescriptor.registerDescriptors();
		register(new TableFormatter());
		TableFunction.registerTypes();
		register(new TableRecordLoader());
		register(new sources.TableReportSource());
		register(new TableSheet());
		TrialPlugin.register();
		TrialRestriction.launch();
		register(new TableStatsLoader());
		register(new TableSyncTask());
		register(new TallyImporter());
		register(new TickSensor(TickSensor.class.getSimpleName()));
		register(new TokenRule());
		register(new TotalsCounter());
		register(new TotalsRule());
		register(new UsageBillingTask());
		register(new UsageReport());
		register(new UsageSummaryReport());
		register(new UsageSyncTask());
	}

	public Iterator<Session2> definitionIterator() {
		return new ArrayList<Session2>(definitions).iterator();
	}

	public Iterator<Session2> aliasIterator() {
		return new ArrayList<Session2>(aliases).iterator();
	}

	/** the kind of that name, alias or kind id, or null */
	public synchronized Session2 find(String name) {
		for (Session2 kind : definitions) {
			if (name.equals(kind.getName()) || name.equals(kind.getKindId())) return kind;
		}
		for (Session2 kind : aliases) {
			if (name.equals(kind.getName()) || name.equals(kind.getAlias()) || name.equals(kind.getKindId())) return kind;
		}
		return null;
	}

	/** a new account of the named kind (name or kind id), or null when no such kind is registered */
	public Session2 create(String kindName) {
		Session2 kind = find(kindName);
		return kind == null ? null : kind.newAccount();
	}
}
