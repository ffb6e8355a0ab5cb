package app.report;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickHandler extends MouseAdapter {

  final ItemListDialog owner;

  DoubleClickHandler(ItemListDialog owner) {
    this.owner = owner;
  }

  @Override
  public void mouseClicked(MouseEvent me) {
    if (me.getClickCount() > 1) {
      ItemListDialog.requestOpen(owner);
    }
  }

}
