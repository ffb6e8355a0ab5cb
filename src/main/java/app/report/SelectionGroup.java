package app.report;

/**
 * Takes the items that the user left selected in an ItemListDialog2.
 */
public interface SelectionGroup {
	void select(ToggleButton[] items);
}
