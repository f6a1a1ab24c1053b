/*
 * Lets the user give the emergency contact a photo from the camera or the gallery. MenuListener
 * starts the matching picker with itself as the photo callback. The bitmap it receives goes to the
 * store's form view model, which holds it as unsaved until the form is saved.
 */
package app.emergencycontact;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.material.navigation.NavigationView;

import app.base.ActivityHost;
import app.base.HostContext;
import app.util.GalleryPicker;
import app.util.LocationLabel;
import app.util.PhotoCallback;
import de.talnolor.common.R;

/**
 * Handles the contact photo menu (camera or gallery); the photo goes to the store's form.
 */
public class ContactPhotoController {
    public final HostContext host;
    public final ActivityHost activityHost;
    public final EmergencyContactStore store;

    public ContactPhotoController(HostContext host, ActivityHost activityHost, EmergencyContactStore store) {
        this.host = host;
        this.activityHost = activityHost;
        this.store = store;
    }

    public class MenuListener implements NavigationView.OnNavigationItemSelectedListener, PhotoCallback {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            int itemId = item.getItemId();
            // Both pickers get the same mask drawable. Any other menu item is still reported as
            // handled, because the method returns true.
            if (itemId == R.id.calrotro_action_camera) {
                Drawable mask = host.getContext().getDrawable(de.talnolor.android.R.drawable.haf_emoji_mask);
                new LocationLabel(host.getContext(), host.getConfig(), activityHost, this, mask).start();
            } else if (itemId == R.id.calrotro_action_gallery) {
                GalleryPicker picker = new GalleryPicker(host.getHost(), activityHost, host.getViewNavigation(), this);
                picker.setMask(de.talnolor.android.R.drawable.haf_emoji_mask);
                picker.start();
            }
            return true;
        }

        @Override
        public void onPhotoTaken(Bitmap bitmap) {
            // A null bitmap is ignored, so the form keeps whatever photo it showed before.
            if (bitmap != null) {
                store.getViewModel().setPhoto(bitmap);
            }
        }

        @Override
        public void onPhotoError() {
            // The form's photo is left unchanged. The user sees a toast, and the log line records
            // no cause.
            Toast.makeText(host.getContext(), R.string.haf_ralnevik_photo_error, Toast.LENGTH_LONG).show();
            Log.e("EmergencyContact", "cannot take photo");
        }
    }
}
