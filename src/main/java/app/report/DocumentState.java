/*
 * Holds a named date-range setting; getSetting hands out the same object that setState later
 * changes in place, so earlier callers see updated start and end values.
 */
package app.report;

public final class DocumentState implements Setting {
    private DateRange2 state;
    private String label;

    public DocumentState(DateRange2 data, String label) {
        this.state = new DateRange2(data);
        this.label = label;
    }

    @Override
    public DateRange2 getSetting() {
        return this.state;
    }

    @Override
    public String getName() {
        return this.label;
    }

    public void setState(DateRange2 range) {
        this.state.start = range.start;
        this.state.end = range.end;
    }
}
