// Stand-in for a Play Services client wrapper; library internals only compile against it.
package app.alribex.client;

public class ClientWrapper {
    public Object holder;
}
