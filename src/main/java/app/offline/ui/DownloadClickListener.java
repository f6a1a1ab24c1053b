/*
 * Click handler for a row's cancel button that forwards the bound network item to the adapter's
 * onDownloadClick listener.
 */
package app.offline.ui;

import android.view.View;

import app.map.hint.TileArchiveVerifier;

public final class DownloadClickListener implements View.OnClickListener {

    public final NetworkAdapter adapter;
    public final TileArchiveVerifier item;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NetworkAdapter adapter = this.adapter;
        TileArchiveVerifier item = this.item;
        // The listener is read at click time, so one set after binding still fires; with none set,
        // the click does nothing.
        NetworkAdapter.ItemActionListener listener = adapter.onDownloadClick;
        if (listener != null) {
            listener.onAction(item);
        }
    }

    public DownloadClickListener(NetworkAdapter adapter, TileArchiveVerifier item) {
        this.adapter = adapter;
        this.item = item;
    }
}
