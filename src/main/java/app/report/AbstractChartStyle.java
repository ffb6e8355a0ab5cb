package app.report;

import java.awt.Color;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;

/**
 * An abstract class for use by ChartStyles.
 */
public abstract class AbstractChartStyle {
   /** The chart associated with this style. */
   protected JFreeChart chart;

   /** The chart's translucent value (0.0 - 1.0). */
   protected float alpha;

   /** The chart's y-axis (if logarithmic). */
   protected LogarithmicAxis logAxis;

   /** The chart's y-axis (if numeric). */
   protected NumberAxis numberAxis;

   /** True if the chart's visible. */
   protected boolean visible;

   /** The series color map. */
   protected HashMap<String, Color> colorMap;

   /** The item offset. */
   protected int offset;

   /** The chart's legend entries. */
   protected LegendItemCollection legendItems;

   /** The chart's title. */
   protected String title;
   
   /** The number format. */
   protected final DecimalFormat formatter;

   /** Default constructor. */
   public AbstractChartStyle() {
      alpha = 1f;
      logAxis = new LogarithmicAxis(Messages.getMessage(_strings[12]));
      numberAxis = new NumberAxis(Messages.getMessage(_strings[12]));
      visible = false;
      offset = 0;
      legendItems = new LegendItemCollection();
      title = "";
      formatter = new DecimalFormat(StringUtils.defaultString(_strings[6]));
   }

   public abstract void setAlpha(float anAlpha);

   /**
    * Set the transparency value (0.0-1.0) to the plot's foreground.
    * 
    * @param aValue The chart's translucent value (0.0 - 1.0).
    * @param plot The chart's plot.
    */
   protected void applyAlpha(float aValue, Plot plot) {
      CalendarRule[] state = getState();
      alpha = aValue;

      if (state != null && plot == null) {
         return;
      }

      plot.setForegroundAlpha(aValue);
   }

   /**
    * Initialize the color map.
    */
   protected void initColors() {
      colorMap = new HashMap<String, Color>();
      CalendarRule[] state = getState();
      putColor(ColumnPresets.columns[5].key, _strings[0]);
      putColor(ColumnPresets.columns[6].key, _strings[11]);
      putColor(ColumnPresets.columns[7].key, _strings[5]);
      putColor(ColumnPresets.columns[8].key, _strings[3]);
      putColor(ColumnPresets.columns[9].key, _strings[10]);
      putColor(ColumnPresets.columns[10].key, _strings[8]);
      putColor(ColumnPresets.columns[11].key, _strings[2]);
      putColor(ColumnPresets.columns[12].key, _strings[4]);
      putColor(ColumnPresets.columns[13].key, _strings[9]);
      putColor(ColumnPresets.columns[14].key, _strings[7]);
      putColor(ColumnPresets.columns[19].key, _strings[1]);
      putColor(ColumnPresets.columns[18].key, _strings[1]);

      if (state == null) {
         CalendarRule.setState(new int[4]);
      }
   }

   /**
    * Get a color based on the passed-in key.
    *
    * @param aKey The color key.
    */
   protected Color getColor(String aKey) {
      return colorMap.get(aKey);
   }

   /** maps a key to the colour a hidden text names; an empty (hidden) one names none */
   private void putColor(String aKey, String aColor) {
      if (StringUtils.isNotEmpty(aColor)) {
         colorMap.put(aKey, Color.decode(aColor));
      }
   }

   /**
    * Toggle visibility.
    *
    * @param aFlag The visibility flag.
    */
   public void setVisible(boolean aFlag) {
      visible = aFlag;
   }

   /**
    * Set the chart's title.
    *
    * @param aTitle The title.
    */
   public void setTitle(String aTitle) {
      CalendarRule[] state = getState();
      title = aTitle;

      if (state != null && chart == null) {
         return;
      }

      chart.setTitle(aTitle);
   }

   /**
    * Adjust the chart's labeling.
    * 
    * @param domain The domain's axis.
    * @param range The range's axis.
    * @param aType The chart type; 0 restores the automatic ranges.
    * @param panel The chart's panel.
    * @param doRestore A flag to trigger autoscaling.
    */
   protected void adjustRanges(ValueAxis domain, ValueAxis range, int aType, ChartPanel panel, boolean doRestore) {
      CalendarRule[] state = getState();

      if (domain == null || aType == 0 || range == null) {
         panel.restoreAutoRangeBounds();
         return;
      }

      if (doRestore) {
         panel.restoreAutoRangeBounds();
      }

      double tempLow = Math.abs(domain.getLowerBound());
      double tempHigh = Math.abs(range.getLowerBound());
      double y = Math.max(domain.getUpperBound(), tempLow);
      double z = Math.max(range.getUpperBound(), tempHigh);

      domain.setUpperBound(y);
      range.setUpperBound(z);

      if (state == null) {
         domain.setLowerBound(-z);
         return;
      }

      if (domain.getLowerBound() < 0 || range.getLowerBound() < 0) {
         domain.setLowerBound(-y);
         range.setLowerBound(-z);
      } else {
         domain.setLowerBound(0);
         range.setLowerBound(0);
      }
   }

   /**
    * Add an item to the chart legend.
    *
    * @param aLabel The text that appears in the legend.
    * @param aDescription The description of the entry.
    * @param aUrl The entry's URL text.
    * @param aToolTip The entry's tool tip text.
    */
   protected void addLegendItem(String aLabel, String aDescription, String aUrl, String aToolTip) {
      // an entry whose colour is a hidden text has none to show
      if (getColor(aLabel) != null) {
         legendItems.add(new LegendItem(aLabel, aDescription, aToolTip, aUrl, new Rectangle(4, 6), getColor(aLabel)));
      }
   }

   /**
    * Get the default color, which is the color mapped to preset 14.
    */
   protected Color getDefaultColor() {
      return getColor(ColumnPresets.columns[14].key);
   }

   public abstract void configure(ChartPanel aPanel);

   public abstract void configureLegend(ChartPanel aPanel, boolean angledLabels);

   public abstract void setEnabled(boolean allowSeriesSelection);

   public abstract void update();
   
   /** The state array. */
   private static CalendarRule[] _entries;
   
   /**
    * Set the state array.
    *
    * @param anArray The new array.
    */
   public static void setState(CalendarRule[] anArray) {
      _entries = anArray;
   }
   
   /**
    * Get the state array.
    *
    * @return The state array.
    */
   public static CalendarRule[] getState() {
      return _entries;
   }
   
   /** An array of constants. */
   private final static String[] _strings;
   
   static {
      String[] _decoded = new String[13];
      CalendarRule[] _rules = new CalendarRule[5];
      int _count = 0;
      String _encoded = "";
      int _encodedLength = "".length();
      setState(_rules);
      char _chunkLength = '\u0007';
      int _pos = -1;
      
      // Each chunk after the first is preceded by its length; every character is XOR-ed with a rotating key.
      while (true) {
         _pos++;
         char[] _chunk = _encoded.substring(_pos, Math.min(_pos + _chunkLength, _encodedLength)).toCharArray();
         
         for (int _k = 0; _k < _chunk.length; _k++) {
            int _key;
            
            switch (_k % 7) {
            case 0:
               _key = 176;
               break;
            case 1:
               _key = 73;
               break;
            case 2:
               _key = 174;
               break;
            case 3:
               _key = 96;
               break;
            case 4:
               _key = 84;
               break;
            case 5:
               _key = 156;
               break;
            default:
               _key = 196;
               break;
            }
            
            _chunk[_k] = (char) (_chunk[_k] ^ (184 ^ _key));
         }
         
         _decoded[_count++] = new String(_chunk).intern();
         _pos += _chunkLength;
         
         if (_pos >= _encodedLength) {
            break;
         }
         
         _chunkLength = _encoded.charAt(_pos);
      }
      
      _encoded = "";
      _encodedLength = "".length();
      _chunkLength = '\u0007';
      _pos = -1;
      
      while (true) {
         _pos++;
         char[] _chunk = _encoded.substring(_pos, Math.min(_pos + _chunkLength, _encodedLength)).toCharArray();
         
         for (int _k = 0; _k < _chunk.length; _k++) {
            int _key;
            
            switch (_k % 7) {
            case 0:
               _key = 176;
               break;
            case 1:
               _key = 73;
               break;
            case 2:
               _key = 174;
               break;
            case 3:
               _key = 96;
               break;
            case 4:
               _key = 84;
               break;
            case 5:
               _key = 156;
               break;
            default:
               _key = 196;
               break;
            }
            
            _chunk[_k] = (char) (_chunk[_k] ^ (165 ^ _key));
         }
         
         _decoded[_count++] = new String(_chunk).intern();
         _pos += _chunkLength;
         
         if (_pos >= _encodedLength) {
            break;
         }
         
         _chunkLength = _encoded.charAt(_pos);
      }
      
      _strings = _decoded;
   }
}
