package app.alribex.ui;

/**
 * Only stores the parent and the one-element flag array that is also given to
 * RewardEarnedListener.
 */
public final class RewardCallback extends n0.t_2 {
    public final AdLoadCallback parent;
    public final boolean[] flag;

    public RewardCallback(AdLoadCallback parent, boolean[] flag) {
        this.parent = parent;
        this.flag = flag;
    }
}
