// Stand-in for Google Mobile Ads' internal request builder; library internals only compile against it.
package app.alribex.request;

import android.os.Bundle;

public class RequestBuilder {
    public RequestBuilder(int kind) {
    }

    public RequestBuilder addExtras(Bundle extras) {
        return this;
    }
}
