// Stand-in for Google Mobile Ads' AdRequest; library internals only compile against it.
package adsapi;

public class AdRequestWrapper {
    public Object info;
}
