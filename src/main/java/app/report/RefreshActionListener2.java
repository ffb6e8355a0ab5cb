/*
 * Forwards every action event to the static ValidatedOptionsPanel.invokeSave for the panel fixed
 * at construction.
 */
package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 按钮点击监听器 - 交给所属面板处理
 */
class RefreshActionListener2 implements ActionListener {

    final ValidatedOptionsPanel target;

    /**
     * @param target 配置面板对象
     */
    RefreshActionListener2(ValidatedOptionsPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event's source and command are not read; only the stored target is passed on.
        ValidatedOptionsPanel.invokeSave(target);
    }
}
