/*
 * An AppException that carries a message supplied by the caller, passed unchanged to the
 * superclass.
 */
package app.alribex.ui;

public final class MessageException extends AppException { public MessageException(String message) { super(message); } }
