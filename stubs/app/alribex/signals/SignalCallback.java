// Stand-in for Google Mobile Ads' internal signal callback; library internals only compile against it.
package app.alribex.signals;

public class SignalCallback {
}
