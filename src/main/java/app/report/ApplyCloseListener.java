/*
 * Button handler that applies the ExportDialog's settings, writes its current selection through
 * the dialog's writer, and then disposes the dialog.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyCloseListener implements ActionListener {
  final ExportDialog owner; ApplyCloseListener(ExportDialog owner) { this.owner = owner;}

  public void actionPerformed(final ActionEvent event) {
    owner.apply();
    ExportDialog.getWriter(owner).write(owner.selection());
    owner.dispose();
  }
}
