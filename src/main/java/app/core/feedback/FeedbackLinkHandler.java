package app.core.feedback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.core.screen.WebScreen;
import app.util.AppUtils;

/**
 * Opens the feedback link (usually a mailto: address) in the mail app, with the app version and
 * the device in the text so the reply can refer to them.
 */
public class FeedbackLinkHandler implements WebScreen.LinkHandler {
    public final Context context;

    public FeedbackLinkHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean onLinkClicked(Context context, String link) {
        Uri uri = Uri.parse(link);
        Intent intent = new Intent("mailto".equals(uri.getScheme()) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n--\nApp " + AppUtils.getVersionName(true)
                + ", Android " + Build.VERSION.RELEASE + ", " + Build.MANUFACTURER + " " + Build.MODEL);
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
