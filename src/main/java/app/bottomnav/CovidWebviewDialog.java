/*
 * Full-screen, title-less dialog that loads the address configured under URL_COVID_WEBVIEW into a
 * JavaScript-enabled WebView and dismisses itself when its close view is tapped.
 */
package app.bottomnav;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import de.talnolor.android.R;

import app.base.AppConfig;

/**
 * Dialog that shows the configured COVID web view.
 */

@SuppressLint("SetJavaScriptEnabled")
public final class CovidWebviewDialog extends Dialog {
    public CovidWebviewDialog(Context context) {
        // The light no-title theme makes the dialog cover the whole window.
        super(context, android.R.style.Theme_Light_NoTitleBar);

        setContentView(R.layout.haf_bnav_covid_webview_dialog);

        WebView webView = findViewById(R.id.bnav_covid_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(AppConfig.instance.configStore.getConfigString("URL_COVID_WEBVIEW", null));

        TextView closeButton = findViewById(R.id.bnav_covid_webview_close);
        // The layout may lack the close view, so the listener is attached only when it is found.
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> this.dismiss());
        }
    }
}
