/*
 * Re-renders the owner's activity. Kind 0 does only that. Any other kind also starts the sync
 * thread the first time and refreshes nearby alerts when they are on.
 */
package app.alribex.ui;

import app.alribex.MainActivity;

public final class StartupRunnable implements Runnable {
    public final int kind;
    public final MainActivityTask owner;
    public StartupRunnable(MainActivityTask owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override public void run() { switch (kind) {
        case 0: owner.activity.renderScreen(); return;
        // The static syncStarted flag is set before the thread for MainActivityTask kind 1 starts,
        // so later runs skip it. Alerts are refreshed only when "yakin" is stored as true.
        default: final MainActivity activity=owner.activity; activity.renderScreen(); if(!MainActivity.syncStarted){MainActivity.syncStarted=true;new Thread(new MainActivityTask(activity,1)).start();} if(CardRepository.getPrefs(activity).getBoolean("yakin",false)) AppUtils.refreshProximityAlerts(activity);
    }}
}
