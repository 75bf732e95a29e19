// Stand-in for an unidentified library binding; library internals only compile against it.
package binding;

public class ItemBinding {
    public Object value, target;

    public void bindValue(Object target, Object value) {
    }
}
