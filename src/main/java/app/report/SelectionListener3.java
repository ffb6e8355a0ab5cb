/*
 * Item listener for the year selector of a PeriodTabsPanel. When guards are present, it acts only
 * on selection events, and choosing a year other than the current one requires a valid licence. If
 * that check fails, the selector is reset to its first entry; every other path marks the panel
 * active.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionListener3 implements ItemListener {
    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        Guard[] guards = AppContext.guards();
        int stateChange = itemEvent.getStateChange();
        PeriodTabsPanel panel;
        if (guards != null) {
            // A state change of 1 is ItemEvent.SELECTED, so deselection events are ignored.
            if (stateChange != 1) {
                return;
            }
            panel = this.owner;
            if (guards == null) {
                panel.setActive(true);
                return;
            }
            // From here on, stateChange holds the selected index, and index 0 passes without a
            // licence check.
            stateChange = PeriodTabsPanel.yearSelectorOf(panel).getSelectedIndex();
        }
        if (stateChange != 0) {
            panel = this.owner;
            if (guards != null) {
                // Items must be JLabels for this cast to succeed; the current year is compared as
                // text, so a label of exactly that year is allowed without a licence.
                if (!((javax.swing.JLabel) PeriodTabsPanel.yearSelectorOf(panel).getSelectedItem()).getText().equals(this.owner.getCurrentYear() + "") && !Licence.INSTANCE.isValid(true)) {
                    this.owner.setEnabled2(true);
                    // Returns to the first entry instead of keeping the blocked year, and the
                    // panel is not marked active.
                    PeriodTabsPanel.yearSelectorOf(this.owner).setSelectedIndex(0);
                    return;
                }
                panel = this.owner;
            }
        } else {
            panel = this.owner;
        }
        panel.setActive(true);
    }

    SelectionListener3(PeriodTabsPanel parent) {
        this.owner = parent;
    }
    final PeriodTabsPanel owner;
}
