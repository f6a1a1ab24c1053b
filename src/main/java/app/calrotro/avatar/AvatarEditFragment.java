/*
 * Edit screen for the avatar, shown as a dialog. The preview image follows the view model's
 * selected drawable, and the save button follows saveEnabled. Tapping either image opens a
 * bottom-sheet menu handled by the photo controller, which can change the selection. The save
 * button stores it and goes back. While saveEnabled is true, back presses are caught and a warning
 * is shown whose "yes" answer discards the change.
 */
package app.calrotro.avatar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import de.talnolor.app.menu.TalnolorBottomSheetMenu;
import de.talnolor.common.R;

import app.ui.util.AppUiKt;
import app.core.screen.BaseDialogScreen;

public class AvatarEditFragment extends BaseDialogScreen {
    public ImageView avatarIcon;
    public ImageView avatarIconPreview;
    // Asks before discarding unsaved changes when going back.
    public OnBackPressedCallback discardCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            AlertDialog.Builder builder = new AlertDialog.Builder(AvatarEditFragment.this.requireContext());
            builder.setMessage(R.string.haf_kids_dialog_warning);
            builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new AvatarDiscardDialogListener(AvatarEditFragment.this));
            // A null listener on "no" just closes the dialog and keeps the pending edit.
            builder.setNegativeButton(de.talnolor.android.R.string.haf_no, null);
            builder.show();
        }
    };
    public Button saveButton;
    public AvatarPhotoController photoController;
    public final CalroTroAvatarViewModel viewModel;

    public AvatarEditFragment(CalroTroAvatarViewModel calroTroAvatarViewModel, AvatarPhotoController avatarPhotoController) {
        this.viewModel = calroTroAvatarViewModel;
        this.photoController = avatarPhotoController;
        setShowsDialog(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering with this fragment as lifecycle owner means the callback only catches back
        // presses while the fragment is started, and it is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, this.discardCallback);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setTitle(getContext().getString(R.string.haf_kids_avatar_edit_screen_title));
        View inflate = layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_avatar_edit, viewGroup, false);
        avatarIconPreview = (ImageView) inflate.findViewById(R.id.calrotro_avatar_icon);
        saveButton = (Button) inflate.findViewById(R.id.calrotro_avatar_save_button);
        avatarIcon = (ImageView) inflate.findViewById(R.id.calrotro_avatar_edit_icon);
        ImageView imageView = avatarIconPreview;
        LiveData<Drawable> liveData = viewModel.drawable;
        // Each view is null-checked, so a layout that lacks one of these views skips only that
        // binding.
        if (imageView != null) {
            AppUiKt.bindDrawable(imageView, this, liveData);
        }
        Button button = saveButton;
        MutableLiveData<Boolean> mutableLiveData = viewModel.saveEnabled;
        if (button != null) {
            AppUiKt.bindEnabled(button, this, mutableLiveData);
        }
        // This observer is registered after the button binding and keeps discardCallback in step
        // with saveEnabled for the lifetime of this fragment.
        viewModel.saveEnabled.observe(this, new AvatarEditObserver(this));
        ImageView imageView2 = avatarIconPreview;
        if (imageView2 != null) {
            imageView2.setOnClickListener(new AvatarEditIconClickListener());
        }
        ImageView imageView3 = avatarIcon;
        if (imageView3 != null) {
            imageView3.setOnClickListener(new AvatarEditIconClickListener());
        }
        Button button2 = saveButton;
        if (button2 != null) {
            button2.setOnClickListener(new AvatarSaveClickListener(this));
        }
        return inflate;
    }

    /**
     * Used by both the preview and the edit icon, so the two views open the same menu.
     */
    public class AvatarEditIconClickListener implements View.OnClickListener {
        AvatarEditIconClickListener() {
        }

        @Override
        public void onClick(View view) {
            // A new menu and a new listener are made on each tap. Menu choices reach
            // AvatarPhotoController, which acts on the shared view model.
            TalnolorBottomSheetMenu talnolorBottomSheetMenu = new TalnolorBottomSheetMenu(de.talnolor.android.R.menu.haf_calrotro_edit_avatar_image_menu, photoController.new AvatarPhotoMenuListener());
            talnolorBottomSheetMenu.show(getChildFragmentManager(), "editAvatarIconMenu");
        }
    }

}
