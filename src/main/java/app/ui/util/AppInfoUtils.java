package app.ui.util;

import android.content.Context;

import app.core.screen.BaseScreen;

/**
 * The app information (imprint, licences) as a web page screen or as a dialog.
 */
public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    /** The imprint page (URL_INFO) as a screen. */
    public static BaseScreen createWebview(Context context) {
        return AppUiKt.createImprintPage(context);
    }

    /** A dialog whose text may hold links and other clickable parts. */
    public static void showClickableTextDialog(Context context, CharSequence title, CharSequence message) {
        AppUiKt.authenticateClickableTextDialog(context, title, message);
    }
}
