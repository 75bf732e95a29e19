// Stand-in for Play Services' Api.Client as seen on sign-out; library internals only compile against it.
package app.alribex.api;

public class ServiceClient {
    public void disconnect(String reason) {}
}
