/*
 * Marks the URL as loading, fetches its bytes through HttpClient, decodes them, optionally masks
 * them to a circle, caches the bitmap under cacheKey and posts it to the activity's UI thread. The
 * finally block unmarks the URL on every exit, including early returns and exceptions.
 */
package app.alribex.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import app.alribex.tasks.ActionRunnable;

import java.net.HttpURLConnection;

/**
 * Downloads one image into ListScreens' cache (round ones cropped to a circle) and hands it to
 * ActionRunnable 15, which sets it only if the view still waits for this URL.
 */
public final class ImageLoaderTask implements Runnable {
    public final String url;
    public final boolean round;
    public final String cacheKey;
    public final Activity activity;
    public final ImageView imageView;

    public ImageLoaderTask(String url, boolean round, String cacheKey, Activity activity, ImageView imageView) {
        this.url = url;
        this.round = round;
        this.cacheKey = cacheKey;
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        ListScreens.loadingUrls.add(url);
        try {
            HttpResponse response = HttpClient.download(url);
            // A missing reply, a status other than 200 or a reply without bytes ends the task
            // quietly: nothing is cached or posted.
            if (response == null || response.statusCode != HttpURLConnection.HTTP_OK || response.bytes == null) return;
            Bitmap bmp = BitmapFactory.decodeByteArray(response.bytes, 0, response.bytes.length);
            // decodeByteArray returns null for bytes it cannot decode, so unreadable data is
            // dropped the same way.
            if (bmp == null) return;
            if (round) {
                // For a 300×500 bitmap, size is 300 and the crop starts at ((300-300)/2,
                // (500-300)/2) = (0, 100). The centred 300×300 square is then drawn as a circle of
                // radius 150 around (150, 150).
                int size = Math.min(bmp.getWidth(), bmp.getHeight());
                Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(Bitmap.createBitmap(bmp, (bmp.getWidth() - size) / 2, (bmp.getHeight() - size) / 2, size, size), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                bmp = circle;
            }
            // The cache holds the final bitmap (the circle for round images), so later hits need
            // no masking.
            ListScreens.imageCache.put(cacheKey, bmp);
            activity.runOnUiThread(new ActionRunnable(this, bmp, 15, false));
        } finally {
            ListScreens.loadingUrls.remove(url);
        }
    }
}
