package callbacks;

/**
 * Reward listener handed to the rewarded ad (kind 9): earning the reward sets flag[0], which
 * RewardCallback reads when the ad closes.
 */
public final class RewardEarnedListener implements Runnable {
    public final int kind;
    public final boolean[] flag;

    public RewardEarnedListener(int kind, boolean[] flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public final void run() {
        flag[0] = true;
    }
}
