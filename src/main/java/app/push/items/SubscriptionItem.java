/*
 * Base list item for one subscription row, always created with item type 2, the type for which
 * SubscriptionListAdapter inflates the entry layout. Subclasses supply every text, image,
 * visibility value and button flag the row binder reads, plus the identity and content checks the
 * adapter's diffing calls. The public mutable fields hold per-row UI state set from outside:
 * expansion, divider, section and action callbacks.
 */
package app.push.items;

import android.graphics.drawable.Drawable;

import de.talnolor.ui.view.OnlineImageView;

import app.core.ui.list.ItemAdapter;

public abstract class SubscriptionItem<T> extends ItemAdapter.Item {
    public boolean expanded;
    public SectionListener section;
    /**
     * If this stays null, every button click on the row does nothing; the wildcard lets a handler
     * written for a supertype of T serve.
     */
    public SubscriptionActions<? super T> actions;
    public boolean dividerVisible;
    public final T item;

    public interface SubscriptionActions<T> {
        void onDeleteClick(T data);
        void onEditClick(T data);
        void onDetailsClick(T data);
        void onAlternativesClick(T data);
        void onMessagesClick(T data);
    }

    public interface SectionListener {
        void onSectionChanged();
    }
    public abstract String getArrivalText();

    public abstract int getBadgeBackground();

    public abstract String getContentDescription();

    public abstract String getDepartureText();

    public abstract CharSequence getDescription();

    public abstract int getDescriptionVisibility();

    public abstract OnlineImageView.DownloadCompleteListener getImageListener();

    public abstract Drawable getImage();

    public abstract String getImageUrl();

    public abstract CharSequence getOptionsDescription();

    public abstract int getOptionsVisibility();

    public abstract String getSubText();

    public abstract int getTextStyle();

    public abstract boolean isSameContent(SubscriptionItem subscriptionItem);

    public abstract boolean isSameItem(SubscriptionItem subscriptionItem);

    public abstract boolean showAlternatives();

    public abstract boolean showBadge();

    public abstract boolean showDelete();

    public abstract boolean showDetails();

    public abstract boolean showEdit();

    public abstract boolean showMessages();

    public SubscriptionItem(T data) {
        super(2, data);
        this.item = data;
    }
}
