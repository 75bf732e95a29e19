// Stand-in for Google Mobile Ads' internal class p7 (signal collector); library internals only compile against it.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class p7 {
    public Context a;
    public ExecutorService b;
    public w6 h;
    public Future i;
    public boolean l;
}
