/*
 * Adapts a push or reminder item to the row getters of its base class: each row getter returns one
 * of the abstract item values declared here. Subclasses supply only those values, and a few row
 * flags are fixed here. The image, its listener and the badge are derived by combining two values
 * each.
 */
package app.push.items;

import android.graphics.drawable.Drawable;

import de.talnolor.ui.view.OnlineImageView;

/**
 * A push or reminder item: the row of SubscriptionListAdapter filled from the item's own values.
 */
public abstract class SubscriptionRowItem<T> extends SubscriptionItem<T> {

    public SubscriptionRowItem(T data) {
        super(data);
    }

    public abstract String getHeader();

    public abstract String getOriginName();

    public abstract String getDate();

    public abstract String getContent();

    public abstract boolean showIcon();

    public abstract Drawable getIcon();

    public abstract String getUrlJson();

    public abstract OnlineImageView.ImageWriter getImageWriter();

    public abstract int getUnreadDrawable();

    public abstract boolean isUnreadExplicit();

    public abstract CharSequence disruption();

    public abstract int getDisruptionVisibility();

    public abstract CharSequence index();

    public abstract int getIndexVisibility();

    public abstract boolean canReconfigure();

    public abstract boolean canEdit();

    public abstract boolean canDelete();

    @Override
    public String getDepartureText() {
        return getHeader();
    }

    @Override
    public String getArrivalText() {
        return getOriginName();
    }

    @Override
    public String getSubText() {
        return getDate();
    }

    @Override
    public String getContentDescription() {
        return getContent();
    }

    @Override
    public Drawable getImage() {
        // The icon is returned only when showIcon is true; otherwise the row gets no image, even
        // when getIcon has one.
        return showIcon() ? getIcon() : null;
    }

    @Override
    public String getImageUrl() {
        return getUrlJson();
    }

    @Override
    public OnlineImageView.DownloadCompleteListener getImageListener() {
        OnlineImageView.ImageWriter writer = getImageWriter();
        // The image writer becomes the download listener only if it also implements
        // DownloadCompleteListener; any other writer, or none, gives null.
        return writer instanceof OnlineImageView.DownloadCompleteListener ? (OnlineImageView.DownloadCompleteListener) writer : null;
    }

    @Override
    public int getBadgeBackground() {
        return getUnreadDrawable();
    }

    @Override
    public boolean showBadge() {
        // A badge shows when there is an unread drawable or the item is flagged unread explicitly.
        // For example, drawable 0 with the flag false shows no badge, and drawable 0 with the flag
        // true still shows one.
        return getUnreadDrawable() != 0 || isUnreadExplicit();
    }

    @Override
    public CharSequence getDescription() {
        return disruption();
    }

    @Override
    public int getDescriptionVisibility() {
        return getDisruptionVisibility();
    }

    @Override
    public CharSequence getOptionsDescription() {
        return index();
    }

    @Override
    public int getOptionsVisibility() {
        return getIndexVisibility();
    }

    @Override
    public boolean showDetails() {
        // Details are always offered for these rows, while messages are never shown.
        return true;
    }

    @Override
    public boolean showMessages() {
        return false;
    }

    @Override
    public boolean showAlternatives() {
        // Alternatives are offered exactly when the item can be reconfigured.
        return canReconfigure();
    }

    @Override
    public boolean showEdit() {
        return canEdit();
    }

    @Override
    public boolean showDelete() {
        return canDelete();
    }
}
