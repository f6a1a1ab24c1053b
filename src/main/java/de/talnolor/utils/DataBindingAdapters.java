package de.talnolor.utils;

import android.databinding.BindingAdapter;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Custom DataBinding-Attributes
 * These custom attributes extend the attributes of the DataBinding library
 */
public class DataBindingAdapters {

    @BindingAdapter("android:textStyle")
    public static void setTextStyle(TextView view, int typeface) {
        // A null typeface keeps the default family and applies only the style, such as bold or
        // italic.
        view.setTypeface(null, typeface);
    }

    @BindingAdapter("htmlText")
    public static void setHtmlText(WebView view, String htmlText) {
        // The charset is passed as the encoding parameter.
        view.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
    }

    @BindingAdapter("htmlText")
    public static void setHtmlText(TextView view, String htmlText) {
        HtmlTextUtils.setHtmlText(view, htmlText);
    }

}
