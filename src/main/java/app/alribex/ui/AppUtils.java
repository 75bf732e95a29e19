package app.alribex.ui;

/** Static helpers the screens share: backend calls, account screens, version check, consent, ads and proximity alerts. */
public final class AppUtils {

    // --- account, network and version (issue 6) ---

    // --- consent, ads and proximity alerts (issue 9) ---

    private AppUtils() {}
}
