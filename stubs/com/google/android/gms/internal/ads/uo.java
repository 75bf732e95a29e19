// Stand-in for Google Mobile Ads' internal class uo (adapter status); library internals only compile against it.
package com.google.android.gms.internal.ads;

public class uo {
    public Log l, o;
    public Nu p;

    public void d(String adapter, int millis, String message, boolean ready) {
    }

    public static class Log {
        public void c(String adapter, String state) {
        }

        public void f(String adapter, String state) {
        }
    }
}
