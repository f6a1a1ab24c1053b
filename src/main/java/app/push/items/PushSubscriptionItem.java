/*
 * Subscription list item backed by NotificationDetails. It turns the subscription's type, names,
 * message counts and options into the texts, icon, badge and button flags that the subscription
 * row binds. Region subscriptions show their name as departure and no arrival. Interval
 * subscriptions get the interval icon plus the description and option rows. For connection
 * subscriptions, app config decides whether the alternatives and edit buttons show. Several
 * answers read global switches from AppConfig.instance2 and RequestOptionsStore.preferences, so
 * they can change between binds even when the data does not.
 */
package app.push.items;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.android.R;
import de.talnolor.ui.view.OnlineImageView;
import de.talnolor.ui.view.OptionDescriptionView;

import app.base.AppConfig;
import app.base.RequestOptionsStore;
import app.ui.util.AppUiKt;
import app.model2.NotificationDetails;
import app.core.util.OptionDescriptionRequest;

import java.util.Objects;

public class PushSubscriptionItem extends SubscriptionItem<NotificationDetails> {
    public Context context;

    public PushSubscriptionItem(Context context, NotificationDetails notificationDetails) {
        super(notificationDetails);
        this.context = context;
    }

    @Override // app.push.items.SubscriptionItem
    public String getDepartureText() {
        // Works with getArrivalText: a region uses its name here and an empty arrival, and every
        // other type uses its departure and arrival names.
        return ((NotificationDetails) this.data).getType() == NotificationDetails.TYPE_REGION ? ((NotificationDetails) this.data).getName() : ((NotificationDetails) this.data).getDepartureName();
    }

    @Override // app.push.items.SubscriptionItem
    public CharSequence getDescription() {
        return AppUiKt.joinSelectedNames(this.context, (NotificationDetails) this.data);
    }

    @Override // app.push.items.SubscriptionItem
    public int getDescriptionVisibility() {
        // Returns View.VISIBLE (0) only for interval subscriptions whose joined selected names are
        // not empty, else View.GONE (8); it joins the names again rather than calling
        // getDescription.
        return (((NotificationDetails) this.data).getType() == NotificationDetails.TYPE_INTERVAL && !AppUiKt.joinSelectedNames(this.context, (NotificationDetails) this.data).isEmpty()) ? 0 : 8;
    }

    @Override // app.push.items.SubscriptionItem
    public Drawable getImage() {
        // Every type other than interval gets the connection icon, so the row's image background
        // uses the normal colour as long as the drawable lookup succeeds.
        return ((NotificationDetails) this.data).getType() != NotificationDetails.TYPE_INTERVAL ? this.context.getDrawable(R.drawable.haf_ic_connection) : this.context.getDrawable(R.drawable.haf_ic_push_interval);
    }

    @Override // app.push.items.SubscriptionItem
    public String getImageUrl() {
        // With no URL and no download listener, the row image comes only from getImage.
        return null;
    }

    @Override // app.push.items.SubscriptionItem
    public OnlineImageView.DownloadCompleteListener getImageListener() {
        return null;
    }

    @Override // app.push.items.SubscriptionItem
    public String getContentDescription() {
        // The accessibility text is built from the unread and total message counts and the same
        // departure, arrival and sub texts that the row shows.
        return FcmExecutors.buildPushDescription(this.context, false, ((NotificationDetails) this.data).getUnreadCount(), ((NotificationDetails) this.data).getMessageCount(), getDepartureText(), getArrivalText(), getSubText());
    }

    @Override // app.push.items.SubscriptionItem
    public int getBadgeBackground() {
        // Unread messages take priority over read ones. For example, 0 unread of 3 messages gives
        // the read badge unless PUSH_SHOW_BADGE_FOR_READ_MESSAGE is off (it defaults to on), and
        // no messages at all gives 0, meaning no background resource.
        return ((NotificationDetails) this.data).getUnreadCount() > 0 ? R.drawable.haf_ic_push_badge_unread : (((NotificationDetails) this.data).getMessageCount() > 0 && RequestOptionsStore.preferences.getBooleanOption("PUSH_SHOW_BADGE_FOR_READ_MESSAGE", true)) ? R.drawable.haf_ic_push_badge_read : 0;
    }

    @Override // app.push.items.SubscriptionItem
    public int getTextStyle() {
        // Style 0 picks the normal sub-text appearance in the row binder.
        return 0;
    }

    @Override // app.push.items.SubscriptionItem
    public CharSequence getOptionsDescription() {
        return OptionDescriptionView.descriptionFor(new OptionDescriptionRequest(this.context, ((NotificationDetails) this.data).getOptions()), this.context.getResources());
    }

    @Override // app.push.items.SubscriptionItem
    public int getOptionsVisibility() {
        // Only interval subscriptions let OptionDescriptionView decide whether the options row
        // shows; every other type hides it with View.GONE (8).
        return ((NotificationDetails) this.data).getType() == NotificationDetails.TYPE_INTERVAL ? OptionDescriptionView.visibilityFor(new OptionDescriptionRequest(this.context, ((NotificationDetails) this.data).getOptions())) : 8;
    }

    @Override // app.push.items.SubscriptionItem
    public String getArrivalText() {
        return ((NotificationDetails) this.data).getType() == NotificationDetails.TYPE_REGION ? "" : ((NotificationDetails) this.data).getArrivalName();
    }

    @Override // app.push.items.SubscriptionItem
    public String getSubText() {
        return AppUiKt.describeRepeat(this.context, (NotificationDetails) this.data);
    }

    @Override // app.push.items.SubscriptionItem
    public boolean isSameContent(SubscriptionItem subscriptionItem) {
        // Content equality compares the shown description, badge background, sub text and expanded
        // flag, so a change in any of them makes the adapter bind the row again. An item whose
        // data is not NotificationDetails never matches.
        return !(subscriptionItem.data instanceof NotificationDetails) ? false : (Objects.equals(getDescription(), subscriptionItem.getDescription()) && Objects.equals(Integer.valueOf(getBadgeBackground()), Integer.valueOf(subscriptionItem.getBadgeBackground())) && Objects.equals(getSubText(), subscriptionItem.getSubText()) && this.expanded == subscriptionItem.expanded) ? true : false;
    }

    @Override // app.push.items.SubscriptionItem
    public boolean isSameItem(SubscriptionItem subscriptionItem) {
        // Identity depends only on the subscription id, so an edited subscription keeps its row;
        // this item's id must be non-null for the equals call.
        return subscriptionItem != null && (subscriptionItem.data instanceof NotificationDetails) && ((NotificationDetails) this.data).getId().equals(((NotificationDetails) subscriptionItem.data).getId());
    }

    @Override // app.push.items.SubscriptionItem
    public boolean showDetails() {
        int type = ((NotificationDetails) this.data).getType();
        return type == 2 || type == 3;
    }

    @Override // app.push.items.SubscriptionItem
    public boolean showAlternatives() {
        // Only connection subscriptions can show alternatives, and only while
        // PUSH_SUBSCRIPTIONS_SHOW_ALTERNATIVES_BUTTON is on, which is its default.
        return ((NotificationDetails) this.data).getType() != NotificationDetails.TYPE_CONNECTION ? false : AppConfig.instance2.getBooleanOption("PUSH_SUBSCRIPTIONS_SHOW_ALTERNATIVES_BUTTON", true);
    }

    @Override // app.push.items.SubscriptionItem
    public boolean showEdit() {
        // Edit is hidden only for a connection subscription while connection editing is locked;
        // every other case shows it.
        return (((NotificationDetails) this.data).getType() == NotificationDetails.TYPE_CONNECTION && AppConfig.instance2.isConnectionEditLocked()) ? false : true;
    }

    @Override // app.push.items.SubscriptionItem
    public boolean showDelete() {
        // Delete does not depend on the subscription and stays hidden unless
        // PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON is set to true.
        return AppConfig.instance2.getBooleanOption("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", false);
    }

    @Override // app.push.items.SubscriptionItem
    public boolean showBadge() {
        // The badge shows for any message, read or unread. If only read messages exist and that
        // badge option is off, getBadgeBackground returns 0 and the visible badge has no
        // background.
        return ((NotificationDetails) this.data).getMessageCount() > 0;
    }

    @Override // app.push.items.SubscriptionItem
    public boolean showMessages() {
        return true;
    }
}
