/*
 * Answers "yes" in the discard warning by throwing away the unsaved selection and leaving the edit
 * screen.
 */
package app.calrotro.avatar;

import android.content.DialogInterface;

import de.talnolor.app.screennavigation.ScreenNavigation;

import java.util.Objects;

public final class AvatarDiscardDialogListener implements DialogInterface.OnClickListener {
    public final AvatarEditFragment fragment;

    public AvatarDiscardDialogListener(AvatarEditFragment avatarEditFragment) {
        this.fragment = avatarEditFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AvatarEditFragment avatarEditFragment = this.fragment;
        Objects.requireNonNull(avatarEditFragment);
        dialogInterface.dismiss();
        // Clearing saveEnabled first makes AvatarEditObserver disable the back-press callback, so
        // later back presses are not caught again.
        avatarEditFragment.viewModel.saveEnabled.setValue(Boolean.FALSE);
        CalroTroAvatarViewModel viewModel = avatarEditFragment.viewModel;
        // Setting selected directly skips selectAvatar and leaves saveEnabled false. Selected goes
        // back to pending, the last saved or restored avatar.
        viewModel.selected.setValue(viewModel.pending.getValue());
        avatarEditFragment.getNavigation().goBack();
    }

}
