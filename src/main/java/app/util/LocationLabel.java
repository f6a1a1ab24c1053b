/*
 * Takes a photo through the camera app and passes it, masked, to the callback. When a permission
 * source is given and the camera permission is not yet granted, start() first asks for it and
 * returns; onPermissionResult calls start() again after a grant. The capture is started through
 * the ActivityHost, which delivers the result to onActivityResult. Each listener stays registered
 * only while its request is outstanding and is removed as soon as that request is answered or
 * fails.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import app.base.ActivityHost;
import app.base.ActivityResultListener;
import app.base.permission.PermissionCheckObservable;
import app.base.permission.PermissionResultListener;
import app.utils.BitmapUtils;

/**
 * Takes a photo with the camera app and hands it, cut to the mask, to the callback. The camera
 * permission is asked for first when the app does not hold it yet.
 */
public class LocationLabel implements ActivityResultListener, PermissionResultListener {
    /**
     * The codes tell this object's own requests apart; results carrying any other code are ignored
     * by both callbacks.
     */
    public static final int REQUEST_CAMERA = 556;
    public static final int REQUEST_CAMERA_PERMISSION = 558;

    public final Context context;
    public final PermissionCheckObservable permissions;
    public final ActivityHost activityHost;
    public final PhotoCallback callback;
    public final Drawable mask;

    public LocationLabel(Context context, PermissionCheckObservable permissions, ActivityHost activityHost, PhotoCallback callback, Drawable mask) {
        this.context = context;
        this.permissions = permissions;
        this.activityHost = activityHost;
        this.callback = callback;
        this.mask = mask;
    }

    public void start() {
        // With a null permission source the check is skipped and the camera app is started at
        // once.
        if (permissions != null && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.addPermissionResultListener(this);
            permissions.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // Registered before the activity starts so that its result can reach this listener.
        activityHost.addResultListener(this);
        try {
            activityHost.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException | SecurityException e) {
            activityHost.removeResultListener(this);
            callback.onPhotoError();
        }
    }

    @Override
    public void onPermissionResult(int requestCode, String[] requested, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // Removed before start() runs again, so a second round registers afresh rather than twice.
        permissions.removePermissionResultListener(this);
        // An empty result array, as from an interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            start();
        } else {
            callback.onPhotoError();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        activityHost.removeResultListener(this);
        // A cancelled capture ends quietly: the listener is gone and the callback hears nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Without an output URI in the intent, the camera app returns only a small bitmap in the
        // "data" extra.
        Bitmap photo = data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            callback.onPhotoError();
        } else {
            callback.onPhotoTaken(BitmapUtils.applyMask(photo, mask));
        }
    }
}
