// Stand-in for Room's minified invalidation observer z.c; library internals only compile against it.
package z;

public class c {
}
