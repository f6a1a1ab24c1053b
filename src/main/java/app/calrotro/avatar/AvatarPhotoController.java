/*
 * Handles the edit screen's avatar-image menu, and receives photos for the shared view model.
 * Picking an item opens one of three sources: the avatar chooser dialog, a camera capture or a
 * gallery pick. The camera and gallery sources get the same mask drawable. A returned bitmap
 * becomes a new avatar selected through selectAvatar. Its generated name differs from any saved
 * one, so save gets enabled.
 */
package app.calrotro.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.material.navigation.NavigationView;

import de.talnolor.common.R;

import app.base.HostContext;
import app.util.GalleryPicker;
import app.util.LocationLabel;
import app.util.PhotoCallback;

import java.util.Objects;

public class AvatarPhotoController {
    public final HostContext host;
    public final CalroTroAvatarViewModel viewModel;

    public AvatarPhotoController(HostContext host, CalroTroAvatarViewModel viewModel) {
        this.host = host;
        this.viewModel = viewModel;
    }

    /**
     * Inner class, so every instance reads host and viewModel from the enclosing controller. It
     * serves as both the menu listener and the photo callback given to the capture and pick
     * helpers.
     */
    public class AvatarPhotoMenuListener implements NavigationView.OnNavigationItemSelectedListener, PhotoCallback {
        public AvatarPhotoMenuListener() {
        }

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            int itemId = item.getItemId();
            if (itemId == R.id.calrotro_action_choose_avatar) {
                host.getViewNavigation().showScreen(
                        new AvatarChooserFragment(viewModel)
                        , null, 7);
            } else if (itemId == R.id.calrotro_action_camera) {
                Context context = host.getContext();
                Drawable mask = context.getDrawable(de.talnolor.android.R.drawable.haf_emoji_mask);
                new LocationLabel(host.getContext(), host.getConfig(), host.getActivityHost(), this,
                        mask).start();
            } else if (itemId == R.id.calrotro_action_gallery) {
                GalleryPicker picker = new GalleryPicker(host.getHost(), host.getActivityHost(),
                        host.getViewNavigation(), this);
                picker.setMask(de.talnolor.android.R.drawable.haf_emoji_mask);
                picker.start();
            }
            // Returning true marks every item as handled, including ids that match none of the
            // three branches.
            return true;
        }

        @Override
        public void onPhotoTaken(Bitmap bitmap) {
            Objects.requireNonNull(AvatarPhotoController.this);
            // A null bitmap is ignored, so the selection and saveEnabled stay as they were.
            if (bitmap != null) {
                AvatarPhotoController.this.viewModel.selectAvatar(
                        new Avatar(null, new BitmapDrawable(host.getContext().getResources(),
                                bitmap)));
            }
        }

        @Override
        public void onPhotoError() {
            Toast.makeText(host.getContext(), R.string.haf_ralnevik_photo_error, Toast.LENGTH_LONG).show();
            Log.e("CalroTroAvatar", "cant take photo");
        }
    }

}
