/*
 * One row of a push list. Rows are ordered so unread rows come first and, within each group, rows
 * with higher timestamp minutes come first.
 */
package app.channel.setup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import app.ui.util.AppUiKt;
import app.model2.JourneyTime;
import app.core.util.DisplayMode;

public class PushListItem implements Comparable {
    public ItemActionCallback action;
    public Context context;
    public Drawable icon;
    public boolean important;
    public String text;
    public JourneyTime timestamp;
    public String html;

    public interface ItemActionCallback {
        void execute();
    }


    public PushListItem(Context context2) {
        this.context = context2;
    }

    /**
     * A preset text is returned as it is. Otherwise "relative date, time" is built from timestamp,
     * which must then be set.
     */
    public String getText() {
        if (this.text != null) {
            return this.text;
        }
        DisplayMode displayMode = DisplayMode.NORMAL;
        String formatRelativeDate = AppUiKt.formatRelativeDate(this.context, this.timestamp, true, displayMode);
        return formatRelativeDate + ", " + AppUiKt.formatTime(this.context, this.timestamp);
    }

    public Spanned getSpannedText() {
        return Html.fromHtml(this.html);
    }

    @Override
    public int compareTo(Object obj) {
        PushListItem pushListItem = (PushListItem) obj;
        if (this.important && !pushListItem.important) {
            return -1;
        }
        // Example: two unread rows with minutes 100 and 200 give 200 - 100 = 100, so the
        // 200-minute row sorts first. A read row compared with an unread one returns 1.
        if (this.important || !pushListItem.important) {
            return pushListItem.timestamp.getMinutes() - this.timestamp.getMinutes();
        }
        return 1;
    }
}
