/*
 * Reads push payloads whose keys carry a "data." prefix and turns the parsed type into a
 * notification action and text. Types 0 and 3 share the same text logic, type 1 formats a feed
 * entry and type 2 a text entry. Any other type, including the -1 that an unparsable type yields,
 * falls back to the push center action and an empty text. No title is ever supplied.
 */
package app.notification.content;

import android.content.Context;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import java.util.Map;

public class DataPushMessage extends AbstractPushMessage {
    public DataPushMessage(Context context, Map<String, String> data) {
        super(context, data, "data.sid", "data.stype", "data.message", "data.nosound");
    }

    @Override
    public String getAction() {
        int i = this.pushType;
        if (i == 0) {
            // With no config, type 0 opens subscription messages, because
            // ENABLE_PUSH_LIST_OPENS_DETAILS defaults to false. Type 3 opens connection details,
            // because its flag defaults to true. Setting either flag the other way swaps the
            // target for that type only.
            return !MainConfig.instance.getBoolean("ENABLE_PUSH_LIST_OPENS_DETAILS", false) ? "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES" : "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS";
        }
        if (i == 1) {
            return "de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION";
        }
        if (i == 2) {
            return "de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION";
        }
        if (i == 3) {
            return !MainConfig.instance.getBoolean("ENABLE_PUSH_LIST_INTERVALL_OPENS_OVERVIEW", true) ? "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES" : "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS";
        }
        return "de.talnolor.notification.NotificationAction.SHOW_PUSH_CENTER";
    }

    @Override
    public String getText() {
        int i = this.pushType;
        if (i == 0) {
            // The payload's own message wins. Only when it is absent is a text formatted from the
            // origin and destination entries, and these are passed as they are even when missing.
            String text = data.get(messageKey);
            if (text == null) {
                String origin = data.get("data.origin");
                String destination = data.get("data.destination");
                text = String.format(context.getString(R.string.haf_push_noti_text_con), origin, destination);
            }
            return text;
        }
        // Types 1 and 2 ignore the message key entirely and format their text from data.feed and
        // data.text.
        if (i == 1) {
            String feed = data.get("data.feed");
            return String.format(context.getString(R.string.haf_push_noti_text_rss), feed);
        }
        if (i == 2) {
            String feed2 = data.get("data.text");
            return String.format(context.getString(R.string.haf_push_noti_text_line), feed2);
        }
        if (i == 3) {
            String text = data.get(messageKey);
            if (text == null) {
                String origin = data.get("data.origin");
                String destination = data.get("data.destination");
                text = String.format(context.getString(R.string.haf_push_noti_text_con), origin, destination);
            }
            return text;
        }
        return "";
    }

    @Override
    public String getTitle() {
        // Returns null for every type, so callers get no title from this payload form.
        return null;
    }

}
