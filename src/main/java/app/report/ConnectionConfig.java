/*
 * Holds four public string values set by the constructor, plus a class-wide CalendarRule array
 * that the static initializer sets to an empty four-slot array when it is unset. The constructor
 * reads that shared array before storing its arguments and, if it is null, gives CalendarRule a
 * fresh three-int state.
 */
package app.report;

public class ConnectionConfig {
    public String primary;
    public String secondary;
    public String tertiary;
    public String quaternary;
    private static CalendarRule[] configs;

    static {
        if (ConnectionConfig.getConfigs() == null) {
            ConnectionConfig.setConfigs(new CalendarRule[4]);
        }
    }

    public ConnectionConfig(String primary, String secondary, String tertiary, String quaternary) {
        CalendarRule[] calendarRuleArray = ConnectionConfig.getConfigs();
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        // The static initializer has already set the array, so this branch runs only if
        // setConfigs(null) was called before construction.
        if (calendarRuleArray == null) {
            CalendarRule.setState(new int[3]);
        }
    }

    public static void setConfigs(CalendarRule[] calendarRuleArray) {
        configs = calendarRuleArray;
    }

    public static CalendarRule[] getConfigs() {
        return configs;
    }
}
