// Stand-in for an AndroidX minified host class j.m_2; library internals only compile against it.
package j;

public class m_2 {
    public void h() {}
}
