/*
 * Forwards every item-state event to the static ServerSettingsPanel.refresh for the panel fixed at
 * construction.
 */
package app.report;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * 下拉框选择变更监听器 - 选择变更时触发面板刷新
 */
class ComboChangeListener implements ItemListener {

    final ServerSettingsPanel target;

    /**
     * @param target 配置面板对象
     */
    ComboChangeListener(ServerSettingsPanel target) {
        this.target = target;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // The event is ignored, so deselection and selection events both cause a refresh.
        ServerSettingsPanel.refresh(target);
    }
}
