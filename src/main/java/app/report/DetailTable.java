package app.report;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class DetailTable extends JTable {
    private static final String[] labels;

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        Point point = event.getPoint();
        CalendarRule[] rules = AppContext.getRules();
        int column = columnAtPoint(point);
        int row = rowAtPoint(point);
        CalendarRule[] rules1 = rules;
        Session2 session = ((ColumnTableModel) getModel()).getSessionAt(row, column);
        if (session == null) {
            return "";
        } else {
            int tooltipColumn = 3;
            if (rules1 != null) {
            	if (column == tooltipColumn) {
                    String comment = session.getComment();
                    
                    String tooltip = comment;
                    if(rules1!=null) {
	                    if(comment == null)
	                    	return null;
	                    else
	                    	tooltip = comment.trim();
                    }
                    if(rules1!=null) {
	                    if (tooltip.equals("")) {
	                        return null;
	                    }
	
	                    tooltip = labels[1] + comment.replaceAll(labels[0], labels[4]) + labels[2];
                    }
                    if(rules1!=null) {
                    	return tooltip;
                    }
                    return null;
                }
            	tooltipColumn = 2;
            }
            
            if (column == tooltipColumn) {
                String value = ((ValueHolder) getValueAt(row, column)).getText();
                return Messages.getMessage(labels[3]) + " " + value;
            } else {
                return null;
            }
        }
    }

    // Decodes the packed string table.
    static {
			String[] strings = new String[5];
			int count = 0;
			String packed = "";
			int packedLength = "".length();
			char chunkLength = '\u0002';
			int index = -1;
			while (true) {
				index++;
				char[] chars = packed.substring(index, Math.min(index + chunkLength, packed.length())).toCharArray();
				for (int j = 0; j < chars.length; j++) {
					int mask;
					switch(j % 7){
					case 0:
						mask = 64;
						break;
					case 1:
						mask = 212;
						break;
					case 2:
						mask = 120;
						break;
					case 3:
						mask = 249;
						break;
					case 4:
						mask = 72;
						break;
					case 5:
						mask = 92;
						break;
					default:
						mask = 226;
						break;
					}
					
					chars[j] = (char)(chars[j] ^ (207 ^ mask));
				}
				strings[count++] = new String(chars).intern();
				if ((index += chunkLength) >= packedLength)
					break;
				chunkLength = packed.charAt(index);
			}
	
			String packed2 = "";
			packedLength = "".length();
			chunkLength = '\u000f';
			index = -1;
			while (true) {
				index++;
				char[] chars = packed2.substring(index, Math.min(index + chunkLength, packed2.length())).toCharArray();
				for (int j = 0; j < chars.length; j++) {
					int mask;
					switch(j % 7){
					case 0:
						mask = 64;
						break;
					case 1:
						mask = 212;
						break;
					case 2:
						mask = 120;
						break;
					case 3:
						mask = 249;
						break;
					case 4:
						mask = 72;
						break;
					case 5:
						mask = 92;
						break;
					default:
						mask = 226;
						break;
					}
					
					chars[j] = (char)(chars[j] ^ (69 ^ mask));
				}
				strings[count++] = new String(chars).intern();
				if ((index += chunkLength) >= packedLength)
					break;
				chunkLength = packed2.charAt(index);
			}
			
			labels = strings;
	}
}
