// Stand-in for Google Mobile Ads' AdFormat enum; library internals only compile against it.
package adsapi;

public enum AdKind {
    INTERSTITIAL, REWARDED, APP_OPEN_AD
}
