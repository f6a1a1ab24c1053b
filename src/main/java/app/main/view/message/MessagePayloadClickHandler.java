/*
 * Handles a tap on a row of a message list. It looks up the tapped Notice through the list's
 * adapter, then opens the notice's link in whatever app views it. With no link, or when no app
 * takes it, the notice's title and body are shown in a dialog with an OK button.
 */
package app.main.view.message;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import app.model2.Notice;
import app.ui.connection.BaseAdapter2;
import app.ui.connection.ItemListProvider;

import de.talnolor.ui.view.CustomListView;

/**
 * A tap on a message of a message list opens what the message carries: its link, or else its
 * full text in a dialog.
 */
public class MessagePayloadClickHandler implements CustomListView.OnItemClickListener {
    public final Context context;

    public MessagePayloadClickHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // A null result means the tap cannot be tied to a notice, so nothing happens.
        Notice notice = findNotice(parent, position);
        if (notice == null) {
            return;
        }
        String url = notice.getUrl();
        // A null or empty link skips straight to the dialog.
        if (!TextUtils.isEmpty(url)) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return;
            } catch (ActivityNotFoundException e) {
                // No app takes the link; the text is shown instead.
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(notice.getTitle())
                .setMessage(notice.getBody())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public Notice findNotice(ViewGroup parent, int position) {
        // Only a CustomListView whose adapter is an ItemListProvider exposes the items list that
        // positions index into.
        if (!(parent instanceof CustomListView)) {
            return null;
        }
        BaseAdapter2 adapter = ((CustomListView) parent).getAdapter();
        if (adapter instanceof ItemListProvider) {
            ItemListProvider<?> provider = (ItemListProvider<?>) adapter;
            // An index outside the items gives null rather than an exception; with three items,
            // position 3 returns null.
            if (position >= 0 && position < provider.items.size()) {
                return provider.items.get(position);
            }
        }
        return null;
    }
}
