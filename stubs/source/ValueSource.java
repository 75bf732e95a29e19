// Stand-in for an unidentified library value source; library internals only compile against it.
package source;

public class ValueSource {
    public Object value;
}
