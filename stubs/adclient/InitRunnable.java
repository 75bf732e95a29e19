// Stand-in for Google Mobile Ads' internal initialization task; library internals only compile against it.
package adclient;

public class InitRunnable implements Runnable {
    public InitRunnable(AdsInitManager manager, int kind) {
    }

    @Override
    public void run() {
    }
}
