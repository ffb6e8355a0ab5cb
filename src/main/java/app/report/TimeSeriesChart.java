package app.report;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLine3DRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Day;
import org.jfree.data.time.Month;
import org.jfree.data.time.SimpleTimePeriod;
import org.jfree.data.time.TimePeriod;
import org.jfree.data.time.TimePeriodValues;
import org.jfree.data.time.TimePeriodValuesCollection;
import org.jfree.data.time.Week;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

/**
 * Provides a modified set of properties and methods for generating time series charts<br><br>
 */

public class TimeSeriesChart extends AbstractChartStyle {

    private TimePeriodValuesCollection seriesCollection;
    private TimePeriodValuesCollection padCollection;
    private XYPlot plot;
    private XYItemRenderer primaryRenderer;
    private XYItemRenderer secondaryRenderer;
    private String dateFormat = labels[0];
    private boolean shapesVisible;
    private TimePeriodValues emptySeries = new TimePeriodValues("");
    private TimePeriodValues padSeries = new TimePeriodValues("");
    private ChartPanel chartPanel;
    private static final String[] labels;

    // Decodes the packed label strings; the first chunk of each block is fixed in length,
    // every following chunk is preceded by its length.
    static {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\n';
        int index = -1;
        while (true) {
            index++;
            char[] chars = packed.substring(index, Math.min(index + chunkLength, packedLength)).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                case 0:
                    mask = 146;
                    break;
                case 1:
                    mask = 150;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 149;
                    break;
                case 5:
                    mask = 234;
                    break;
                default:
                    mask = 209;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (177 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        String packed1 = "";
        int packedLength1 = packed1.length();
        char chunkLength1 = '\u000b';
        int index1 = -1;
        while (true) {
            index1++;
            char[] chars = packed1.substring(index1, Math.min(index1 + chunkLength1, packedLength1)).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                case 0:
                    mask = 146;
                    break;
                case 1:
                    mask = 150;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 149;
                    break;
                case 5:
                    mask = 234;
                    break;
                default:
                    mask = 209;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (225 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((index1 += chunkLength1) >= packedLength1) {
                break;
            }
            chunkLength1 = packed1.charAt(index1);
        }
        labels = decoded;
    }

    public TimeSeriesChart() {
        initColors();
    }

    public JFreeChart createChart(XYDataset dataset) {
        chart = ChartFactory.createTimeSeriesChart(
                Messages.getMessage(labels[3]),
                Messages.getMessage(labels[7]), Messages.getMessage(labels[8]),
                dataset, true, true, false);
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        chart.setBackgroundPaint(Color.white);
        plot = chart.getXYPlot();
        plot.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
        plot.setBackgroundPaint(Color.lightGray);
        plot.setDomainGridlinePaint(Color.white);
        plot.setDomainGridlinesVisible(true);
        plot.setRangeGridlinePaint(Color.white);
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);
        removeRangeAxis();
        plot.setDatasetRenderingOrder(DatasetRenderingOrder.REVERSE);
        plot.setFixedLegendItems(legendItems);
        updateRenderers();
        DateAxis domainAxis = (DateAxis) plot.getDomainAxis();
        domainAxis.setDateFormatOverride(new SimpleDateFormat(dateFormat));
        domainAxis.setVerticalTickLabels(true);
        domainAxis.setTickUnit(new DateTickUnit(2, 1), true, false);
        numberAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        logAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        numberAxis.setNumberFormatOverride(formatter);
        logAxis.setNumberFormatOverride(formatter);
        JFreeChart result = chart;
        if(CalendarRule.getState() == null) {
            AbstractChartStyle.setState(new CalendarRule[2]);
        }
        return result;
    }

    public void updateRenderers() {
        plot.setRenderer(1, secondaryRenderer);
        plot.setForegroundAlpha(alpha);
        plot.setRenderer(primaryRenderer);
        updateSeriesPaints();
    }

    @Override
    public void update() {
        seriesCollection = new TimePeriodValuesCollection();
        padCollection = new TimePeriodValuesCollection();
        legendItems = new LegendItemCollection();
    }

    private void addRangeAxis(String rangeAxisTitle) {
        NumberAxis rangeAxis = new NumberAxis(rangeAxisTitle);
        rangeAxis.setNumberFormatOverride(formatter);
        plot.setRangeAxis(1, rangeAxis);
        plot.setDataset(1, padCollection);
        plot.mapDatasetToRangeAxis(1, 1);
    }

    private void removeRangeAxis() {
        plot.setRangeAxis(1, null);
        plot.setDataset(1, null);
        plot.mapDatasetToRangeAxis(1, 1);
    }

    public void setData(boolean isVisible, String seriesName,
            Map<Object, Double> data, int type, String rangeAxisTitle) {
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        setEnabled(false);
        boolean removeRangeAxis = seriesName.equals(labels[1]);
        if(byeChar != null) {
            if(!isVisible) {
                removeSeries(seriesName, removeRangeAxis, rangeAxisTitle);
                updateSeriesPaints();
                plot.setFixedLegendItems(legendItems);
                setEnabled(true);
                return;
            }
            addSeries(seriesName, removeRangeAxis, data, type, rangeAxisTitle);
        }
        if(byeChar == null) {
            removeSeries(seriesName, removeRangeAxis, rangeAxisTitle);
        }
        updateSeriesPaints();
        plot.setFixedLegendItems(legendItems);
        setEnabled(true);
    }

    private void removeSeries(String seriesName, boolean removeRangeAxis, String rangeAxisTitle) {
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        boolean flag = removeRangeAxis;
        if(byeChar != null) {
            if(flag) {
                removeBlankSeries();
                if(!(byeChar != null && padCollection == null) && !(byeChar != null && padCollection.getSeriesCount() <= 0)) {
                    padCollection = new TimePeriodValuesCollection();
                    removeLegendItem(seriesName);
                    removeRangeAxis();
                } else {
                    return;
                }
                if(byeChar != null) {
                    return;
                }
            }
            flag = false;
        }
        for(int i = (boolean) flag ? 1 : 0; i < seriesCollection.getSeriesCount(); i++) {
            if(seriesName.equals(seriesCollection.getSeries(i).getKey())) {
                seriesCollection.removeSeries(i);
                padSeriesCollection(seriesCollection.getSeriesCount());
                if(byeChar != null && padCollection != null
                        && padCollection.getSeriesCount() > seriesCollection.getSeriesCount()) {
                    addRangeAxis(rangeAxisTitle);
                }
                removeLegendItem(seriesName);
                if(byeChar != null) {
                    break;
                }
            }
            if(byeChar == null) {
                break;
            }
        }
    }

    private void addSeries(String seriesName, boolean removeRangeAxis, Map<Object, Double> data, int type, String rangeAxisTitle) {
        TimePeriodValues series = new TimePeriodValues(seriesName);
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        String seriesKey = series.getKey().toString();
        for(Iterator iterator = data.keySet().iterator(); iterator.hasNext();) {
            Object dObject = iterator.next();
            series.add(toTimePeriod(dObject, type), data.get(dObject));
            if(byeChar == null) {
                addRangeAxis(rangeAxisTitle);
                return;
            }
        }
        boolean padSecondary = removeRangeAxis;
        if(byeChar != null) {
            if(removeRangeAxis) {
                if(seriesCollection.getSeriesCount() > 0) {
                    seriesCollection.addSeries(emptySeries);
                }
                padSeriesCollection(seriesCollection.getSeriesCount() - 1);
                padCollection.addSeries(series);
                addLegendItem(seriesKey, seriesKey, "", seriesKey);
                addRangeAxis(rangeAxisTitle);
                return;
            }
            removeBlankSeries();
            seriesCollection.addSeries(series);
            addLegendItem(seriesKey, seriesKey, "", seriesKey);
            padSecondary = hasSecondarySeries();
        }
        if(!padSecondary) {
            return;
        }
        seriesCollection.addSeries(emptySeries);
        padSeriesCollection(seriesCollection.getSeriesCount() - 1);
        addRangeAxis(rangeAxisTitle);
    }

    private TimePeriod toTimePeriod(Object dObject, int type) {
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        TimePeriod timePeriod;
        switch(type) {
        case 3: {
            Key key = (Key) dObject;
            int weekNumber = new Week(new Date(key.toMillis(TimeZone.getDefault()))).getWeek();
            int year = key.year;
            // week 1 falling in December belongs to the following year
            if(byeChar == null) {
                if(weekNumber == 1) {
                    year++;
                }
            } else if(weekNumber == 1 && key.month == 12) {
                year++;
            }
            Week week = new Week(weekNumber, year);
            timePeriod = new SimpleTimePeriod(week.getStart(), week.getEnd());
            if(byeChar != null) {
                return timePeriod;
            }
            break;
        }
        case 5:
            break;
        default:
            return Day.parseDay((String) dObject);
        }
        timePeriod = new Month(((Key) dObject).month, ((Key) dObject).year);
        if(byeChar != null) {
            return timePeriod;
        }
        return Day.parseDay((String) dObject);
    }

    private void removeLegendItem(String seriesName) {
        LegendItemCollection items = new LegendItemCollection();
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        for(int i = 0; i < legendItems.getItemCount(); i++) {
            LegendItem item = legendItems.get(i);
            if(byeChar == null) {
                return;
            }
            if(byeChar != null)
                if(!seriesName.equals(item.getLabel()))
                    items.add(item);
            if(byeChar == null) {
                break;
            }
        }
        legendItems = items;
    }

    // Rebuilds the secondary collection with placeholder series, keeping its last real series.
    private void padSeriesCollection(int size) {
        TimePeriodValuesCollection collection = new TimePeriodValuesCollection();
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        for(int i = 0; i < size; i++) {
            collection.addSeries(padSeries);
            if(byeChar == null) {
                return;
            }
            if(byeChar == null) {
                break;
            }
        }
        if(byeChar != null && hasSecondarySeries()) {
            collection.addSeries(padCollection.getSeries(padCollection.getSeriesCount() - 1));
        }
        padCollection = collection;
    }

    private boolean hasSecondarySeries() {
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        int seriesCount = padCollection.getSeriesCount();
        if(byeChar == null) {
            return (seriesCount & 1) != 0;
        }
        if(seriesCount <= 0) {
            return false;
        }
        return !padCollection.getSeries(padCollection.getSeriesCount() - 1).getKey().equals("");
    }

    private void removeBlankSeries() {
        seriesCollection.removeSeries(emptySeries);
    }

    public void setTickUnitForPeriod(int period) {
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        if(byeChar == null) {
            axis.setTickUnit(new DateTickUnit(1, 1), true, false);
            axis.setTickUnit(new DateTickUnit(2, 7), true, false);
            return;
        }
        switch(period) {
        case 0:
            axis.setTickUnit(new DateTickUnit(2, 1), true, false);
            break;

        case 3:
            axis.setTickUnit(new DateTickUnit(2, 7), true, false);
            break;

        case 5:
            axis.setTickUnit(new DateTickUnit(1, 1), true, false);
            break;

        default:
            break;
        }
    }

    private void updateSeriesPaints() {
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        for(int i = 0; i < seriesCollection.getSeriesCount(); i++) {
            primaryRenderer.setSeriesPaint(i, getColor((String) seriesCollection.getSeries(i).getKey()));
            if(byeChar == null) {
                return;
            }
            if(byeChar == null) {
                break;
            }
        }
        int paintIndex;
        if(byeChar == null) {
            paintIndex = padCollection.getSeriesCount();
        } else if(padCollection == null || padCollection.getSeriesCount() <= 0) {
            paintIndex = 1;
        } else {
            paintIndex = padCollection.getSeriesCount() - 1;
        }
        secondaryRenderer.setSeriesPaint(paintIndex, getDefaultColor());
    }

    public JFreeChart buildChart() {
        update();
        chart = createChart(seriesCollection);
        setEnabled(true);
        return chart;
    }

    public void setRendererType(int type) {
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        switch(type) {
        case 0:
        case 1:
            shapesVisible = type == 1;
            primaryRenderer = new XYLineAndShapeRenderer();
            secondaryRenderer = new XYLineAndShapeRenderer();
            if(byeChar != null) {
                break;
            }
            // fall through

        case 2:
            primaryRenderer = new ClusteredXYBarRenderer();
            ((ClusteredXYBarRenderer) primaryRenderer).setMargin(0.029999999999999999D);
            secondaryRenderer = new ClusteredXYBarRenderer();
            ((ClusteredXYBarRenderer) secondaryRenderer).setMargin(0.029999999999999999D);
            if(byeChar != null) {
                break;
            }
            // fall through

        case 3:
            primaryRenderer = new XYLine3DRenderer();
            secondaryRenderer = new XYLine3DRenderer();
            break;

        default:
            break;
        }
        refreshRenderers();
        if(!(byeChar != null && plot == null))
            updateRenderers();
    }

    private void refreshRenderers() {
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        setEnabled(false);
        if(byeChar != null) {
            if(secondaryRenderer == null) {
                secondaryRenderer = new XYLineAndShapeRenderer();
            }
            if(primaryRenderer == null) {
                primaryRenderer = new XYLineAndShapeRenderer();
            }
            if(primaryRenderer instanceof XYLineAndShapeRenderer) {
                ((XYLineAndShapeRenderer) primaryRenderer).setBaseShapesVisible(shapesVisible);
                ((XYLineAndShapeRenderer) secondaryRenderer).setBaseShapesVisible(shapesVisible);
            }
            primaryRenderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator(
                            StringUtils.defaultString(TimeSeriesChart.labels[5]),
                            new SimpleDateFormat(dateFormat), new DecimalFormat(StringUtils.defaultString(TimeSeriesChart.labels[6]))));
        }
        int paintIndex;
        if(byeChar == null) {
            paintIndex = padCollection.getSeriesCount();
        } else if(padCollection == null || padCollection.getSeriesCount() <= 0) {
            paintIndex = 1;
        } else {
            paintIndex = padCollection.getSeriesCount() - 1;
        }
        secondaryRenderer.setSeriesPaint(paintIndex, getDefaultColor());
        secondaryRenderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator(
                        StringUtils.defaultString(labels[5]),
                        new SimpleDateFormat(dateFormat), formatter));
        setEnabled(true);
    }

    private void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
        DateAxis axis = (DateAxis) plot.getDomainAxis();
        axis.setDateFormatOverride(new SimpleDateFormat(dateFormat));
        refreshRenderers();
    }

    @Override
    public void setEnabled(boolean flag) {
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        if(!(byeChar != null && chart == null))
            chart.setNotify(flag);
    }

    @Override
    public void configure(ChartPanel panel) {
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        boolean axisSet = visible;
        if(byeChar != null) {
            if(axisSet) {
                if(!plot.getRangeAxis().equals(logAxis)) {
                    logAxis.setAllowNegativesFlag(true);
                    plot.setRangeAxis(logAxis);
                }
                configureLegend(panel, true);
                return;
            }
            axisSet = plot.getRangeAxis().equals(numberAxis);
        }
        if(!axisSet) {
            plot.setRangeAxis(numberAxis);
        }
        configureLegend(panel, true);
    }

    @Override
    public void configureLegend(ChartPanel panel, boolean rescale) {
        adjustRanges(plot.getRangeAxis(0), plot.getRangeAxis(1), seriesCollection.getSeriesCount(), panel, rescale);
    }

    public ChartPanel getChartPanel() {
        chartPanel = new ChartPanel(chart);
        return chartPanel;
    }

    public void setDateFormatPreset(int index) {
        CalendarRule[] byeChar = AbstractChartStyle.getState();
        switch(index) {
        case 0:
            setDateFormat(labels[0]);
            if(byeChar != null) {
                return;
            }
            // fall through

        case 5:
            setDateFormat(labels[2]);
            if(byeChar != null) {
                return;
            }
            setDateFormat(labels[4]);
            return;

        case 3:
            setDateFormat(labels[4]);
            return;

        default:
            return;
        }
    }

    @Override
    public void setAlpha(float transparency) {
        applyAlpha(transparency, plot);
    }
}
