/*
 * Callback contract with a single notification for dismissal.
 */
package app.home.module;

public interface Dismissable {
    void onDismiss();
}
