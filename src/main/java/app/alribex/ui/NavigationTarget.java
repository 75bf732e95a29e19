package app.alribex.ui;

/** Where to go after the premium panel's reward flow. */
public interface NavigationTarget {
    void run();
}
