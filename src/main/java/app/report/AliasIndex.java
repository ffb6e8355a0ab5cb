package app.report;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The user's saved accounts, kept in the preferences. Pages are the accounts
 * (manual entries too); subpages the groups, which add up other accounts.
 * Observers hear of each change through an ItemEvent2.
 */
public final class AliasIndex extends Observable implements Dataset {

	private static final String PREFIX = "account.";

	private static AliasIndex instance;

	private final List<Session2> pages = new ArrayList<Session2>();

	private AliasIndex() {
	}

	public static synchronized AliasIndex getInstance() {
		if (instance == null) {
			Registry2.registerAll();
			instance = new AliasIndex();
			instance.load();
		}
		return instance;
	}

	/** reads the saved accounts of the registered kinds from the preferences */
	public synchronized void load() {
		pages.clear();
		int count = Integer.parseInt(Prefs.get(PREFIX + "count", "0"));
		for (int i = 0; i < count; i++) {
			String key = PREFIX + i + '.';
			Session2 account = Registry2.getInstance().create(Prefs.get(key + "kind", ""));
			if (account == null) {
				continue;
			}
			account.setName(Prefs.get(key + "name", account.getName()));
			account.setCredentials(Prefs.get(key + "user", ""), Prefs.get(key + "password", ""));
			account.setExtraValue(Prefs.get(key + "extra", ""));
			account.setType(Prefs.get(key + "type", account.getType()));
			account.setCode(Prefs.get(key + "code", account.getCode()));
			account.setComment(Prefs.get(key + "comment", null));
			account.setEnabled(Boolean.valueOf(Prefs.get(key + "enabled", "true")).booleanValue());
			Registry.setIds(account, Prefs.get(key + "ids", null));
			String day = Prefs.get(key + "date", null);
			if (day != null) {
				Key date = Key.valueOf(Short.parseShort(day));
				account.setDate(date.year, date.month, date.day);
			}
			pages.add(account);
		}
		setChanged();
		notifyObservers(new ItemEvent2(0, null));
	}

	/** writes the saved accounts to the preferences */
	public synchronized void save() {
		int old = Integer.parseInt(Prefs.get(PREFIX + "count", "0"));
		for (int i = 0; i < old; i++) {
			String key = PREFIX + i + '.';
			String[] fields = { "kind", "name", "user", "password", "extra", "type", "code", "comment", "enabled", "ids", "marks", "date" };
			for (int j = 0; j < fields.length; j++) {
				Prefs.remove(key + fields[j]);
			}
		}
		Prefs.put(PREFIX + "count", String.valueOf(pages.size()));
		for (int i = 0; i < pages.size(); i++) {
			Session2 account = pages.get(i);
			String key = PREFIX + i + '.';
			Prefs.put(key + "kind", account.getKindId());
			Prefs.put(key + "name", account.getName());
			Prefs.put(key + "user", account.getUsername());
			Prefs.put(key + "password", account.getPassword());
			Prefs.put(key + "extra", account.getExtraValue());
			Prefs.put(key + "type", account.getType());
			Prefs.put(key + "code", account.getCode());
			Prefs.put(key + "comment", account.getComment());
			Prefs.put(key + "enabled", String.valueOf(account.isEnabled()));
			Prefs.put(key + "ids", Registry.idsToString(account));
			Prefs.put(key + "marks", writeMarks(account));
			// a manual amount's day (the others' is today's, or their kind's)
			Prefs.put(key + "date", account instanceof ClockInstrument ? String.valueOf(account.getDate().index) : null);
		}
		Prefs.flush();
	}

	/** the account's marked ranges, as RangeSet writes them, in Base64 */
	private static String writeMarks(Session2 account) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			account.getMarks().write(out);
			out.close();
			return Base64.getEncoder().encodeToString(bytes.toByteArray());
		}
		catch (IOException e) {
			Log.logThrowable(e);
			return null;
		}
	}

	private static void readMarks(Session2 account, String text) {
		if (text.length() == 0) {
			return;
		}
		try {
			account.getMarks().read(new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text))));
		}
		catch (IOException e) {
			Log.logThrowable(e);
		}
	}

	/** adds (or replaces, by name) an account and saves the list */
	public void addPage(Session2 account) {
		addPage(account, true);
	}

	/** adds (or replaces) an account; saves the list now, or (false) when it is saved next */
	public void addPage(Session2 account, boolean save) {
		synchronized (this) {
			Session2 old = findPage(account.getPageName());
			if (old != null) {
				pages.set(pages.indexOf(old), account);
			}
			else {
				pages.add(account);
			}
			if (save) {
				save();
			}
		}
		setChanged();
		notifyObservers(new ItemEvent2(1, account));
	}

	public void removePage(String name) {
		Session2 account;
		synchronized (this) {
			account = findPage(name);
			if (account == null) {
				return;
			}
			pages.remove(account);
			save();
		}
		setChanged();
		notifyObservers(new ItemEvent2(2, account));
	}

	public synchronized Session2 findPage(String name) {
		for (Session2 account : pages) {
			if (account.getPageName().equals(name)) return account;
		}
		return null;
	}

	public void unregister(Observer observer) {
		deleteObserver(observer);
	}

	/** the accounts; with subpages, the groups too */
	public synchronized List<Session2> listPages(boolean withSubpages) {
		List<Session2> list = new ArrayList<Session2>();
		for (Session2 account : pages) {
			if (withSubpages || !(account instanceof SessionGroup)) list.add(account);
		}
		return list;
	}

	public Iterator<Session2> iteratePages() {
		return listPages(false).iterator();
	}

	public synchronized Iterator<Session2> iterateSubpages() {
		List<Session2> list = new ArrayList<Session2>();
		for (Session2 account : pages) {
			if (account instanceof SessionGroup) list.add(account);
		}
		return list.iterator();
	}

	public boolean hasPages() {
		return iteratePages().hasNext();
	}

	public boolean hasSubpages() {
		return iterateSubpages().hasNext();
	}

	/** the names of the accounts */
	public List names() {
		List<String> names = new ArrayList<String>();
		for (Session2 account : listPages(true)) {
			names.add(account.getPageName());
		}
		return names;
	}

	public Session2 getSession(String name) {
		return findPage(name);
	}

	public int getPageCount() {
		return listPages(false).size();
	}
}
