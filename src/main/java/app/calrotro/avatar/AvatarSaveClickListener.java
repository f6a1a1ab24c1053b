/*
 * Saves the current selection and leaves the edit screen when save is tapped.
 */
package app.calrotro.avatar;

import android.view.View;

public class AvatarSaveClickListener implements View.OnClickListener {
    public final AvatarEditFragment fragment;

    public AvatarSaveClickListener(AvatarEditFragment avatarEditFragment) {
        this.fragment = avatarEditFragment;
    }

    @Override
    public void onClick(View view) {
        AvatarPhotoController controller = fragment.photoController;
        // saveAvatar clears saveEnabled, which turns the discard warning off before the following
        // goBack.
        controller.viewModel.saveAvatar();
        controller.host.getViewNavigation().goBack();
    }

}
