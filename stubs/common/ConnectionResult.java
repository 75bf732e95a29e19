// Stand-in for Play Services' ConnectionResult; library internals only compile against it.
package common;

public class ConnectionResult {
    public int errorCode;

    public ConnectionResult(int errorCode, Object resolution, Object message) {}
}
