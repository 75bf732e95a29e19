// Stand-in for Google Mobile Ads' internal overlay; library internals only compile against it.
package w0;

public class e_2 {
    public void D3() {
    }
}
