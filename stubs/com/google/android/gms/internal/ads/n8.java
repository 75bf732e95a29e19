// Stand-in for Google Mobile Ads' internal class n8 (content hash thread); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class n8 extends Thread {
    public Object j;
    public boolean h;
}
