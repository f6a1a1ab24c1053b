/*
 * Enables the edit screen's discard-on-back callback exactly when saveEnabled is true.
 */
package app.calrotro.avatar;

import androidx.lifecycle.Observer;


public final class AvatarEditObserver implements Observer {
    public final AvatarEditFragment fragment;

    public AvatarEditObserver(AvatarEditFragment avatarEditFragment) {
        this.fragment = avatarEditFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean enabled = (Boolean) obj;
        // A null value counts as false, so the callback stays off until a real true arrives.
        this.fragment.discardCallback.setEnabled(enabled != null && enabled);
    }

}
