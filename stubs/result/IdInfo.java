// Stand-in for Play Services' AppSetIdInfo; library internals only compile against it.
package result;

public class IdInfo {
    public IdInfo(String id, int scope) {}
}
