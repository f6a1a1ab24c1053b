/*
 * Callbacks a sync reports to: a message text, success or failure.
 */
package app.notification.subscription;

public interface PushStatusListener {
    public void onMessage(CharSequence message);

    public void onSuccess();

    public void onFailure();
}
