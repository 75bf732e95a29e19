// Stand-in for a UMP internal consent-update result; library internals only compile against it.
package status;

public class Status {
    public int consentStatus, requirementStatus;
    public Object form;
}
