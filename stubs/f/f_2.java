// Stand-in for AndroidX arch-core's minified SafeIterableMap f.f_2; library internals only compile against it.
package f;

import java.util.Iterator;
import java.util.Map;

public class f_2 implements Iterable {
    public Map j;

    @Override
    public Iterator iterator() { return null; }
}
