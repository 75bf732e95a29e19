// Stand-in for Google Mobile Ads' internal format preloader; library internals only compile against it.
package adclient;

import android.content.Context;

import adsapi.AdKind;

public class FormatPreloader {
    public FormatPreloader(Context context, AdKind kind) {
    }
}
