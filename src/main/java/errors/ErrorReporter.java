/*
 * report never returns, because it throws a NullPointerException carrying the message.
 */
package errors;

/** Reports a layout that lacks a view the screen needs. */
public final class ErrorReporter {
    public static void report(String message) {
        throw new NullPointerException(message);
    }
}
