// Stand-in for Room's EntityInsertionAdapter; library internals only compile against it.
package model;

public class InsertAdapter {
    public void insert(Object entity) {}
}
