// Stand-in for Google Mobile Ads' native ad loader (AdLoader): every request is answered with one plain ad on the main thread.
package n0;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.Vd;

public class NativeAdLoader {
    public interface OnLoaded {
        void onLoaded(Vd ad);
    }

    private final OnLoaded onLoaded;

    public NativeAdLoader(Context context, String unitId, OnLoaded onLoaded, b_2 listener) {
        this.onLoaded = onLoaded;
    }

    public void load(f_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.onLoaded(
                new Vd("Reklam alanı", "Ücretsiz hesapta listende bir reklam yer alır.", "İncele", "Reklamveren")));
    }
}
