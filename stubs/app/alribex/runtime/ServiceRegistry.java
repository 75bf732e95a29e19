// Stand-in for Google Mobile Ads' internal service registry; library internals only compile against it.
package app.alribex.runtime;

import adsupport.UriOpener;

public class ServiceRegistry {
    public static ServiceRegistry instance;
    public Object cookieSupport, clock;
    public UriOpener uriOpener;
    public Reporter errorReporter;

    public static class Reporter {
        public void report(String where, Throwable error) {
        }
    }
}
