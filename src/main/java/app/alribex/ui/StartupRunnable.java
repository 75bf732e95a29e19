package app.alribex.ui;

import app.alribex.MainActivity;

public final class StartupRunnable implements Runnable {
    public final int kind;
    public final MainActivityTask owner;
    public StartupRunnable(MainActivityTask activity, int input) {
        kind = input;
        this.owner = activity;
    }
    @Override public void run() { switch (kind) {
        case 0: owner.activity.renderScreen(); return;
        // The static syncStarted flag starts the sync thread at most once per process. Alerts
        // refresh only when "yakin" is on.
        default: final MainActivity a=owner.activity; a.renderScreen(); if(!MainActivity.syncStarted){MainActivity.syncStarted=true;new Thread(new MainActivityTask(a,1)).start();} if(CardRepository.getPrefs(a).getBoolean("yakin",false)) AppUtils.refreshProximityAlerts(a);
    }}
}
