// Stand-in for AndroidX Lifecycle's minified LiveData m_2; library internals only compile against it.
package androidx.lifecycle;

public class m_2 {
    public static Object h;
    public Object a, c, d;
    public f.f_2 b;
    public boolean e, f;
}
