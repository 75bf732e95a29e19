// Stand-in for UMP's OnConsentInfoUpdateSuccessListener.
package consentlisteners;

public interface ConsentUpdateListener {
    void onConsentUpdated();
}
