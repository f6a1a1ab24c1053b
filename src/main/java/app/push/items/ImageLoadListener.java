/*
 * Relays a finished image download for one subscription row. The item's own download listener, if
 * it has one, gets the drawable first, and then the row's image background is set again from the
 * item.
 */
package app.push.items;

import android.graphics.drawable.Drawable;

import de.talnolor.ui.view.OnlineImageView;

import java.util.Objects;

public final class ImageLoadListener implements OnlineImageView.DownloadCompleteListener {
    public final SubscriptionListAdapter.SubscriptionViewHolder holder;
    public final SubscriptionItem item;

    public ImageLoadListener(SubscriptionListAdapter.SubscriptionViewHolder holder, SubscriptionItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onDownloadComplete(Drawable drawable) {
        SubscriptionListAdapter.SubscriptionViewHolder holder = this.holder;
        SubscriptionItem<?> item = this.item;
        Objects.requireNonNull(holder);
        OnlineImageView.DownloadCompleteListener imageListener = item.getImageListener();
        if (imageListener != null) {
            imageListener.onDownloadComplete(drawable);
        }
        // The background follows the item's getImage() result, not the drawable that was just
        // downloaded.
        holder.updateImageBackground(item);
    }
}
