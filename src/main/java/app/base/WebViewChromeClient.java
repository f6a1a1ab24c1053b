/*
 * Connects a web view's chrome callbacks to its WebViewActivity. Page progress drives the
 * activity's progress bar, and page titles go to its toolbar unless the activity was given a
 * title. Permission and activity-result requests go to the activity, and listeners are added to
 * and removed from the activity's own lists.
 */
package app.base;

import android.content.Intent;

import androidx.core.app.ActivityCompat;

import app.base.permission.PermissionResultListener;
import app.core.util.ViewUtils;
import app.core.view.web.WebChromeClientWrapper;

import de.talnolor.app.WebViewActivity;

/**
 * Implementation of chrome client for an TalnolorWebView with features like progression and title-updates
 */
public class WebViewChromeClient extends WebChromeClientWrapper {
    public final WebViewActivity activity;

    public WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateProgress(int progress) {
        // Progress runs from 0 to 100. The bar hides at exactly 100 and is indeterminate at 0; in
        // between, for example at 40, it shows as a visible determinate bar at 40.
        if (activity.progressBar != null) {
            ViewUtils.setVisible(activity.progressBar, progress != 100);
            activity.progressBar.setIndeterminate(progress == 0);
            activity.progressBar.setProgress(progress);
        }
    }

    @Override
    public void updateTitle(String title) {
        int requestCode = WebViewActivity.REQUEST_CODE;
        // A title given to the activity takes precedence over page titles; without a toolbar,
        // titles are dropped.
        if (activity.getTitleExtra() == null && activity.toolbar != null) {
            activity.toolbar.setTitle(title);
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    @Override
    public void addPermissionResultListener(PermissionResultListener permissionListener) {
        activity.permissionResultListeners.add(permissionListener);
    }

    @Override
    public void removePermissionResultListener(PermissionResultListener permissionListener) {
        activity.permissionResultListeners.remove(permissionListener);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void addActivityResultListener(ActivityResultListener listener) {
        activity.activityResultListeners.add(listener);
    }

    @Override
    public void removeActivityResultListener(ActivityResultListener listener) {
        activity.activityResultListeners.remove(listener);
    }
}
