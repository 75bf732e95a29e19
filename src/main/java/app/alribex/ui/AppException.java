/*
 * Checked exception that carries only a message, passed straight to Exception.
 */
package app.alribex.ui;

public class AppException extends Exception {
    public AppException(String msg) { super(msg); }
}
