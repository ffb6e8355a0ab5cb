/*
 * Turns a mouse click on the parent window's list into a selection of the entry nearest the
 * clicked point.
 */
package app.report;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IndexClickListener extends MouseAdapter
{

	@Override
	public void mouseClicked(MouseEvent mouseevent)
	{
		parent.selectEntry(ParentWindow.getList(parent).locationToIndex(mouseevent.getPoint()));
	}

	final ParentWindow parent;

	IndexClickListener(ParentWindow parentWindow)
	{
		parent = parentWindow;
	}
}
