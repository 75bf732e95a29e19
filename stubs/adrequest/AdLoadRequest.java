// Stand-in for Google Mobile Ads' AdRequest; library internals only compile against it.
package adrequest;

public class AdLoadRequest {
    public Object details;
}
