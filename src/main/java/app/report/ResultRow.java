package app.report;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the results table: a title row and the accounts below it, shown
 * when the group is open (flagged).
 */
public class ResultRow {
	private ColumnTableModel model;
	private String title;
	private List<Session2> entries = new ArrayList<Session2>();
	private boolean selectable;
	private boolean enabled;
	private boolean flagged;
	private boolean summary;
	private int kind;
	private Attributes totals = new Attributes();

	public void setModel(ColumnTableModel model) {
		this.model = model;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setEntries(List<Session2> entries) {
		this.entries = entries;
	}

	public List<Session2> getEntries() {
		return entries;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Opens (true) or closes the group.
	 */
	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public boolean isFlagged() {
		return flagged;
	}

	/**
	 * A summary group's title row shows the totals of its accounts.
	 */
	public void setSummary(boolean summary) {
		this.summary = summary;
	}

	public boolean isSummary() {
		return summary;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	/**
	 * The key that the group's open state is kept under.
	 */
	public int getKey() {
		return kind;
	}

	/**
	 * Adds up the figures of the group's accounts for the model's period.
	 */
	public void update() {
		Attributes sum = new Attributes();
		DateRange2 period = model == null ? null : model.getPeriod();
		if (period != null) {
			for (Session2 session : entries) {
				session.evaluate(period, (short) -1).addTo(sum, (short) -1);
			}
		}
		totals = sum;
	}

	public Attributes getTotals() {
		return totals;
	}

	/**
	 * Lets go of the accounts before the group is dropped.
	 */
	public void refresh() {
		totals = new Attributes();
	}

	/**
	 * Sets the period of the group's accounts.
	 */
	public void apply(Setting setting) {
		for (Session2 session : entries) {
			session.setPeriod(setting.getSetting());
		}
	}

	/**
	 * Clears the figures of the group's accounts.
	 */
	public void reset() {
		for (Session2 session : entries) {
			session.reset();
		}
		totals = new Attributes();
	}
}
