// Stand-in for Play Services App Set's storage exception; library internals only compile against it.
package appset;

public class AppSetIdException extends Exception {
    public AppSetIdException(String message) {}
}
