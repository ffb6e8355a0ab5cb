package app.report;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IndexClickListener extends MouseAdapter
{

	@Override
	public void mouseClicked(MouseEvent mouseevent)
	{
		parent.select(HistoryPanel.list(parent).locationToIndex(mouseevent.getPoint()));
	}

	final HistoryPanel parent;

	IndexClickListener(HistoryPanel historypanel)
	{
		parent = historypanel;
	}
}
