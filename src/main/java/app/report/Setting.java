/*
 * Declares a named source of a DateRange2 value, read through getSetting and getName.
 */
package app.report;

public interface Setting {

    DateRange2 getSetting();
    
    public String getName();
}
