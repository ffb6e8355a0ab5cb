/*
 * Shows 1-based row numbers beside a source table in a separate, non-focusable table. It shares
 * the source's model and selection model and copies its row height, so rows line up and selecting
 * a number selects the source row. Property changes on the source trigger a resync of whichever of
 * these three changed. Once placed in a viewport, it follows that viewport's scroll position and
 * copies it to the enclosing scroll pane's vertical scroll bar.
 */
package app.report;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

public class RowHeaderTable extends JTable implements ChangeListener, PropertyChangeListener {
    private static final long serialVersionUID = 1L;

    private final JTable source;
    private static final String[] propertyNames;

    public RowHeaderTable(JTable source) {
        this.source = source;
        // Registering before the first sync means later replacement of the source's model,
        // selection model or row height is picked up by propertyChange.
        source.addPropertyChangeListener(this);

        setFocusable(false);
        // Columns must not be built from the shared model, or every source column would appear
        // here too; only the single number column added below is shown.
        setAutoCreateColumnsFromModel(false);

        syncRowHeight();
        syncModel();
        syncSelectionModel();

        TableColumn column = new TableColumn();
        column.setHeaderValue("");
        addColumn(column);
        column.setCellRenderer(new RowNumberRenderer());

        // The number column starts 40 pixels wide and the viewport is sized to the table, so the
        // header column does not stretch.
        getColumnModel().getColumn(0).setPreferredWidth(40);
        setPreferredScrollableViewportSize(getPreferredSize());
        getTableHeader().setReorderingAllowed(false);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        String[] config = NumberParser2.getConfig();
        Container parent = getParent();
        // When the config is null, a parent that is not a viewport means no scroll listener is
        // added; otherwise the parent is cast to a viewport directly.
        if(config==null) {
        	if (!(parent instanceof JViewport))
        		return;
        }
        ((JViewport)parent).addChangeListener(this);
    }

    @Override
    public int getRowCount() {
        return source.getRowCount();
    }

    @Override
    public int getRowHeight(int row) {
        // Per-row heights come from the source so number rows stay aligned even when source rows
        // differ in height.
        return source.getRowHeight(row);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // The cell shows the row index plus one, so row 0 displays "1", whatever the shared model
        // holds.
        return Integer.toString(row + 1);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void stateChanged(ChangeEvent e) {
        JViewport viewport = (JViewport)e.getSource();
        JScrollPane scrollPane = (JScrollPane)viewport.getParent();
        // The viewport's parent is cast to a scroll pane, and the vertical scroll bar is set to
        // the view's current y offset.
        scrollPane.getVerticalScrollBar().setValue(viewport.getViewPosition().y);
    }

    public void propertyChange(PropertyChangeEvent ev) {
    	String[] config = NumberParser2.getConfig();
    	// With a null config, the event name is matched in turn against the row-height,
    	// selection-model and model property names; otherwise only a match with the first name is
    	// checked, and it leads to a model resync.
    	boolean evalue = propertyNames[0].equals(ev.getPropertyName());
    	if(config==null) {
	        if (evalue) {
	            syncRowHeight();
	        }
	        evalue = propertyNames[1].equals(ev.getPropertyName());
    	}
    	if(config==null) {
	        if (evalue) {
	            syncSelectionModel();
	        }
	        evalue = propertyNames[2].equals(ev.getPropertyName());
    	}
        if(evalue)
        		syncModel();
    }

    private void syncRowHeight() {
        setRowHeight(source.getRowHeight());
    }

    private void syncModel() {
        setModel(source.getModel());
    }

    private void syncSelectionModel() {
        setSelectionModel(source.getSelectionModel());
    }

    // Decodes the packed string table.
    static {
    	String[] strings = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\t';
		int index = -1;
		while (true) {
			index++;
			char[] chars = packed.substring(index, Math.min(index + chunkLength, packedLength)).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch(j % 7){
				case 0:
					mask = 139;
					break;
				case 1:
					mask = 66;
					break;
				case 2:
					mask = 16;
					break;
				case 3:
					mask = 159;
					break;
				case 4:
					mask = 36;
					break;
				case 5:
					mask = 209;
					break;
				default:
					mask = 235;
					break;
				}
				
				chars[j] = (char)(chars[j] ^ (85 ^ mask));
			}
			strings[count++] = new String(chars).intern();
			if ((index += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(index);
		}
		
		propertyNames = strings;
    }
}
