// Stand-in for UMP's OnConsentFormDismissedListener.
package consentlisteners;

public interface FormDoneListener {
    void onFormDone();
}
