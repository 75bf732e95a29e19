// Stand-in for AbstractFuture's Failure holder; library internals only compile against it.
package futures;

public class Failure {
}
