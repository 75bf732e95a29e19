// Stand-in for Room's minified simple SQLite query C.a_2; library internals only compile against it.
package C;

public class a_2 {
    public a_2(String sql) {}
}
