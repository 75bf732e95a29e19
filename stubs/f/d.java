// Stand-in for AndroidX arch-core's minified SafeIterableMap iterator f.d; library internals only compile against it.
package f;

import java.util.Iterator;

public class d implements Iterator {
    public d(f_2 map) {}

    @Override
    public boolean hasNext() { return false; }

    @Override
    public Object next() { return null; }
}
