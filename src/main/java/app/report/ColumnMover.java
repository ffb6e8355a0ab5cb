package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A simple ActionListener class to make a hidden column visible again.
 */
class ColumnMover implements ActionListener {
   /** The hidden column's identifier. */
   final int column;
   
   /** A reference to the AppContext object. */
   final AppContext owner;
   
   /**
    * Constructor.
    *
    * @param app A reference to the AppContext object.
    * @param aColumn The hidden column's identifier.
    */
   ColumnMover(AppContext app, int aColumn) {
      owner = app;
      column = aColumn;
   }
   
   /**
    * Show the column and move it from the last position to its own index, then refresh the
    * column list.
    *
    * @param e
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      owner.setColumnVisible(column, true);
      owner.getTable().moveColumn(owner.getTable().getColumnCount() - 1, owner.getController().countVisibleColumnsBefore(column));
      owner.getController().syncColumnItems();
      owner.getColumns().setChanged(true);
      owner.setDirty(false);
   }
}
