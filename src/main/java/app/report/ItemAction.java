package app.report;

import javax.swing.JDialog;

import org.jfree.chart.ChartPanel;

/**
 * Opens a chart of one column of an account's figures over a range, per period of the
 * chosen grouping (logarithmic axis and marked points on request).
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
		TimeSeriesChart chart = new TimeSeriesChart();
		chart.setRendererType(shapes ? 1 : 0);
		chart.buildChart();
		chart.setTitle(session.getName());
		chart.setData(true, label, PeriodSeries.collectValues(session, ColumnPresets.indexOf(label), range, mode), mode,
				label);
		chart.setTickUnitForPeriod(mode);
		chart.setDateFormatPreset(mode);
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
