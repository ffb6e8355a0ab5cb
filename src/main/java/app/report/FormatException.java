/*
 * Checked exception that carries only a message, passed unchanged to Exception.
 */
package app.report;

public class FormatException extends Exception {
    public FormatException(String message) {
        super(message);
    }
}
