/*
 * A single test launches MainActivity on a fresh install and checks the first intro page and its
 * skip option. It then draws the window into a bitmap and writes it to target/start.png.
 * GraphicsMode NATIVE makes the draw produce real pixels instead of an empty image.
 */
package app.alribex;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: a fresh install opens on the first intro page; saves target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {
    @Test
    public void freshInstallShowsFirstIntroPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(root, "Alribex'ya hoş geldin!"));
        assertNotNull(find(root, "Atla"));
        // The size comes from the laid-out decor view, which visible() has attached.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // Creates target so the stream can open on a clean checkout. PNG is lossless, so the 100
        // has no effect.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) { shot.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
}
