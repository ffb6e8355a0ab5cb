package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A simple ActionListener class to remove a hidden column;
 */
class ColumnRemover implements ActionListener {
   /** The hidden column's name. */
   final String columnName;
   
   /** A reference to the AppContext object. */
   final AppContext owner;
   
   /**
    * Constructor.
    *
    * @param app A reference to the AppContext object.
    * @param aColumn The hidden column's name.
    */
   ColumnRemover(AppContext app, String aColumn) {
      owner = app;
      columnName = aColumn;
   }
   
   /**
    * Remove the specified column from the table's column model. Note that this will remove the
    * column irrespective of whether or not it has been hidden.
    *
    * @param e
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      owner.getTable().getColumnModel().removeColumn(owner.getTable().getColumnModel().getColumn(owner.getTable().getColumnModel().getColumnIndex(columnName)));
      owner.getController().syncColumnItems();
      owner.setDirty(false);
   }
}
