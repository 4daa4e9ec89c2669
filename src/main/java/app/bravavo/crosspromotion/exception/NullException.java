/*
 * Checked exception whose toString always returns "response is null".
 */
package app.bravavo.crosspromotion.exception;

public class NullException extends Exception {

    public NullException() {
    }

    @Override
    public String toString() {
        return "response is null";
    }
}
