// Stand-in for the Play Billing internal task holder Y.o_2; library internals only compile against it.
package Y;

import app.alribex.billing.AppStore;
import app.alribex.billing.Status;

public class o_2 {
    public AppStore d;

    public void c(Status status) {}
}
