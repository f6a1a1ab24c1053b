package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Toast;

import de.talnolor.common.R;

/**
 * Link that opens its address outside the app, in whatever app handles it; shows a message when
 * none does.
 */
public class WebLinkSpan extends URLSpan {

    public WebLinkSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getURL()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.haf_error_url_invalid, Toast.LENGTH_SHORT).show();
        }
    }
}
