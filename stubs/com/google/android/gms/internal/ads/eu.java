// Stand-in for Google Mobile Ads' internal class eu (queue); library internals only compile against it.
package com.google.android.gms.internal.ads;

import java.util.Deque;

public class eu {
    public Deque a;
}
