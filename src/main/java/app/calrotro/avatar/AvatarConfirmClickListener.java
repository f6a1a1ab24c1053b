/*
 * Closes the avatar chooser when confirm is tapped; the selection has already been applied by item
 * clicks.
 */
package app.calrotro.avatar;

import android.view.View;

public final class AvatarConfirmClickListener implements View.OnClickListener {
    public final AvatarChooserFragment fragment;

    public AvatarConfirmClickListener(AvatarChooserFragment avatarChooserFragment) {
        this.fragment = avatarChooserFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.close();
    }

}
