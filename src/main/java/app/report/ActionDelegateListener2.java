package app.report;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListener2 implements ActionListener {
	final HistoryPanel owner;
	
	ActionDelegateListener2(HistoryPanel aThis) {
		this.owner = aThis;
		
	}
	
	public void actionPerformed(ActionEvent e) {
		new MainWindow(AppContext.getFrame());
		HistoryPanel.reset(owner);
		HistoryPanel.fill(owner, HistoryPanel.getEntries(owner));
	}
}
