/*
 * Wraps a received push payload map and parses its type entry once, when the object is built, so
 * that subclasses can map it to an action, a text and a title. Each subclass passes the key names
 * of its own payload form. getSid and hasNumericSid read from the same map, using the sid key the
 * subclass supplied.
 */
package app.notification.content;

import android.content.Context;

import app.net.hci.PushUtils;

import java.util.Map;

/**
 * A subclass passes the keys of its payload form to the constructor, which reads typeKey.
 */
public abstract class AbstractPushMessage {
    public final String sidKey;
    public final String typeKey;
    public final String messageKey;
    public final String noSoundKey;
    public final int createdAt;
    public Context context;
    public final int pushType;
    public Map<String, String> data;

    public AbstractPushMessage(Context context, Map<String, String> data, String sidKey, String typeKey, String messageKey, String noSoundKey) {
        this.sidKey = sidKey;
        this.typeKey = typeKey;
        this.messageKey = messageKey;
        this.noSoundKey = noSoundKey;
        this.context = context;
        this.data = data;
        // createdAt is filled from PushUtils.nextRequestId(), not from any payload field.
        createdAt = PushUtils.nextRequestId();

        // pushType stays -1 unless the type value is digits with an optional leading plus,
        // repeated identically in every comma part. For example, "3", "3,3" and "3," all give 3,
        // because split drops trailing empty parts, while "3,4", "abc" or a missing key give -1. A
        // digit run too large for an int makes parseInt throw.
        String typeString = data.get(typeKey);
        int pushType = -1;
        if (typeString != null) {
            String[] typeParts = typeString.split(",");
            String typeStr = typeParts[0];
            if (typeStr.matches("\\+?\\d+")) {
                boolean simpleType = true;
                for (String typePart : typeParts) {
                    if (!typePart.equals(typeStr)) {
                        simpleType = false;
                        break;
                    }
                }
                if (simpleType) {
                    pushType = Integer.parseInt(typeStr);
                }
            }
        }
        this.pushType = pushType;
    }

    public String getSid() {
        return data.get(sidKey);
    }

    /**
     * Accepts the same digits-with-optional-plus pattern as the type check, and is false when the
     * sid is absent.
     */
    public boolean hasNumericSid() {
        String sid = data.get(sidKey);
        return sid != null && sid.matches("\\+?\\d+");
    }

    public abstract String getAction();

    public abstract String getText();

    public abstract String getTitle();
}
