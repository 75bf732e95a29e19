// Stand-in for Google Mobile Ads' internal ad container host; library internals only compile against it.
package adclient;

import android.view.ViewGroup;

public class AdContainerHost {
    public ViewGroup container;
}
