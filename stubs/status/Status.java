// Stand-in for a UMP internal consent-update result; the app's success task reads it as a billing Status (code).
package status;

public class Status extends app.alribex.billing.Status {
    public int consentStatus, requirementStatus;
    public Object form;

    public Status(int code) { super(code); }
}
