/*
 * Shows a web page in an in-app WebView, but only when started by an inter-app link with the app's
 * own scheme and host webview whose url parameter points at a host found among the configuration's
 * values; otherwise it toasts an error and finishes. onCreate sets up the toolbar, web clients and
 * settings, then validates and loads the address. A location service id is allocated in onCreate
 * and released in onDestroy. Activity and permission results are passed on to two listener lists,
 * and back goes through the page history before leaving.
 */
package de.talnolor.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import de.talnolor.common.R;

import app.base.ActivityResultListener;
import app.base.WebViewChromeClient;
import app.base.permission.PermissionResultListener;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.core.view.web.WebChromeClientWrapper;
import app.core.webview.client.WebViewClientImpl;

import java.util.ArrayList;
import java.util.List;

import support.compat.activity.AppCompatActivityBase;

public class WebViewActivity extends AppCompatActivityBase {

    public static final int EMPTY_FLAG = 0;
    /** Request code of the activities the page starts for a result. */
    public static final int REQUEST_CODE = 1;

    /**
     * This class only reads these lists; every entry gets each result after super has handled it.
     */
    public final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    public final List<PermissionResultListener> permissionResultListeners = new ArrayList<>();
    public Toolbar toolbar;
    /**
     * Id from the location service, held from onCreate until onDestroy releases it.
     */
    public int trackingToken;
    public ProgressBar progressBar;
    public WebView webView;

    /**
     * Get title from given intent
     *
     * @return title if given, else null
     */
    public final String getTitleExtra() {
        String title;
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            // An empty extra counts as absent and gives null, so onCreate keeps the toolbar's
            // default title.
            if (!TextUtils.isEmpty(title)) {
                return title;
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityResultListener l : activityResultListeners) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back in the page history first; only with no history left does back close the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.haf_activity_webview);
        progressBar = findViewById(R.id.progress_webview);

        // Create and set a toolbar instead of actionbar
        toolbar = findViewById(R.id.toolbar);
        // The clear icon acts as close: once the toolbar is the action bar, its click arrives as
        // android.R.id.home, which onOptionsItemSelected answers with finish.
        toolbar.setNavigationIcon(R.drawable.haf_action_clear);
        toolbar.setNavigationContentDescription(R.string.haf_descr_close_action);
        final String title = getTitleExtra();
        if (title != null && toolbar != null) {
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);

        // init web view with different settings
        webView = findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClientWrapper(new WebViewChromeClient(this)));
        webView.setWebViewClient(new WebViewClientImpl(this));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The app's user agent replaces the WebView default only when WEBVIEW_SET_USER_AGENT is
        // on.
        if (MainConfig.getInstance().getBooleanOption("WEBVIEW_SET_USER_AGENT", false)) {
            settings.setUserAgentString(AppUtils.getUserAgent(this));
        }
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // start loading url
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            // The link must use the app's scheme and host webview, and its url parameter must name
            // a configured host. A different link, a missing url or an unknown host ends in the
            // invalid-URL error, and a missing intent in the missing-URL error.
            if (isInterAppWebViewUri(this, data)) {
                String url = data.getQueryParameter("url");
                if (url != null && isConfiguredHost(Uri.parse(url).getHost())) {
                    webView.loadUrl(url);
                } else {
                    showErrorAndFinish(R.string.haf_error_url_invalid);
                }
            } else {
                showErrorAndFinish(R.string.haf_error_url_invalid);
            }
        } else {
            showErrorAndFinish(R.string.haf_error_url_missing);
        }

        // Runs even after showErrorAndFinish, since finish does not stop onCreate, so onDestroy's
        // release has an id to match.
        trackingToken = AppUiKt.getLocationService(this).allocateId();
        // Locks to portrait unless AppUtils allows rotation.
        if (!AppUtils.allowRotation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUiKt.getLocationService(this).releaseId(trackingToken);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // support compat way to respond to up navigation
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (PermissionResultListener l : permissionResultListeners) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Helper method to show the error message and finish the activity
     *
     * @param stringDer String res used for Toast message
     */
    public final void showErrorAndFinish(int stringDer) {
        // finish only schedules the close, so the caller's remaining code still runs.
        Toast.makeText(this, stringDer, Toast.LENGTH_SHORT).show();
        finish();
    }

    public static boolean isWebViewLink(Context context, Uri data) {
        // Alias of isInterAppWebViewUri.
        return isInterAppWebViewUri(context, data);
    }

    public static boolean isInterAppWebViewUri(Context context, Uri data) {
        // Null data is rejected; the scheme must equal the string resource and the host must be
        // exactly webview.
        return data != null
                && context.getString(R.string.haf_inter_app_scheme).equals(data.getScheme())
                && "webview".equals(data.getHost());
    }

    /** Whether an address in the app's configuration names this host: only the app's own pages load from a link. */
    public static boolean isConfiguredHost(String host) {
        // Every configuration value is parsed as a URI and its host compared, scanning the whole
        // map on each call. Values that are not addresses have no host and never match, and a null
        // host never matches. Example: host a.b matches any value whose host is a.b, whatever its
        // path.
        for (String value : MainConfig.getInstance().configStore.values.values()) {
            if (host != null && host.equals(Uri.parse(value).getHost())) {
                return true;
            }
        }
        return false;
    }

}
