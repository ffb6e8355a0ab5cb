/*
 * Serves list rows from its own list of check boxes instead of the inherited storage, so
 * getElementAt and getSize read only that list, and each change fires a contents-changed event so
 * attached views repaint.
 */
package app.report;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;

public class CheckBoxListModel extends DefaultListModel
{
  List<JCheckBox> boxes = new ArrayList();

  @Override
  public Object getElementAt(int index) {
    return boxes.get(index);
  }

  @Override
  public int getSize() {
    return boxes.size();
  }

  @Override
  public void removeAllElements() {
    boxes.clear();
    fireAllChanged();
  }

  public void addBox(JCheckBox box) {
    boxes.add(box);
    fireAllChanged();
  }

  public void fireRowChanged(int index) {
    super.fireContentsChanged(this, index, index);
  }

  private void fireAllChanged() {
    // On an empty list the fired range is 0 to -1.
    super.fireContentsChanged(this, 0, boxes.size() - 1);
  }
}
