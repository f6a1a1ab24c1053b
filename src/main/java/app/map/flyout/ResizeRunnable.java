/*
 * Resizes a LocationFlyout's web view to a height given in dp, at full parent width.
 */
package app.map.flyout;

import android.widget.FrameLayout;

import app.util.AppUtils;

public final class ResizeRunnable implements Runnable {
    public final LocationFlyout.WebViewBridge task;
    /**
     * Height in dp; it is converted to pixels with the flyout's context when the task runs.
     */
    public final int height;

    public ResizeRunnable(LocationFlyout.WebViewBridge webViewBridge, int i) {

        this.task = webViewBridge;
        this.height = i;
    }

    @Override
    public void run() {
        LocationFlyout.WebViewBridge webViewBridge = this.task;
        int i = this.height;
        // Width -1 is FrameLayout's MATCH_PARENT, so only the height changes.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, AppUtils.dpToPx(webViewBridge.flyout.context, i));
        webViewBridge.flyout.webView.setLayoutParams(params);
    }
}
