/*
 * A checked exception built from either a message or a wrapped cause.
 */
package app.report;

public class ParseFailure extends Exception {
    public ParseFailure(String message) {
        super(message);
    }

    public ParseFailure(Throwable cause) {
        super(cause);
    }
}
