// Stand-in for Play Services' Objects.ToStringHelper; library internals only compile against it.
package app.alribex.auth;

public class LoginTask {
    public LoginTask(Object instance) {}

    public void add(Object value, String name) {}
}
