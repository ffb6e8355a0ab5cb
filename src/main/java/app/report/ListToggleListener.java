package app.report;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JList;

class ListToggleListener extends MouseAdapter {
    final ItemListDialog2 dialog;

    ListToggleListener(final ItemListDialog2 dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        final JList list = (JList)e.getSource();
        final String s = BasePanel.getSharedTitle();
        final int index = list.locationToIndex(e.getPoint());
        final AbstractButton abstractButton = (AbstractButton)list.getModel().getElementAt(index);
        boolean selected = abstractButton.isSelected();
        if (s == null) {
            selected = !selected;
        }
        abstractButton.setSelected(selected);
        list.repaint(list.getCellBounds(index, index));
    }
}
