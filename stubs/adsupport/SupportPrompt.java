// Stand-in for Google Mobile Ads' internal support prompt; library internals only compile against it.
package adsupport;

public class SupportPrompt {
}
