/*
 * An AppException whose message is always the same fixed user-facing text.
 */
package app.alribex.ui;

public final class NoFreeCardsException extends AppException { public NoFreeCardsException() { super("Ücretsiz kartların bitti."); } }
