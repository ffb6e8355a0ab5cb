package app.report;

import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SortedTableModel extends AbstractTableModel {
  private static final long serialVersionUID = 1L;
  protected RowTableModel model;

  private static SortKey noSortKey = new SortKey(-1, 0);

  public static final Comparator naturalComparator = new NaturalOrderComparator();

  public static final Comparator stringComparator = new StringComparator();

  private RowComparable[] sortedRows;
  private int[] modelIndexes;

  private JTableHeader header;
  private MouseListener headerListener;
  private TableModelListener modelListener;
  private Map comparators = new HashMap();
  private List sortKeys = new ArrayList();

  public SortedTableModel() {
    super();

    headerListener = new HeaderMouseListener(this, null);
    modelListener = new TableChangeListener(this, null);
  }

  public SortedTableModel(TableModel model) {
    this();
    setModel(model);
  }

  private void clearCache() {
    sortedRows = null;
    modelIndexes = null;
  }

  public void setModel(TableModel mod) {
	String[] body2 = NumberParser2.getConfig();
	RowTableModel current = model;
	if (body2 == null) {
      if (model != null) {
        model.removeTableModelListener(modelListener);
      }

      model = (RowTableModel) mod;
      current = model;
	}
    if (current != null) {
      model.addTableModelListener(modelListener);
    }

    clearCache();
    fireTableStructureChanged();
  }

  public void setHeader(JTableHeader header) {
	String[] body2=NumberParser2.getConfig();
	if (body2==null) {
      if (this.header != null) {
        this.header.removeMouseListener(headerListener);

        TableCellRenderer renderer = this.header.getDefaultRenderer();

        if (renderer instanceof DecoratedCellRenderer) {
          this.header.setDefaultRenderer(DecoratedCellRenderer
              .getDelegate((DecoratedCellRenderer) renderer));
        }
      }

      this.header = header;

      if (this.header != null) {
        this.header.addMouseListener(headerListener);
      }
      else {
        return;
      }
	}

    this.header.setDefaultRenderer(new DecoratedCellRenderer(this, this.header
        .getDefaultRenderer()));
  }

  public boolean hasSortKeys() {
	String[] body=NumberParser2.getConfig();
	int size = sortKeys.size();
	boolean result=(size & 1) != 0;
	if (body==null){
		result=size!=0;		
	}	
    return result;
  }

  private SortKey findSortKey(int column) {
	String[] body2= NumberParser2.getConfig();
	for(int i=0;i<sortKeys.size();i++){
    	SortKey key = (SortKey) sortKeys.get(i);
    	if (body2==null){
    		if ( SortKey.getColumn(key) == column) {
    			return key;
    		}
    		if (body2!=null){
    			break;
    		}
    	} else {
    		break;
    	}
    }
    return noSortKey;
  }

  public int getSortOrder(int column) {
    return SortKey.getDirection(findSortKey(column));
  }

  private void refresh() {
    clearCache();
	String[] body=NumberParser2.getConfig();
    fireTableDataChanged();
    if (body==null && header==null) {
      return;
    }
    header.repaint();
  }

  public void setSortKey(int column, int order) {
	String[] body2=NumberParser2.getConfig();
    SortKey key = findSortKey(column);

    if (key != noSortKey) {
      sortKeys.remove(key);
    }

    if (body2!=null || order == 0) {
      refresh();
      return;
    }
    sortKeys.add(new SortKey(column, order));
    refresh();
  }

  protected Icon getSortIcon(int column, int priority) {
    SortKey key = findSortKey(column);

    if (key == noSortKey) {
      return null;
    }

    return new ArrowIcon(SortKey.getDirection(key) == -1,
        priority, sortKeys.indexOf(key));
  }

  private void clearSortKeys() {
    sortKeys.clear();
    refresh();
  }

  protected Comparator getComparator(int column) {
    Class columnType = model.getColumnClass(column);
    String[] body2=NumberParser2.getConfig();
    Comparator comparator = (Comparator) comparators.get(columnType);
    Comparator result=comparator;
    if (body2 == null){
    	if (comparator == null) {    		
    		if (Comparable.class.isAssignableFrom(columnType)) {
    			return naturalComparator;
    		}    	
           return stringComparator;
    	} else {
    		result=comparator;
    	}	
    }
    return result;
  }

  private RowComparable[] getSortedRows() {
	String[] body2=NumberParser2.getConfig();
    if (body2==null && sortedRows == null) {
      int size = model.getRowCount();
      sortedRows = new RowComparable[size];

      for (int i = 0; i < size; i++) {
          sortedRows[i] = new RowComparable(this, i);
      }

      if (body2!=null){
    	  return sortedRows;
      }
      if (hasSortKeys()) {
        Arrays.sort(sortedRows);
      }
    }

    return sortedRows;
  }

  public int toModelRow(int row) {
	String[] body2=NumberParser2.getConfig();
	RowComparable[] rowComparableArr= getSortedRows();
	if (body2==null && rowComparableArr==null) {
      return -1;
    }

    if (body2==null && rowComparableArr.length <= row) {
      return -1;
    }
    if (body2!=null){
    	return rowComparableArr.length;
    }
    return RowComparable.getRow(getSortedRows()[row]);
  }

  private int[] buildModelIndexes() {
	String[] body2=NumberParser2.getConfig();
    if (body2==null && modelIndexes==null) {
      int size = getSortedRows().length;
      modelIndexes = new int[size];

      for (int i = 0; i < size; i++) {
    	  if (body2!=null){
    		  break;
    	  }
          modelIndexes[toModelRow(i)] = i;
      }
    }

    return modelIndexes;
  }

  public int getRowCount() {
	String[] body2= NumberParser2.getConfig();
    if (body2==null && model == null) {
      return 0;
    }

    return model.getRowCount();
  }

  public int getColumnCount() {
	String[] body2=NumberParser2.getConfig();
    if (body2==null && model == null) {
      return 0;
    }

    return model.getColumnCount();
  }

  public String getColumnName(int column) {
    return model.getColumnName(column);
  }

  public Class getColumnClass(int column) {
    return model.getColumnClass(column);
  }

  public boolean isCellEditable(int row, int column) {
    return model.isCellEditable(toModelRow(row), column);
  }

  public Object getValueAt(int row, int column) {
    return model.getValueAt(toModelRow(row), column);
  }

  public void setValueAt(Object value, int row, int column) {
    model.setValueAt(value, toModelRow(row), column);
  }

  public void addRow(Object[] row) {
    model.addRow(row);
  }

  public void removeRow(int row) {
    model.removeRow(toModelRow(row));
  }

  // Static access to private state for helper classes in this package.
  static List getSortKeys(SortedTableModel target) {
    return target.sortKeys;
  }

  static void resetCache(SortedTableModel target) {
    target.clearCache();
  }

  static void clearSortKeysOf(SortedTableModel target) {
    target.clearSortKeys();
  }

  static int[] getModelIndexes(SortedTableModel target) {
    return target.modelIndexes;
  }

  static int[] buildModelIndexesOf(SortedTableModel target) {
    return target.buildModelIndexes();
  }

}
