/*
 * Wraps one TaskRunner reference, set once in the constructor and never reassigned.
 */
package app.alribex.ui;

public final class SettingsHolder {
    public final TaskRunner settings;

    public SettingsHolder(TaskRunner settings) {
        this.settings = settings;
    }
}
