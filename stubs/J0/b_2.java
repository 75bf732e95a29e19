// Stand-in for Google Mobile Ads' RewardedAdLoadCallback.
package J0;

public abstract class b_2 {
    public abstract void a(n0.k_2 error);

    public abstract void b(Object ad);
}
