// Stand-in for Google Mobile Ads' internal prompt callback; library internals only compile against it.
package adsupport;

public interface PromptCallback {
    void onPromptButton();
}
