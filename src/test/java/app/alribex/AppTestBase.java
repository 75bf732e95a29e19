package app.alribex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.BackendServer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the backend stand-in once on this machine and points the app at it; view helpers for the job tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        if (server == null) server = BackendServer.start(0);
        System.setProperty("alribex.api", server.origin());
    }

    /** Runs the main looper until the condition holds (background threads post back to it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    protected static List<TextView> texts(View root) {
        List<TextView> out = new ArrayList<>();
        if (root instanceof TextView) out.add((TextView) root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    /** The first shown text view whose text contains the given part, or null. */
    protected static TextView find(View root, String part) {
        for (TextView t : texts(root)) if (t.getText().toString().contains(part) && t.isShown()) return t;
        return null;
    }

    protected static void click(View root, String part) {
        TextView t = find(root, part);
        if (t == null) throw new AssertionError("no view shows: " + part);
        t.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
