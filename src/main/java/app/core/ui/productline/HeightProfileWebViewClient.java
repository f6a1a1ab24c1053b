/*
 * Web view client for the height profile inside a product line view. When the page finishes
 * loading it hides the progress indicator found in that view. The context is stored but not read
 * here.
 */
package app.core.ui.productline;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.util.ViewUtils;
import de.talnolor.ui.view.ProductLineView;

/** Hides the height profile's progress once its page has loaded. */
public class HeightProfileWebViewClient extends WebViewClient {
    public final ProductLineView view;
    public final Context context;

    public HeightProfileWebViewClient(ProductLineView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The indicator is looked up on each call, and hiding a view that is already hidden
        // changes nothing.
        ViewUtils.setVisible(view.findViewById(de.talnolor.common.R.id.progress_bike_height_profile), false);
    }
}
