package app.report;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

/**
 * The base of every source and the account object: one kind of web account
 * (its settings, login and the hooks that read its pages) and, as an instance
 * the user keeps, its credentials and its per-day figures (Attributes per Key).
 * The run logs in, hands each range of the period to the source's hooks and
 * stores what they record.
 */
public abstract class Session2 implements Cloneable {

	// ---- the kind (set by the source's constructor) ----

	private final String kindName;
	private int kindIndex;
	private String alias;
	private String title;
	private String category = "";
	private String description = "";
	protected String label;
	private int kindCode;

	/** the login page and the names of its user and password fields */
	protected String baseUrl;
	private String userField;
	private String passwordField;
	private String extraLabel;

	/** the counters (Attributes slots) and weight this kind fills */
	private short bits;

	private String keyColumn;
	private short[] columnCodes = new short[0];
	private String[][] columns = new String[0][];

	private String optionsLabel;
	private KeyValue2[] options;
	private String mode = "";
	private String pattern = "";
	private TimeZone timeZone = TimeZone.getDefault();

	protected boolean constant;
	protected boolean enabledFlag = true;

	// ---- the account (the user's settings) ----

	private String name;
	private String username = "";
	private String password = "";
	private String extraValue = "";
	private String type = "";
	private String code = "";
	private Key date;
	private boolean editable = true;
	private int[] ids = new int[0];
	private int index = -1;

	// ---- the run ----

	protected NumericParser parser;
	private ResourceFetcher2 fetcher;
	private DateRange2 period;
	private BaseAccrual accrual;
	private Map<Key, Attributes> store = new TreeMap<Key, Attributes>();
	private Set<Key> recorded = new HashSet<Key>();
	private List<DateRange2> done = new ArrayList<DateRange2>();
	private RangeSet marks = new RangeSet();
	private String status = "";
	private String comment;
	private boolean refreshed;

	private static int[] flags;

	protected Session2(String title) {
		this.kindName = title;
		this.name = title;
		this.parser = new NumericParser(this);
	}

	// ==== kind settings, called by the sources' constructors ====

	public String getDisplayName() {
		return kindName;
	}

	/**
	 * What tells the kind apart in the catalogue: its class and its name, and
	 * after them how many kinds were registered before it under the same two.
	 */
	public String getKindId() {
		String id = getClass().getName() + '/' + kindName;
		return kindIndex == 0 ? id : id + '#' + kindIndex;
	}

	/** the kind's place among the kinds of its class and name (Registry2 sets it) */
	void setKindIndex(int kindIndex) {
		this.kindIndex = kindIndex;
	}

	/** another name the kind is found under */
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/** a new account of this kind: a copy with no credentials and no figures */
	public Session2 newAccount() {
		try {
			Session2 account = (Session2)clone();
			account.username = "";
			account.password = "";
			account.extraValue = "";
			account.ids = new int[0];
			account.fetcher = fetcher instanceof DelayedLoader ? ((DelayedLoader) fetcher).copy() : null;
			account.accrual = null;
			account.period = null;
			account.store = new TreeMap<Key, Attributes>();
			account.recorded = new HashSet<Key>();
			account.done = new ArrayList<DateRange2>();
			account.marks = new RangeSet();
			account.bindings = new RuleSet[bindings.length];
			account.parser = new NumericParser(account);
			account.applyDefaults();
			return account;
		}
		catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getTitle() {
		return title != null ? title : kindName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLabel() {
		return label != null ? label : getTitle();
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getKindCode() {
		return kindCode;
	}

	public void setLevel(int kindCode) {
		this.kindCode = kindCode;
	}

	/**
	 * The login form: the page to post to and the names of its user and
	 * password fields.
	 */
	public void setLogin(String url, String userField, String passwordField) {
		this.baseUrl = url;
		this.userField = userField;
		this.passwordField = passwordField;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String url) {
		this.baseUrl = url;
	}

	public String getUserLabel() {
		return userField != null ? userField : Messages.getMessage("");
	}

	public String getPasswordLabel() {
		return passwordField;
	}

	/** a third credential (an account id, a site) with its label */
	public void setExtraField(String label) {
		this.extraLabel = label;
	}

	public boolean hasExtraField() {
		return extraLabel != null;
	}

	public String getExtraLabel() {
		return extraLabel;
	}

	public void addBits(short bits) {
		this.bits |= bits;
	}

	public void setFlags(short... bits) {
		for (int i = 0; i < bits.length; i++) {
			this.bits |= bits[i];
		}
	}

	public boolean hasBits(short bits) {
		return (this.bits & bits) != 0;
	}

	public short getBits() {
		return bits;
	}

	/**
	 * The date pattern of a table's key column and the codes of its columns:
	 * code i names the slot (2..512) or the weight (1024, 2048) that column i
	 * adds to (0 and 1, the key column, add nothing).
	 */
	public void setColumnTypes(String keyColumn, short[] codes) {
		this.keyColumn = keyColumn;
		this.columnCodes = codes;
	}

	public short[] getColumnTypes() {
		return columnCodes;
	}

	public String getKeyColumn() {
		return keyColumn;
	}

	/** the labels of the columns the kind reads (one list per table) */
	public void setColumns(String[]... columns) {
		this.columns = columns;
	}

	public String[][] getColumns() {
		return columns;
	}

	/** adds the values of a table row to the slots its columns' codes name */
	public void fill(Attributes attributes, String[] row) {
		for (int i = 0; i < columnCodes.length && i < row.length; i++) {
			StatAdjuster.applyBonus(this, attributes, columnCodes[i], row[i]);
		}
	}

	public void setOptions(String label, KeyValue2[] options) {
		this.optionsLabel = label;
		this.options = options;
		if (options != null && options.length > 0 && code.length() == 0) {
			setCode(options[0].getKey());
		}
	}

	public boolean hasOptions() {
		return options != null && options.length > 0;
	}

	public String getOptionsLabel() {
		return optionsLabel;
	}

	public KeyValue2[] getOptions() {
		return options;
	}

	/** the key of the chosen option */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code == null ? "" : code;
	}

	/** the option an account takes while none is chosen */
	public void setDefaultCode(String code) {
		if (this.code.length() == 0) {
			setCode(code);
		}
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	// ==== the account ====

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	protected final String baseName() {
		return name;
	}

	/** the name the account is kept under */
	public String getPageName() {
		return getName();
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void setCredentials(String username, String password) {
		this.username = username == null ? "" : username;
		this.password = password == null ? "" : password;
	}

	public String getExtraValue() {
		return extraValue;
	}

	public void setExtraValue(String value) {
		this.extraValue = value == null ? "" : value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type == null ? "" : type;
	}

	protected final String baseType() {
		return type;
	}

	/** the day the account's entry is dated (today unless set) */
	public Key getDate() {
		if (date == null) {
			date = TimeZoneCache.forZone(getTimeZone());
		}
		return date;
	}

	public void setDate(int year, int month, int day) {
		date = Key.of(year, month, day);
	}

	/** whether the entry's amount counts as spent (negative) */
	public boolean isValid() {
		return false;
	}

	public boolean isScheduled() {
		return false;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEnabled() {
		return enabledFlag;
	}

	public void setEnabled(boolean enabled) {
		this.enabledFlag = enabled;
	}

	public int[] getIds() {
		return ids;
	}

	public void setIds(int[] ids) {
		this.ids = ids;
	}

	public boolean hasId(int id) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) return true;
		}
		return false;
	}

	public void removeId(int id) {
		int n = 0;
		int[] left = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] != id) left[n++] = ids[i];
		}
		int[] result = new int[n];
		System.arraycopy(left, 0, result, 0, n);
		ids = result;
	}

	/** the currency (Calculator's index) the account's amounts are in; -1 unknown */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public String toString() {
		return getName();
	}

	// ==== hooks the sources override ====

	/** false for the kinds that are not accounts of their own */
	public boolean isActive() {
		return true;
	}

	/** true for the kinds whose figures are fetched again for days that are due */
	public boolean isRepeatable() {
		return false;
	}

	/** whether the account takes part (what isEnabled() reads for kinds that answer it otherwise) */
	public boolean isVolatile() {
		return enabledFlag;
	}

	/** called before each run (and after the settings change) */
	public void reset() {
		status = "";
		refreshed = false;
		getAccrual();
	}

	/**
	 * Logs in: posts the credentials to the login form and returns the page
	 * that follows, which is handed to {@link #process(UrlResource, DateRange2)}.
	 */
	public UrlResource login() throws Exception {
		if (baseUrl == null) {
			return null;
		}
		if (userField == null) {
			UrlResource start = getFetcher().fetch(baseUrl);
			bindAll(start);
			return start;
		}
		KeyValue[] fields = new KeyValue[] {
			new KeyValue(userField, getUsername()),
			new KeyValue(passwordField, getPassword())
		};
		UrlResource page = getFetcher().fetch(baseUrl, fields, true);
		if (StringUtils.isNotEmpty(passwordField) && page.contains(passwordField)) {
			// the site shows its login form again: the credentials were refused
			throw new Exception(Messages.getMessage("login.failed") + ' ' + getName());
		}
		bindAll(page);
		return page;
	}

	/** the pages (with their parameters) to visit after logging in */
	public CookieTemplate[] getCookieTemplates() throws Exception {
		return urls.toArray(new CookieTemplate[urls.size()]);
	}

	/**
	 * Fetches and stores the figures of one range; the page is what
	 * {@link #login()} returned. Returns false when the range could not be read.
	 */
	public boolean process(UrlResource page, DateRange2 range) throws Exception {
		List<UrlResource> pages = new ArrayList<UrlResource>();
		String[][] fields = getColumns();
		for (int i = 0; i < bindings.length; i++) {
			if (bindings[i] == null) {
				continue;
			}
			setFields(bindings[i]);
			if (fields.length >= 3 && i < fields[2].length && fields[2][i] != null && fields[2][i].length() > 0) {
				bindings[i].set(fields[0][i], range.start.format(fields[2][i]));
				if (i < fields[1].length) {
					bindings[i].set(fields[1][i], range.end.format(fields[2][i]));
				}
			}
			pages.add(bindings[i].open(getFetcher()));
		}
		if (pages.isEmpty() && page != null) {
			pages.add(page);
		}
		return processPages(range, pages.toArray(new UrlResource[pages.size()]));
	}

	/** reads the pages fetched for a range (base: each page's rows) */
	public boolean processPages(DateRange2 range, UrlResource[] pages) throws Exception {
		boolean ok = pages.length > 0;
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] != null) {
				ok &= processRows(range, pages[i]);
			}
		}
		if (ok) {
			advance(range);
		}
		return ok;
	}

	/** reads the figures of one fetched page of a range (base: the rows of the table setTable locates) */
	protected boolean processRows(DateRange2 range, UrlResource page) throws Exception {
		String[][] table = getTable(page);
		if (table == null) {
			// no table located: the page's figures are the range's sum
			Attributes sum = new Attributes();
			if (tableMarker != null || !tallyPage(page, sum)) {
				return false;
			}
			record(range, sum);
			return true;
		}
		Map<Key, Attributes> days = new HashMap<Key, Attributes>();
		for (int i = 1; i < table.length; i++) {
			String[] row = table[i];
			if (row != null && row.length > minColumns) {
				row = filterArgs(range, row);
				if (row != null) {
					try {
						addRow(range, days, row);
					}
					catch (ParseException e) {
						// a row that holds no day: a heading or a total
					}
				}
			}
		}
		record(range, days);
		return true;
	}

	/** reads the figures of one day's page (base: false) */
	public boolean accumulateStats(Key day, UrlResource page) throws Exception {
		return false;
	}

	/** defaults of a new account */
	public void applyDefaults() {
	}

	/** whether the run reads a range: some day of it is not kept yet, or is due again */
	public boolean accepts(DateRange2 range) {
		synchronized (store) {
			for (Key day = range.start; !day.isAfter(range.end); day = day.next()) {
				Attributes kept = store.get(day);
				if (kept == null || kept.isDue(day, getTimeZone()) && System.currentTimeMillis() - kept.getElapsedMillis() >= interval) {
					return true;
				}
			}
		}
		return false;
	}

	/** whether the figures of a day are kept */
	public boolean accepts(Key day) {
		return true;
	}

	/** the URL arguments of a range */
	protected String[] filterArgs(DateRange2 range, String[] args) {
		return args;
	}

	/** the lock the kind's accounts share */
	public Object getSentinel() {
		return getClass();
	}

	/** the accrual that computes this account's amounts per period */
	protected abstract BaseAccrual createTimer(String segmentId, TimeZone tz);

	// ==== the run ====

	/** the fetcher of the kind (a DelayedLoader paces the requests of its accounts) */
	public void setFetcher(ResourceFetcher2 fetcher) {
		this.fetcher = fetcher;
	}

	public ResourceFetcher2 getFetcher() {
		if (fetcher == null) {
			fetcher = new ResourceFetcher2();
		}
		return fetcher;
	}

	public DateRange2 getPeriod() {
		return period;
	}

	/** the account's accrual, made when first asked for (reset() asks for it before a run) */
	public BaseAccrual getAccrual() {
		if (accrual == null) {
			accrual = createTimer(getName(), getTimeZone());
		}
		return accrual;
	}

	/** the state of the account's accrual (0 before its first run) */
	public int getState() {
		return accrual == null ? 0 : accrual.getState();
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/** the user's note on the account */
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isRefreshed() {
		return refreshed;
	}

	public void setRefreshed(boolean refreshed) {
		this.refreshed = refreshed;
	}

	/** the key the account's figures are kept under */
	public String getKey() {
		return getPageName();
	}

	/**
	 * Runs the source over a period: logs in, hands each range to
	 * {@link #process(UrlResource, DateRange2)} and stores the figures.
	 */
	public synchronized boolean run(DateRange2 period) throws Exception {
		this.period = period;
		reset();
		recorded.clear();
		done.clear();
		Arrays.fill(bindings, null);
		UrlResource page = login();
		CookieTemplate[] templates = getCookieTemplates();
		for (int i = 0; templates != null && i < templates.length; i++) {
			KeyValue[] fields = templates[i].getAttributes();
			if (fields == null) {
				bindAll(getFetcher().fetch(templates[i].getName()));
			}
			else {
				bindAll(getFetcher().fetch(templates[i].getName(), fields));
			}
		}
		prepare(page);
		page = transform(getFetcher(), page);
		boolean ok = true;
		// the sites report by month: each month of the period is a range of its own
		for (Key start = period.start; !start.isAfter(period.end); ) {
			DateRange2 range = new DateRange2(start, Key.min(start.endOfMonth(), period.end));
			if (accepts(range)) {
				ok &= process(page, range);
			}
			start = range.end.next();
		}
		logout(page);
		refreshed = true;
		refresh();
		return ok;
	}

	/** hands the stored figures of the period to the accrual (and so to the results list) */
	public void refresh() {
		if (accrual != null && period != null) {
			accrual.update(evaluate(period, Calculator.currentMode()));
		}
	}

	/** takes the period of a setting (a period tab) */
	public void apply(Setting setting) {
		setPeriod(setting.getSetting());
		refresh();
	}

	/** whether the last run ended in an error */
	public boolean isExpired() {
		return status != null && status.length() > 0;
	}

	// ---- ranges the user marked (e.g. as paid) ----

	public void addItem(DateRange2 range) {
		marks.add(range);
	}

	public void removeItem(DateRange2 range) {
		marks.remove(range);
	}

	public RangeSet getMarks() {
		return marks;
	}

	/** whether the account's ranges can be marked: those with an amount */
	public boolean hasFlag() {
		return hasBits((short)(1024 | 2048));
	}

	public boolean getLimitFlag() {
		return !hasFlag();
	}

	/** the account whose marks a breakdown shows */
	public Session2 getLinkedSession() {
		return this;
	}

	public String getStyle() {
		return getLabel();
	}

	/** where the account is kept */
	public AliasIndex getStore() {
		return AliasIndex.getInstance();
	}

	/** runs the source over its current period */
	public void perform() {
		try {
			run(period);
		}
		catch (Exception e) {
			status = e.getMessage() != null ? e.getMessage() : e.toString();
			Log.logThrowable(e);
		}
	}

	public void setPeriod(DateRange2 period) {
		this.period = period;
	}

	// ==== the store ====

	/** stores the figures of one day */
	public void record(Key day, Attributes attributes) {
		if (!accepts(day)) {
			return;
		}
		synchronized (store) {
			Attributes kept = store.get(day);
			if (kept == null || recorded.add(day)) {
				recorded.add(day);
				store.put(day, attributes);
				attributes.touch();
			}
			else if (kept != attributes) {
				// a second page's figures of the day (the same object again: already counted)
				attributes.addTo(kept, (short)-1);
				kept.touch();
			}
		}
		applyDate(day, attributes);
	}

	/** called for each day stored */
	public void applyDate(Key day, Timed figures) {
	}

	/** stores the figures of a range, spread evenly over its days */
	public void record(DateRange2 range, Attributes total) {
		int days = range.dayCount();
		for (Key day = range.start; !day.isAfter(range.end); day = day.next()) {
			Attributes share = new Attributes();
			total.addScaled(share, (short)-1, 1.0 / days);
			record(day, share);
		}
	}

	/** stores the figures of the days of a map and marks the range read */
	public void record(DateRange2 range, Map<Key, Attributes> days) {
		for (Map.Entry<Key, Attributes> e : days.entrySet()) {
			record(e.getKey(), e.getValue());
		}
		advance(range);
	}

	/** marks a range as read */
	public void advance(DateRange2 range) {
		done.add(range);
	}

	public Attributes get(Key day) {
		synchronized (store) {
			return store.get(day);
		}
	}

	/** the sum of the stored figures of a range, its amount in the given currency (Calculator's index) */
	public Attributes evaluate(DateRange2 range, int unit) {
		Attributes sum = new Attributes();
		synchronized (store) {
			for (Map.Entry<Key, Attributes> e : store.entrySet()) {
				if (range.contains(e.getKey())) {
					double weight = sum.weight;
					e.getValue().addTo(sum, bits);
					sum.weight = weight + Calculator.convert(e.getValue().weight, getIndex(), unit, e.getKey());
				}
			}
		}
		return sum;
	}

	public NumericParser getNumericParser() {
		return parser;
	}

	/** the listeners a kind registers in its constructor (each holds its source) */
	public List<java.util.EventListener> getListeners() {
		return listeners;
	}

	private final List<java.util.EventListener> listeners = new ArrayList<java.util.EventListener>();

	// ==== form reports: the forms a run fills per range and the table it reads ====

	/** the request forms the run fills with the dates of each range (see setColumns) and sends */
	protected RuleSet[] bindings = new RuleSet[2];

	/** rows with no more cells than this are not read */
	protected int minColumns = 1;

	private int tableOffset;
	private int tableColumn;
	private String tableMarker;
	private String tablePattern;
	private long interval;
	private List<CookieTemplate> urls = new ArrayList<CookieTemplate>();
	private List<KeyValue> formFields = new ArrayList<KeyValue>();

	/** the table of the figures: the one whose cell (offset, column) reads marker */
	public void setTable(int offset, int column, String marker) {
		setTable(offset, column, marker, null);
	}

	/** the table of the figures, its key column read with the given date pattern */
	public void setTable(int offset, int column, String marker, String datePattern) {
		this.tableOffset = offset;
		this.tableColumn = column;
		this.tableMarker = marker;
		this.tablePattern = datePattern;
	}

	/** the rows of the table setTable locates in a page, or null */
	public String[][] getTable(UrlResource page) {
		return tableMarker == null ? null : page.getTable(tableOffset, tableColumn, tableMarker);
	}

	/** how long the figures of a day kept stay fresh before they are fetched again */
	public void setInterval(long millis) {
		this.interval = millis;
	}

	/** a field every report form the run sends carries, with this value (the site's report options) */
	public void addField(String name, String value) {
		// a field with no (readable) name can't be sent
		if (name != null && name.length() > 0) {
			formFields.add(new KeyValue(name, value));
		}
	}

	private void setFields(RuleSet form) {
		for (int i = 0; i < formFields.size(); i++) {
			form.set(formFields.get(i).getName(), formFields.get(i).getValue());
		}
	}

	/** a page to visit after logging in, whose report form the run fills */
	public void addUrl(String url) {
		urls.add(new CookieTemplate(url));
	}

	/** the form of a page the source fills: the one holding its first date field, else the first */
	public RuleSet bind(UrlResource page) {
		String[][] fields = getColumns();
		UrlFolder form = fields.length > 0 && fields[0].length > 0 ? page.findAttribute(fields[0][0]) : null;
		if (form == null && page.getAttributes().length > 0) {
			form = page.getAttribute(0);
		}
		return form == null ? null : new RuleSet(form);
	}

	/** fills a form with the dates of a range (the given date fields, formatted by their patterns), sends it and returns the answer */
	public UrlResource submit(RuleSet form, DateRange2 range, String[] startFields, String[] endFields, String[] datePatterns) throws Exception {
		setFields(form);
		for (int i = 0; i < startFields.length && i < datePatterns.length; i++) {
			if (datePatterns[i] != null && datePatterns[i].length() > 0) {
				form.set(startFields[i], range.start.format(datePatterns[i]));
				if (endFields != null && i < endFields.length) {
					form.set(endFields[i], range.end.format(datePatterns[i]));
				}
			}
		}
		return form.open(getFetcher());
	}

	/** a page as the source reads it (the sources that rewrite their pages call it; base: as fetched) */
	protected UrlResource rewrite(UrlResource page) throws Exception {
		return page;
	}

	/** the page the ranges are read from, reached from the login page (base: that page) */
	protected UrlResource transform(ResourceFetcher2 fetcher, UrlResource page) throws Exception {
		return page;
	}

	/** called by the run with the login page once every range is read (base: nothing) */
	protected void logout(UrlResource page) throws Exception {
	}

	/** called by the run with the login page once the pages after login are visited (base: binds its forms) */
	protected void prepare(UrlResource page) throws Exception {
		bindAll(page);
	}

	/** binds the forms of a page that hold the date fields of the forms not bound yet */
	protected void bindAll(UrlResource page) {
		String[][] fields = getColumns();
		for (int i = 0; page != null && fields.length > 0 && i < fields[0].length && i < bindings.length; i++) {
			if (bindings[i] == null && fields[0][i] != null) {
				UrlFolder form = page.findAttribute(fields[0][i]);
				if (form != null) {
					bindings[i] = new RuleSet(form);
				}
			}
		}
	}

	/** adds a table row to the figures of its day (the key column read by the table's date pattern); rows of other days are left */
	public void addRow(DateRange2 range, Map<Key, Attributes> days, String[] row) throws ParseException {
		Key day = Key.parse(row[0].trim(), tablePattern != null ? tablePattern : getKeyColumn());
		if (!range.contains(day)) {
			return;
		}
		Attributes figures = days.get(day);
		if (figures == null) {
			figures = new Attributes();
			days.put(day, figures);
		}
		fill(figures, row);
	}

	/** reads the pages fetched for one day and stores that day's figures */
	public boolean accumulateStats(Key day, UrlResource[] pages) throws Exception {
		Attributes figures = new Attributes();
		if (!tallyPages(pages, figures)) {
			return false;
		}
		record(day, figures);
		return true;
	}

	/** adds the rows of one day's pages to its figures (base: the rows of the located tables) */
	protected boolean tallyPages(UrlResource[] pages, Attributes figures) throws Exception {
		for (int p = 0; p < pages.length; p++) {
			if (pages[p] == null || !tallyPage(pages[p], figures)) {
				return false;
			}
		}
		return true;
	}

	/** adds the figures of one page to a sum (base: the rows of the located table) */
	protected boolean tallyPage(UrlResource page, Attributes figures) throws Exception {
		String[][] table = getTable(page);
		if (table == null) {
			return false;
		}
		for (int i = 1; i < table.length; i++) {
			if (table[i] != null && table[i].length > minColumns) {
				fill(figures, table[i]);
			}
		}
		return true;
	}


	/** the stored days */
	public Map<Key, Attributes> getDays() {
		return store;
	}

	// ==== child items: an account whose figures the run splits per site, channel or program (EntityHelpers) ====

	private Map<String, LinkTarget> linkTargets = new HashMap<String, LinkTarget>();

	/** the options (by key) that, when chosen for an account (getCode()), split its figures into child items */
	public void setLinkTargets(Map<String, LinkTarget> targets) {
		this.linkTargets = targets;
	}

	/** whether the run keeps child items for this account */
	public boolean hasLinkTarget() {
		return linkTargets.containsKey(getCode());
	}

	/** what the names of this account's child items begin with */
	public String getPrefix() {
		return getPageName() + '/';
	}

	/** the child item of that name (kept among the accounts), or null */
	public Session2 getEntry(String name) {
		Session2 entry = AliasIndex.getInstance().findPage(name);
		return entry instanceof DatedEntity ? entry : null;
	}

	/** keeps a new child item among the accounts; saved now or, with false, when the account list is saved next */
	public void register(String name, Session2 item, boolean save) {
		item.setName(name);
		item.reset();
		AliasIndex.getInstance().addPage(item, save);
	}

	/** this account's child items */
	public Iterator<Session2> values() {
		List<Session2> entries = new ArrayList<Session2>();
		for (Session2 account : AliasIndex.getInstance().listPages(true)) {
			if (account instanceof DatedEntity && account.getPageName().startsWith(getPrefix())) {
				entries.add(account);
			}
		}
		return entries.iterator();
	}

	/** whether the run reads a range, given whether the account's own figures need it: also when one of its child items' does */
	public boolean afterUpdate(DateRange2 range, boolean due) {
		if (due || !hasLinkTarget()) {
			return due;
		}
		for (Iterator<Session2> i = values(); i.hasNext();) {
			if (i.next().accepts(range)) {
				return true;
			}
		}
		return false;
	}

	/** the number of this account's child items */
	public int getEntryCount() {
		int count = 0;
		for (Iterator<Session2> i = values(); i.hasNext(); i.next()) {
			count++;
		}
		return count;
	}

	// ==== shared ====

	public static int[] flags() {
		return flags;
	}
}
