// Stand-in for Play Services' ApiKey; library internals only compile against it.
package app.alribex.tasks2;

public class ClientKey {
}
