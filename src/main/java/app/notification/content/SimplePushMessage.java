/*
 * Reads push payloads with plain top-level keys and maps the parsed type to a notification action.
 * Types 0 to 3 follow the same rules and config flags as the prefixed form, and types 4 and 5
 * additionally open subscription messages. Text and title come straight from the message and title
 * entries, so either is null when absent.
 */
package app.notification.content;

import android.content.Context;

import de.talnolor.app.MainConfig;

import java.util.Map;

public class SimplePushMessage extends AbstractPushMessage {
    public SimplePushMessage(Context context, Map<String, String> data) {
        super(context, data, "sid", "type", "message", "nosound");
    }

    @Override
    public String getAction() {
        int i = this.pushType;
        if (i == 0) {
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
        if (i == 4 || i == 5) {
            return "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES";
        }
        // Unknown types, including the -1 from an unparsable or missing type entry, open the push
        // center.
        return "de.talnolor.notification.NotificationAction.SHOW_PUSH_CENTER";
    }

    @Override
    public String getText() {
        return data.get(messageKey);
    }

    @Override
    public String getTitle() {
        return data.get("title");
    }
}
