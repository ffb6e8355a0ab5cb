package app.report;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class RowTableModel extends AbstractTableModel {
  private static final long serialVersionUID = 1L;
  private ArrayList<Object[]> rows = new ArrayList<Object[]>(0);
  private String[] columnNames;
  
  public RowTableModel(String[] columnNames){
    this.columnNames = columnNames;
  }
  
  public void addRow(Object[] row) {
    rows.add(row);
    fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
  }
  
  public void removeRow(int row) {
    rows.remove(row);
    fireTableRowsDeleted(row, row);
  }
    
  public boolean isCellEditable(int x, int y) {
	int cellIndex=y;
	int state= InstallerDialog.getState();
	boolean result=(cellIndex & 1) != 0;
	if (state!=0){
		if (cellIndex!=2 || state==0){
			if (cellIndex!=3){
				return false;
			}
		}
		result=true;
	}	
    return result; 
  }
  public String getColumnName(int column) {
    return columnNames[column].toString();
  }
  
  public int getColumnCount() {
    return columnNames.length;
  }
  
  public int getRowCount() {
    return rows.size();
  }
  
  public Object getValueAt(int x, int y) {
	int state= InstallerDialog.computeStateCode();    
    int size=rows.size();
    if (state==0) {
    	if (size<=x) {
    		return null;
    	}
    	size=x;
    }
    Object [] values;
    if (size>=0 ){
      values=rows.get(x);    
      return values[y]; 
    }
    else {
    	return null;
    }  
  }
  
  public void setValueAt(Object value, int x, int y) {
    int state= InstallerDialog.computeStateCode();

    Object values=rows;
    if (state==0) {
    	if (rows.size() <= x) return;
    	values = rows.get(x);	
    }
    ((Object[]) values)[y] = value;
    fireTableCellUpdated(x, y);
  }  
  
  public Class getColumnClass(int y){
    Object value = getValueAt(0, y);
    return value == null ? Object.class : value.getClass();
  }
}
