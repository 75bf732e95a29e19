// Stand-in for Google Mobile Ads' internal event bridge; library internals only compile against it.
package app.alribex.adbridge;

public class AdEventBridge {
    public Object listener;
}
