// Stand-in for Play Billing's BillingResult.
package app.alribex.billing;

public class Status {
    public int code;

    public Status(int code) { this.code = code; }
}
