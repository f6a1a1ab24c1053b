/*
 * Lets the user pick an image with the system content picker, which is launched through
 * activityHost. The result comes back through the host's listener list to onActivityResult, which
 * decodes the image and hands it to callback, cut to the mask in maskRes if one is set. setMask
 * has to be called before the result arrives for the mask to apply.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

import app.base.ActivityHost;
import app.base.ActivityResultListener;
import app.base.ScreenStack;
import app.utils.BitmapUtils;

/**
 * Lets the user pick an image from the gallery and hands it, cut to the mask, to the callback.
 */
public class GalleryPicker implements ActivityResultListener {
    /**
     * onActivityResult ignores results carrying any other request code.
     */
    public static final int REQUEST_GALLERY = 557;

    public final AppCompatActivity activity;
    public final ActivityHost activityHost;
    public final ScreenStack navigation;
    public final PhotoCallback callback;
    public int maskRes;

    public GalleryPicker(AppCompatActivity activity, ActivityHost activityHost, ScreenStack navigation, PhotoCallback callback) {
        this.activity = activity;
        this.activityHost = activityHost;
        this.navigation = navigation;
        this.callback = callback;
    }

    public void setMask(int maskRes) {
        this.maskRes = maskRes;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The listener is added before the launch so the result is not missed; it is removed again
        // if no app can pick images.
        activityHost.addResultListener(this);
        try {
            activityHost.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            activityHost.removeResultListener(this);
            callback.onPhotoError();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_GALLERY) {
            return;
        }
        // The listener is removed as soon as the gallery result arrives, so each start handles
        // exactly one result.
        activityHost.removeResultListener(this);
        // A cancelled pick returns without calling either callback method.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap image = null;
        if (data != null && data.getData() != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                // An unreadable stream or a failed decode leaves image null, which is reported
                // through onPhotoError.
                image = in != null ? BitmapFactory.decodeStream(in) : null;
            } catch (Exception e) {
                image = null;
            }
        }
        if (image == null) {
            callback.onPhotoError();
        } else {
            // When maskRes is 0, null is passed as the mask.
            callback.onPhotoTaken(BitmapUtils.applyMask(image, maskRes != 0 ? activity.getDrawable(maskRes) : null));
        }
    }
}
