package app.alribex.ui;

/** One HTTP reply: status, body as UTF-8 text and as raw bytes, and the remaining free-card count header. */
public final class HttpResponse {
    public int statusCode;
    public String body;
    public byte[] bytes;
    public String retryAfter;
}
