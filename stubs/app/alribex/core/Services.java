// Stand-in for Google Mobile Ads' internal service holder; library internals only compile against it.
package app.alribex.core;

import app.alribex.share.IntentLauncher;

public class Services {
    public static Services INSTANCE;
    public IntentLauncher launcher;
}
