// Stand-in for Google Mobile Ads' ad load callback; library internals only compile against it.
package adcallback;

public class AdLoadListener {
}
