// Stand-in for AndroidX arch-core's minified SafeIterableMap iterator f.b_2; library internals only compile against it.
package f;

import java.util.Iterator;

public abstract class b_2 implements Iterator {
}
