// Stand-in for AndroidX SavedState's recreator; library internals only compile against it.
package state;

import android.os.Bundle;

public class SavedStateHolder {
    public Registry registry;

    public static class Registry {
        public void restore(Bundle state) {}
    }
}
