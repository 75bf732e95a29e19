// Stand-in for Google Mobile Ads' internal ad request data; library internals only compile against it.
package adclient;

public class AdRequestInfo {
}
