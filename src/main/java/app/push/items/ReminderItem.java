/*
 * Presents a Reminder's connection as a subscription row with the last stop as header and the
 * first stop as origin. The date line combines the connection date, the first departure time and a
 * label for each reminder option that is set. Deleting and editing follow AppConfig switches, with
 * deleting off and editing on by default. PushGroup matches rows by connection through isSameItem
 * and detects visible changes through isSameContent, which relies on that date line.
 */
package app.push.items;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.android.R;
import de.talnolor.ui.view.OnlineImageView;

import app.base.AppConfig;
import app.ui.util.AppUiKt;
import app.model2.Connection;
import app.notification.reminder.Reminder;
import app.core.util.DisplayMode;

import java.util.Objects;

/**
 * Subscription item showing a {@link Reminder}. May be displayed in e.g. a {@link PushGroup} to show associated
 * information.
 *
 */
public class ReminderItem extends SubscriptionRowItem<Reminder> {

    public Context context;

    public ReminderItem(Context context, Reminder item) {
        super(item);
        this.context = context;
    }

    public String getHeader() {
        return item.connection.getLastStop().getLocation().getName();
    }

    public String getOriginName() {
        return item.connection.getFirstStop().getLocation().getName();
    }

    public String getContent() {
        // Passes false with zero counts, plus the origin and destination names and the composed
        // date line.
        return FcmExecutors.buildPushDescription(context, false, 0, 0, item.connection.getFirstStop().getLocation().getName(), item.connection.getLastStop().getLocation().getName(), getDate());
    }

    public String getDate() {
        Context c = context;
        // Base text is the relative date and the first stop's departure time, joined by a comma.
        String textDatePart = AppUiKt.formatRelativeDate(c, item.connection.getDate(), true, DisplayMode.NORMAL) + ", " + AppUiKt.formatStopTime(c, item.connection.getFirstStop().getDepartureTime(), false);

        Resources res = context.getResources();
        // special reminder info
        if (item.boardMinutes > 0) {
            textDatePart = textDatePart + ", " + res.getString(de.talnolor.common.R.string.haf_push_reminder_board);
        }
        if (item.changeMinutes > 0) {
            textDatePart = textDatePart + ", " + res.getString(de.talnolor.common.R.string.haf_push_reminder_change);
        }
        if (item.leaveMinutes > 0) {
            textDatePart = textDatePart + ", " + res.getString(de.talnolor.common.R.string.haf_push_reminder_leave);
        }
        if (item.checkOutEnabled) {
            textDatePart = textDatePart + ", " + res.getString(de.talnolor.common.R.string.haf_push_reminder_check_out);
        }

        return textDatePart;
    }

    public OnlineImageView.ImageWriter getImageWriter() {
        return null;
    }

    public int getUnreadDrawable() {
        return 0;
    }

    public boolean showIcon() {
        return true;
    }

    public Drawable getIcon() {
        // The drawable is loaded from the context on every call and not cached.
        return context.getDrawable(R.drawable.haf_ic_reminder);
    }

    public String getUrlJson() {
        return null;
    }

    public CharSequence index() {
        return null;
    }

    public int getIndexVisibility() {
        return 8;
    }

    public CharSequence disruption() {
        return null;
    }

    public int getDisruptionVisibility() {
        return 8;
    }

    @Override
    public boolean isSameContent(SubscriptionItem other) {
        // Because the date line is compared, any change to date, time or reminder options counts
        // as changed content, as does toggling expanded.
        return other.item instanceof Reminder && Objects.equals(getDate(), ((ReminderItem) other).getDate()) && expanded == other.expanded;
    }

    @Override
    public boolean isSameItem(SubscriptionItem other) {
        if (other == null || !(other.item instanceof Reminder)) {
            return false;
        }

        Connection otherConnection = ((Reminder) other.item).connection;
        // Matches on the same connection object or on equal connection ids, and Objects.equals
        // also makes two null ids match.
        return item.connection == otherConnection ||
                Objects.equals(item.connection.getId(), otherConnection.getId());
    }

    public boolean showDividers() {
        return false;
    }

    public int getUnreadExplicit() {
        return 0;
    }

    public boolean isUnreadExplicit() {
        return false;
    }

    public boolean canDelete() {
        return AppConfig.instance.getBoolean("PUSH_SUBSCRIPTIONS_SHOW_DELETE_BUTTON", false);
    }

    public boolean canReconfigure() {
        return false;
    }

    public boolean canEdit() {
        return AppConfig.instance.getBoolean("REMINDERS_EDIT_ALLOWED", true);
    }

    @Override
    public int getTextStyle() {
        return 0;
    }
}
