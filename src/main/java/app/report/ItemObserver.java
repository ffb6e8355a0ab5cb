package app.report;

import java.util.Observable;
import java.util.Observer;

class ItemObserver implements Observer {

	private boolean active;

	final ResultListController owner;

	private static final String[] messages;

	// decode the packed string tables
	static {
		String[] strings = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunk = '\u000b';
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, Math.min(pos + chunk, packed.length())).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
				case 0:
					key = 231;
					break;
				case 1:
					key = 245;
					break;
				case 2:
					key = 204;
					break;
				case 3:
					key = 37;
					break;
				case 4:
					key = 237;
					break;
				case 5:
					key = 3;
					break;
				default:
					key = 196;
					break;
				}
				chars[i] = (char) (chars[i] ^ (210 ^ key));
			}
			strings[count++] = new String(chars).intern();
			if ((pos += chunk) >= packedLength) {
				break;
			}
			chunk = packed.charAt(pos);
		}
		packed = "";
		packedLength = packed.length();
		chunk = '\u001a';
		pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, Math.min(pos + chunk, packed.length())).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 7) {
				case 0:
					key = 231;
					break;
				case 1:
					key = 245;
					break;
				case 2:
					key = 204;
					break;
				case 3:
					key = 37;
					break;
				case 4:
					key = 237;
					break;
				case 5:
					key = 3;
					break;
				default:
					key = 196;
					break;
				}
				chars[i] = (char) (chars[i] ^ (32 ^ key));
			}
			strings[count++] = new String(chars).intern();
			if ((pos += chunk) >= packedLength) {
				break;
			}
			chunk = packed.charAt(pos);
		}
		messages = strings;
	}

	private ItemObserver(ResultListController p) {
		owner = p;
	}

	/**
	 * Logs the mode, stores it and registers this observer with the accrual
	 * of each page.
	 */
	public void setActive(boolean source) {
		boolean hasRules = AppContext.getRules() != null;
		StringBuilder builder = new StringBuilder();
		String text = messages[4];
		if (hasRules) {
			builder = builder.append(text);
			text = source ? messages[0] : "";
		}
		Log.logLine(builder.append(text).toString());
		active = source;
		for (Session2 page : AliasIndex.getInstance().listPages(false)) {
			BaseAccrual data = page.getAccrual();
			if (hasRules) {
				if (data != null) {
					data = page.getAccrual();
					data.addObserver(this);
				}
			} else {
				data.addObserver(this);
			}
			if (!hasRules) {
				break;
			}
		}
	}

	public void removeObservers(boolean source) {
		boolean hasRules = AppContext.getRules() != null;
		StringBuilder builder = new StringBuilder();
		String text = messages[2];
		if (hasRules) {
			builder = builder.append(text);
			text = source ? messages[0] : "";
		}
		Log.logLine(builder.append(text).toString());
		for (Session2 page : AliasIndex.getInstance().listPages(false)) {
			BaseAccrual data = page.getAccrual();
			if (hasRules) {
				if (data != null) {
					data = page.getAccrual();
					data.removeObserver(this);
				}
			} else {
				data.removeObserver(this);
			}
			if (!hasRules) {
				break;
			}
		}
	}

	/**
	 * Commits the owner's state when an accepted item does not match the
	 * owner's data source.
	 * 
	 * @param feed
	 * @param type
	 */
	public void update(Observable feed, Object type) {
		boolean hasRules = AppContext.getRules() != null;
		BaseAccrual reference = (BaseAccrual) type;
		boolean matched = reference.accepts(active);
		if (hasRules) {
			if (!matched) {
				return;
			}
			if (!hasRules) {
				owner.commitState();
				return;
			}
			matched = ResultListController.getDataSource(owner).matches(reference);
		}
		if (matched) {
			return;
		}
		Log.logLine(messages[3] + reference.getTitle()
				+ messages[1] + reference.getDetail());
		owner.commitState();
	}

	ItemObserver(ResultListController resultListController, ConstructorMarker marker) {
		this(resultListController);
	}
}
