/*
 * Passes what a page asks of the app up a chain of chrome clients. Each host method forwards to
 * the wrapped host and does nothing when there is none, so the client at the end of the chain must
 * override them to act. For location permission and file choice, a one-shot listener is added
 * through the host before the request starts. That listener ignores results with other request
 * codes, removes itself on its own result and answers the page.
 */
package app.core.view.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.base.ActivityResultListener;
import app.base.permission.PermissionResultListener;

/**
 * Chrome client that passes what a page asks of its host (progress, title, location permission,
 * file choice) to a host: a subclass overrides the host methods, or a wrapper hands them to
 * the wrapped client.
 */
public class WebChromeClientWrapper extends WebChromeClient {
    /**
     * Request codes the listeners below match on; results with any other code pass them by.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 4712;
    public static final int LOCATION_REQUEST_CODE = 4713;

    /**
     * Null ends the chain, and each forwarding method then does nothing.
     */
    public final WebChromeClientWrapper host;

    public WebChromeClientWrapper() {
        this.host = null;
    }

    public WebChromeClientWrapper(WebChromeClientWrapper host) {
        this.host = host;
    }

    public void updateProgress(int progress) {
        if (host != null) {
            host.updateProgress(progress);
        }
    }

    public void updateTitle(String title) {
        if (host != null) {
            host.updateTitle(title);
        }
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        if (host != null) {
            host.requestPermissions(permissions, requestCode);
        }
    }

    public void addPermissionResultListener(PermissionResultListener listener) {
        if (host != null) {
            host.addPermissionResultListener(listener);
        }
    }

    public void removePermissionResultListener(PermissionResultListener listener) {
        if (host != null) {
            host.removePermissionResultListener(listener);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (host != null) {
            host.startActivityForResult(intent, requestCode);
        }
    }

    public void addActivityResultListener(ActivityResultListener listener) {
        if (host != null) {
            host.addActivityResultListener(listener);
        }
    }

    public void removeActivityResultListener(ActivityResultListener listener) {
        if (host != null) {
            host.removeActivityResultListener(listener);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        updateProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        updateTitle(title);
    }

    /**
     * Asks the user for the location permission, then answers the page with the result.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
        // The listener is added before the request, so an answer that arrives during
        // requestPermissions still reaches it.
        addPermissionResultListener(new PermissionResultListener() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
                if (requestCode != LOCATION_REQUEST_CODE) {
                    return;
                }
                // Removing itself on its own result keeps the page from being answered twice.
                removePermissionResultListener(this);
                // Access counts as granted if any requested permission is granted: {DENIED,
                // GRANTED} gives true. An empty grantResults, as when the request is interrupted,
                // gives false.
                boolean granted = false;
                for (int result : grantResults) {
                    granted |= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
                }
                // The last argument, false, tells the web view not to keep this answer for the
                // origin.
                callback.invoke(origin, granted, false);
            }
        });
        requestPermissions(permissions, LOCATION_REQUEST_CODE);
    }

    /**
     * Lets the user pick a file for an upload field; the choice goes back to the page.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        addActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
                    return;
                }
                removeActivityResultListener(this);
                // parseResult gives null when the user cancels. The callback is still answered,
                // which the web view needs before it shows another chooser.
                filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            }
        });
        startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST_CODE);
        // True tells the web view that this client will answer filePathCallback itself.
        return true;
    }
}
