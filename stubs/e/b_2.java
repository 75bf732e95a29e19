// Stand-in for AndroidX arch-core's minified ArchTaskExecutor e.b_2; library internals only compile against it.
package e;

public class b_2 {
    public Object a;

    public static b_2 N() { return null; }
}
