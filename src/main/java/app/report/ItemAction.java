package app.report;

import javax.swing.JDialog;

import org.jfree.chart.ChartPanel;

/**
 * Opens a chart of one column of an account's figures over a range, per day, week or
 * month as the breakdown is grouped (logarithmic axis and marked points on request).
 */
class ItemAction {
	private final Session2 session;
	private final String label;
	private final DateRange2 range;
	private final int mode;
	private final boolean logarithmic;
	private final boolean shapes;

	ItemAction(AliasIndex index, Session2 session, String label, DateRange2 range, int mode, boolean logarithmic,
			boolean shapes) {
		this.session = session;
		this.label = label;
		this.range = range;
		this.mode = mode;
		this.logarithmic = logarithmic;
		this.shapes = shapes;
	}

	public void execute() {
		// the time axis takes days, weeks or months; the other groupings are drawn per day
		int period = mode == 3 || mode == 5 ? mode : 0;
		int field = ColumnPresets.indexOf(label);
		if (field < 0) {
			return;
		}
		String key = ColumnPresets.columns[field].key;
		TimeSeriesChart chart = new TimeSeriesChart();
		chart.setRendererType(shapes ? 1 : 0);
		chart.buildChart();
		chart.setTitle(session.getName());
		chart.setData(true, key, PeriodSeries.collectValues(session, field, range, period),
				period, label);
		chart.setTickUnitForPeriod(period);
		chart.setVisible(logarithmic);
		ChartPanel panel = chart.getChartPanel();
		chart.configure(panel);
		JDialog dialog = new JDialog(AppContext.getInstance(), session.getName() + " " + label);
		dialog.getContentPane().add(panel);
		dialog.pack();
		dialog.setLocationRelativeTo(AppContext.getInstance());
		dialog.setVisible(true);
	}
}
