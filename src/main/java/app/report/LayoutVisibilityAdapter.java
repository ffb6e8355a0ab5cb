/*
 * Reacts to an AppContext's component being hidden or shown. On hide it returns early if rules are
 * loaded but no callback is set, and otherwise calls the callback's onStart. On show it calls
 * onStart only when rules are loaded and a callback exists, and otherwise asks the owner for
 * focus.
 */
package app.report;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class LayoutVisibilityAdapter extends ComponentAdapter {
   final AppContext owner;

   LayoutVisibilityAdapter(AppContext owner) {
      this.owner = owner;
   }

   @Override
   public void componentHidden(ComponentEvent event) {
      CalendarRule[] rules = AppContext.getRules();
      Callback callback = AppContext.getCallback(this.owner);
      if (rules != null && callback == null) {
         return;
      }

      AppContext.getCallback(this.owner).onStart();
   }

   @Override
   public void componentShown(ComponentEvent event) {
      CalendarRule[] rules = AppContext.getRules();
      if (rules != null && AppContext.getCallback(this.owner) != null) {
         AppContext.getCallback(this.owner).onStart();
      } else {
         this.owner.requestFocus();
      }

   }
}
