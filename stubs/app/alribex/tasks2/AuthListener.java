// Stand-in for a Play Services internal listener of an unused constructor parameter; library internals only compile against it.
package app.alribex.tasks2;

public class AuthListener {
}
