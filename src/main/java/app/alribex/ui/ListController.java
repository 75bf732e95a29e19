package app.alribex.ui;

/** Result of a background call: the server's message (or null) and whether it succeeded. */
public interface ListController {
    void onUpdated(String message, boolean success);
}
