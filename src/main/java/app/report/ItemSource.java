package app.report;

/**
 * A row whose cells are read by column.
 */
public interface ItemSource {

	Object getItem(int column);
}
