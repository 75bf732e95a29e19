// Stand-in for Google Mobile Ads' internal request parcel factory; library internals only compile against it.
package adclient;

import android.content.Context;

public class RequestParcels {
    public static Object build(Context context, AdRequestInfo request) {
        return null;
    }
}
