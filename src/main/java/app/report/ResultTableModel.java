/*
 * Backs a sortable results table whose last row is a footer held apart from the body rows. Cells
 * are formatted through each column's formatter, and the footer row is wrapped as TextValue so it
 * is rendered differently from body cells. Most methods read AppContext.getRules() on each call
 * and take a different branch when it is null. The same cell values feed column-width measurement,
 * the grid handed to AppContext and the file written by exportCsv. setColumns must be called
 * before the model is queried, since the column count and every formatter come from that array.
 */
package app.report;

import java.awt.FontMetrics;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class ResultTableModel extends AbstractTableModel {
    private FormattedColumn columns[];
    /**
     * Only body rows live here; the footer is kept separately, so sorting this list never moves
     * the footer.
     */
    private List<AbstractRowValue> rows = new ArrayList<AbstractRowValue>();
    private SimpleNode footer;
    /**
     * Decimal count passed to NumberParser2.formatDecimal for NumberFormatter columns, left at -1
     * until setDecimals is called.
     */
    private int decimals = -1;
    /**
     * The comparator is built with a reference to this model and keeps the current sort column and
     * direction between calls.
     */
    private RowComparator comparator = new RowComparator(this);
    private static final String[] texts;

    // Decodes the packed string table.
    static {
        String[] strings = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0019';
		int index = -1;
		while (true) {
			index++;
			char[] chars = packed.substring(index, Math.min(index + chunkLength, packedLength)).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch(j % 7){
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 193;
					break;
				case 2:
					mask = 134;
					break;
				case 3:
					mask = 154;
					break;
				case 4:
					mask = 200;
					break;
				case 5:
					mask = 165;
					break;
				default:
					mask = 52;
					break;
				}

				chars[j] = (char)(chars[j] ^ (156 ^ mask));
			}
			strings[count++] = new String(chars).intern();
			// Each chunk's length is read from the character that follows the previous chunk, and
			// decoding stops once the index reaches the packed length.
			if ((index += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(index);
		}

		texts = strings; 
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column].key;
    }

    public int getRowCount() {
        // One extra row is reported for the footer: with 5 body rows the table shows 6, and row 5
        // is the footer.
        return rows.size() + 1;
    }

    public Object getValueAt(int row, int column) {
    	Object value = null;
    	CalendarRule[] checks = AppContext.getRules();
    	boolean footerdata = false;
    	CalendarRule[] checks1 = checks;
    	try {
	        if (row < rows.size()) {
	            value = rows.get(row).getItem(column);
	        } else {
	        	if(checks1==null)
	        		value = columns[column];
	        	else if(columns[column] == ColumnPresets.columns[2])
	        		value = ValueHolder.EMPTY;
	        	else
	        		value = footer.getItem(column);
	        	footerdata = true;
	        }
	        boolean wrap = value instanceof ValueHolder;
	        // With rules present, ValueHolder values go through unformatted and only footer cells
	        // get wrapped, so body cells come back as plain formatted values.
	        if(checks1!=null) {
	        	if(wrap)
	        		return value;
	        	wrap = footerdata;
	        }
	        if(wrap) {
		        return new TextValue(formatValue(value, column).toString());  
	        } else {
	        	return formatValue(value, column);
	        }
    	}catch(IllegalArgumentException e) {
    		throw e;
    	}
    }

    private Object formatValue(Object value, int column) {
        CalendarRule[] checks = AppContext.getRules();
        if (value == null) {
            return "";
        }

        try {
        	Object newValue = columns[column].formatter;
	        // With rules present, a column without a formatter shows the value's string form, a
	        // NumberFormatter column casts the value to Double and rounds it to the set decimals,
	        // and any other formatter formats it directly.
	        if (checks != null) {
	        	if (newValue == null) {
	        		newValue = value;
	        	} else if (columns[column].formatter instanceof NumberFormatter) {
	                return NumberParser2.formatDecimal(((Double)value).doubleValue(), decimals);
	            } else {
	                return columns[column].formatter.format(value);
	            }
	        }
	
	        return String.valueOf(newValue);
        }catch(IllegalArgumentException e) {
        	throw e;
        }
    }

    public void setColumns(FormattedColumn[] columns) {
        this.columns = columns;
    }

    public void clearRows() {
        rows.clear();
    }

    public void addRow(AbstractRowValue row) {
        rows.add(row);
    }

    public AbstractRowValue getRow(int rowIndex) {
    	CalendarRule[] checks = AppContext.getRules();
    	try {
	        // Valid indexes run from 0 through rows.size() inclusive; with 3 body rows getRow(3)
	        // returns the footer and getRow(4) throws when rules are present.
	        if (checks != null && (rowIndex < 0 || rowIndex > rows.size())) {
	        	String[] texts = ResultTableModel.texts;
	        	throw new IllegalArgumentException(texts[2] + rowIndex + texts[0] + rows.size());
	        }
	        
	        return rowIndex == rows.size() ? footer : rows.get(rowIndex);
    	}catch(IllegalArgumentException ie) {
    		throw ie;
    	}
    }

    public void setFooter(SimpleNode footer) {
        this.footer = footer;
    }

    public FormattedColumn[] getColumns() {
        return columns;
    }

    public int computeColumnWidth(int column, FontMetrics[] metrics) {
    	CalendarRule[] checks = AppContext.getRules();
        int width = 0;
        CalendarRule[] checks1 = checks;
        try {
	        // Column preset 2 gets a fixed width of 14 whatever its contents.
	        if(		checks1!=null &&
	        		columns[column] == ColumnPresets.columns[2])
	        	return 14;
	        for (Iterator iter = rows.iterator(); iter.hasNext();) {
	            AbstractRowValue row = (AbstractRowValue)iter.next();
	            // Body cells are measured with the first font metrics and the footer with the
	            // second, then 10 pixels of padding are added; a widest string of 52 pixels gives
	            // 62, and no rows and no footer gives 10.
	            width = Math.max(width, SwingUtilities.computeStringWidth(metrics[0], formatValue(row.getItem(column), column).toString()));
	            
		        if(checks1==null)
		        	return width + 10;
	        }
	        if (footer != null) {
	            width = Math.max(width, SwingUtilities.computeStringWidth(metrics[1], formatValue(footer.getItem(column), column).toString()));
	        }
	
	        return width + 10;
        }catch(IllegalArgumentException ie) {
        	throw ie;
        }
    }

    public void sortColumn(int column, boolean alternate) {
    	CalendarRule[] checks = AppContext.getRules();
    	try {
    		if (checks != null) {
		        // An empty body returns before the comparator's state is touched, so the sort
		        // direction is not toggled for a table with only a footer.
		        if (rows.isEmpty()) 
		        	return;
		        
		        comparator.toggleSort(column, alternate);
    		}
	        Collections.sort(rows, comparator);
    	}catch(IllegalArgumentException ie) {
    		throw ie;
    	}
    }

    public void sortColumnReversed(int column, boolean alternate) {
    	CalendarRule[] checks = AppContext.getRules();
    	try {
    		if (checks != null) {
		        if (rows.isEmpty()) 
		        	return;
		
		        // Unlike sortColumn, which toggles the direction for the column, this sets the
		        // sort outright.
		        comparator.setSort(column, alternate);
    		}
	        Collections.sort(rows, comparator);
    	}catch(IllegalArgumentException ie) {
    		throw ie;
    	}
    }

    public void applyGrid() {
        AppContext.applyGrid(buildTable());
    }

    public void exportCsv(String path) {
        String[][] data = buildTable();
        CalendarRule[] checks = AppContext.getRules();
        int[] cols = new int[columns.length];
        CalendarRule[] checks1 = checks;
        for (int i = 0; i < columns.length; i++) {
            // Column widths are converted from each column's width value by AppContext so the
            // written table keeps the on-screen proportions.
            cols[i] = AppContext.convertWidth(columns[i].width);
            if(checks1==null)
            	break;
        }
        try {
            // The file goes into the directory given by Cleanup, named from the path argument plus
            // a fixed suffix; an IOException is only printed, so the caller gets no sign of
            // failure.
            String fullPath = Cleanup.getDirectory() + File.separator + path + texts[1];
            AppContext.writeTable(path, fullPath, data, cols, true);
            Desktop.openFile(fullPath);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String[][] buildTable() {
        // One extra row for the header labels on top of getRowCount(), which already counts the
        // footer; 2 body rows and 3 columns give a 4 by 3 array of header, two body rows and
        // footer.
        String[][] result = new String[getRowCount() + 1][columns.length];
        CalendarRule[] checks = AppContext.getRules();
        CalendarRule[] checks1 = checks;
        int n = 0;
        while(n < columns.length) {
        	try {
        		result[0][n] = columns[n].label;
        		n++;
        		if(checks1==null)
        			break;
        	}catch(IllegalArgumentException ie) {
        		throw ie;
        	}
        }
       // With rules present n is reset so every model row, footer included, lands one row below
       // its index; otherwise n keeps the value left by the header loop.
       if(checks1!=null)
    	   n = 0;
       while(n < rows.size() + 1) {
    	   for (int j = 0; j < columns.length; j++) {
    		   try {
    			   // Cells come through getValueAt, so the grid holds the same formatted text and
    			   // footer handling as the screen.
    			   result[n + 1][j] = getValueAt(n, j).toString();
    			   if(checks1==null)
    				 break;
    		   }catch(IllegalArgumentException ie) {
    			   throw ie;
    		   }
    	   }
       		n++;
       		if(checks1==null)
    	    	break;
       }
        return result;
    }

    public Session2 getRowItem(int row) {
    	CalendarRule[] checks = AppContext.getRules();
    	try {
	        // Only body rows are reachable here, since the list lookup fails for the footer's
	        // index.
	        Object rowValue = rows.get(row);
	        if (checks != null && rowValue == null) {
	            return null;
	        }
	
	        return rows.get(row).getContext();
    	}catch(IllegalArgumentException ie){
    		throw ie;
    	}
    }
}
