/*
 * Declares an empty interface that types implement only to carry its type.
 */
package app.report;

public interface Marker2 {
}
