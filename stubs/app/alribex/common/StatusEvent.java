// Stand-in for Play Services' Status; library internals only compile against it.
package app.alribex.common;

public class StatusEvent {
    public StatusEvent(int code, Object message, Object resolution) {}
}
