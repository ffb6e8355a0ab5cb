package app.report;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

import javax.swing.AbstractAction;

/**
 * Writes the results table to a page chosen by the user and opens it.
 */
class ExportAction2 extends AbstractAction {
   final ViewMenuBar menuBar;

   ExportAction2(ViewMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public void actionPerformed(ActionEvent event) {
      if (!Environment.INSTANCE.check(true)) {
         return;
      }
      AppContext context = menuBar.getContext();
      if (menuBar.fileChooser.showSaveDialog(context) != JFileChooser.APPROVE_OPTION) {
         return;
      }
      File file = menuBar.fileChooser.getSelectedFile();
      ColumnTableModel model = context.getColumns();
      int[] alignments = new int[model.getColumnCount()];
      for (int i = 0; i < alignments.length; i++) {
         alignments[i] = AppContext.convertWidth(ColumnPresets.columns[i].width);
      }
      try {
         AppContext.writeTable(context.getTitle(), file.getPath(), model.toText(null), alignments, true);
         Desktop.openFile(file.getPath());
      } catch (IOException e) {
         Log.logThrowable(e);
      }
   }
}
