// Stand-in for Google Mobile Ads' internal query callback; library internals only compile against it.
package app.alribex.tasks;

public class EditorActionHandler {
}
