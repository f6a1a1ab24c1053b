/*
 * Builds a module with a web view and a refresh button below it; the button's
 * CustomerLinkClickListener receives this view, and the constructor loads the page once through
 * refresh.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Button;

import app.home.module.CustomerLinkClickListener;
import de.talnolor.android.R;

/**
 * The customer link module: the customer page (haf_home_module_customerlink_url) in the module,
 * which its refresh button loads again.
 */
public class HomeModuleCustomerLinkView extends HomeModuleView {
    public final WebView webView;

    public HomeModuleCustomerLinkView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Button reload = new Button(context);
        reload.setText(R.string.haf_action_refresh);
        reload.setOnClickListener(new CustomerLinkClickListener(this));
        addView(reload, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The first load; without it the web view stays blank until the button is pressed.
        refresh();
    }

    /** Loads the customer page. */
    @Override
    public void refresh() {
        webView.loadUrl(getContext().getString(R.string.haf_home_module_customerlink_url));
        // loadUrl only starts the load and returns at once, so the base refresh runs while the
        // page may still be loading.
        super.refresh();
    }
}
