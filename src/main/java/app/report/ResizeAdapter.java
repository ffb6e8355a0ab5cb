package app.report;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

/**
 * The ResizeAdapter class provides an adapter for handling component
 * resize and show events.
 * 
 */
class ResizeAdapter extends ComponentAdapter {
	
	/** The adapted parent container. */
	final AppContext owner;
	
	/**
	 * Constructor to create ResizeAdapter object.
	 *
	 * @param composite the adapted parent container.
	 */
	ResizeAdapter(AppContext composite) {
		super();
		owner = composite;
	}
	
	/**
	 * Handles component resize event.
	 *
	 * @param e the event.
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		CalendarRule[] f = AppContext.getRules();
		super.componentResized(e);
		JPanel b = AppContext.getPanel(owner);
		if (f != null) {
			if (b == null) {
				return;
			}
			AppContext.getHeaderPanel(owner).setPreferredSize(new Dimension(
					AppContext.getContentPanel(owner).getPreferredSize().width, 
					AppContext.getFooterPanel(owner).getPreferredSize().height));
			b = AppContext.getPanel(owner);
		}
		b.setPreferredSize(new Dimension(
				AppContext.getContentPanel(owner).getPreferredSize().width, 
				AppContext.getPanel(owner).getPreferredSize().height));
	}
	
	/**
	 * Handles component show event.
	 *
	 * @param e the event.
	 */
	@Override
	public void componentShown(ComponentEvent e) {
		CalendarRule[] f = AppContext.getRules();
		super.componentShown(e);
		JPanel b = AppContext.getPanel(owner);
		if (f != null) {
			if (b == null) {
				return;
			}
			AppContext.getHeaderPanel(owner).setPreferredSize(new Dimension(
					AppContext.getContentPanel(owner).getPreferredSize().width, 
					AppContext.getFooterPanel(owner).getPreferredSize().height));
			b = AppContext.getPanel(owner);
		}
		b.setPreferredSize(new Dimension(
				AppContext.getContentPanel(owner).getPreferredSize().width, 
				AppContext.getPanel(owner).getPreferredSize().height));
	}
}
