// Stand-in for a Play Services API key type; library internals only compile against it.
package app.alribex.tasks2;

public class KeyType {
}
