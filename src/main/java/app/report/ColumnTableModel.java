package app.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The model of the results table: the groups that the
 * {@link ResultListController} builds for the list mode, each followed by its
 * accounts while it is open, with their figures for the chosen period.
 */
public class ColumnTableModel extends AbstractTableModel {
	/** The breakdown row's figure that each column shows: -1, the one of its own index. */
	private static final int[] FIGURES = new int[ColumnPresets.columns.length];

	static {
		Arrays.fill(FIGURES, -1);
	}

	private final List<ResultRow> rows = new Vector<ResultRow>();
	private final List<Object> lines = new ArrayList<Object>();
	private ResultListController controller;
	private DateRange2 period;
	private int mode;
	private int sortIndex = -1;
	private boolean ascending = true;

	public void setController(ResultListController controller) {
		this.controller = controller;
	}

	public List<ResultRow> getRows() {
		return rows;
	}

	public DateRange2 getPeriod() {
		return period;
	}

	/**
	 * Takes the period whose figures are shown.
	 */
	public void setPeriod(DateRange2 period) {
		this.period = period;
		synchronized (rows) {
			for (ResultRow row : rows) {
				row.update();
			}
		}
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Builds the groups for a list mode (0: demo accounts, 1: accounts,
	 * 2: by kind, 3: by group) and shows them.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		if (controller != null) {
			synchronized (rows) {
				switch (mode) {
				case 1:
					controller.refreshFiltered();
					break;
				case 2:
					controller.refreshGrouped();
					break;
				case 3:
					controller.refreshRecords();
					break;
				default:
					controller.refresh();
					break;
				}
				for (ResultRow row : rows) {
					if (period != null) {
						for (Session2 session : row.getEntries()) {
							session.setPeriod(period);
						}
					}
					row.update();
				}
			}
		}
		setChanged(false);
	}

	/**
	 * Shows the rows anew, after they changed (true) or were built (false).
	 */
	public void setChanged(boolean changed) {
		rebuild();
	}

	private void rebuild() {
		lines.clear();
		synchronized (rows) {
			for (ResultRow row : rows) {
				lines.add(row);
				if (row.isFlagged()) {
					List<Session2> entries = new ArrayList<Session2>(row.getEntries());
					if (sortIndex >= 0) {
						Collections.sort(entries, new Comparator<Session2>() {
							public int compare(Session2 a, Session2 b) {
								int result = compareValues(valueOf(a, sortIndex), valueOf(b, sortIndex));
								return ascending ? result : -result;
							}
						});
					}
					lines.addAll(entries);
				}
			}
		}
		fireTableDataChanged();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static int compareValues(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Comparable && a.getClass() == b.getClass()) {
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareToIgnoreCase(b.toString());
	}

	public int getSortIndex() {
		return sortIndex;
	}

	/**
	 * Sorts the accounts of each group by a column.
	 */
	public void sortBy(int column) {
		sortIndex = column;
		rebuild();
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
		rebuild();
	}

	public int getRowCount() {
		return lines.size();
	}

	public int getColumnCount() {
		return ColumnPresets.columns.length;
	}

	public String getColumnName(int column) {
		return ColumnPresets.columns[column].label;
	}

	/**
	 * The group or the account shown on a line.
	 */
	public Object getLine(int row) {
		return row >= 0 && row < lines.size() ? lines.get(row) : null;
	}

	public Session2 getSessionAt(int row, int column) {
		Object line = getLine(row);
		return line instanceof Session2 ? (Session2) line : null;
	}

	/**
	 * The table as text: the column names, then the given lines (all lines for null).
	 */
	public String[][] toText(int[] rows) {
		int count = rows == null ? getRowCount() : rows.length;
		String[][] text = new String[count + 1][getColumnCount()];
		for (int column = 0; column < getColumnCount(); column++) {
			text[0][column] = getColumnName(column);
			for (int i = 0; i < count; i++) {
				Object value = getValueAt(rows == null ? i : rows[i], column);
				text[i + 1][column] = value == null ? "" : value.toString();
			}
		}
		return text;
	}

	/**
	 * Whether one of the accounts shown has the given accrual.
	 */
	public boolean matches(BaseAccrual accrual) {
		for (Object line : lines) {
			if (line instanceof Session2 && ((Session2) line).getAccrual() == accrual) {
				return true;
			}
		}
		return false;
	}

	public Object getValueAt(int row, int column) {
		Object line = getLine(row);
		if (line instanceof ResultRow) {
			ResultRow group = (ResultRow) line;
			if (column == 0) {
				return group.getTitle();
			}
			return group.isSummary() ? shown(figureOf(group, column), column) : null;
		}
		return line == null ? null : shown(valueOf((Session2) line, column), column);
	}

	/**
	 * A figure as the breakdown window shows it: an amount rounded to the decimals of {@link AppContext#getPrecision()}.
	 */
	private static Object shown(Object figure, int column) {
		return figure instanceof Double && ColumnPresets.columns[column].formatter instanceof NumberFormatter
				? NumberParser2.formatDecimal(((Double) figure).doubleValue(), AppContext.getPrecision()) : figure;
	}

	/**
	 * An account's cell: its figures in the currency of the options, each
	 * figure as the breakdown window computes it.
	 */
	private Object valueOf(Session2 session, int column) {
		switch (column) {
		case 0:
			return session.getName();
		case 1:
			return session.getDisplayName();
		case 2:
			return session.getStatus();
		case 3:
			return session.getComment();
		default:
			return period == null || column < 5 ? null
					: new SimpleNode(session, null, session.evaluate(period, Calculator.currentMode()), FIGURES).getItem(column);
		}
	}

	/**
	 * A figure of a total: the sum of the accounts' counts of the columns 5 to 13, or of their amounts of column 14.
	 */
	private Object figureOf(ResultRow group, int column) {
		if (column < 5 || column > 14) {
			return null;
		}
		double total = 0;
		for (Session2 session : group.getEntries()) {
			Object figure = valueOf(session, column);
			total += figure instanceof Number ? ((Number) figure).doubleValue() : 0;
		}
		return column == 14 ? (Object) Double.valueOf(total) : Integer.valueOf((int) total);
	}
}
