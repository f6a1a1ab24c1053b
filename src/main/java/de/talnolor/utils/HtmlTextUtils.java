package de.talnolor.utils;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Shows HTML text (for example a message's text) in a text view, with its links tappable.
 */
public final class HtmlTextUtils {
    private HtmlTextUtils() {
    }

    public static void setHtmlText(TextView view, String htmlText) {
        if (htmlText == null) {
            view.setText(null);
            return;
        }
        view.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT));
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
