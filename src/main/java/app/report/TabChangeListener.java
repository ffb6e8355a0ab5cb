package app.report;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Change listener for the period tabs of a PeriodTabsPanel; it acts only when guards are present.
 * Changes made while the panel is updating are ignored, and a tab that the panel reports as not
 * selectable triggers a licence notice and a switch back to the last accepted tab.
 */
class TabChangeListener implements ChangeListener {

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        Guard[] guards = AppContext.guards();
        boolean isTabSelectable = this.owner.updating;
        if (guards != null) {
            if (isTabSelectable) {
                return;
            }
            isTabSelectable = this.owner.isTabSelectable();
        }
        if (guards != null) {
            if (!isTabSelectable) {
                Licence.INSTANCE.showNotice(AppContext.getInstance());
                // Restores the index stored on the panel, so a blocked switch leaves the previous
                // tab showing.
                PeriodTabsPanel.tabsOf(this.owner).setSelectedIndex(PeriodTabsPanel.selectedTabIndexOf(this.owner));
                return;
            }
            this.owner.updateSelection(true);
            // Records the newly accepted index so a later blocked switch can return to it.
            PeriodTabsPanel.setSelectedTabIndex(this.owner, PeriodTabsPanel.tabsOf(this.owner).getSelectedIndex());
        }
    }

    TabChangeListener(PeriodTabsPanel parent) {
        this.owner = parent;
    }
    final PeriodTabsPanel owner;
}
