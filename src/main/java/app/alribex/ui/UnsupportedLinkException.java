package app.alribex.ui;

/** The shared link has too little readable content; the message lists the reasons. */
public final class UnsupportedLinkException extends AppException { public UnsupportedLinkException(String message) { super(message); } }
