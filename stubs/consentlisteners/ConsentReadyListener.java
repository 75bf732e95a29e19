// Stand-in for UMP's OnConsentInfoUpdateFailureListener.
package consentlisteners;

public interface ConsentReadyListener {
    void onConsentReady();
}
