/*
 * Exposes one channel's push status and messages through TypeResolver, and every method ignores
 * its key. lookupName gives the status, and getNames lists the message texts in order. The int
 * value passed to the formatting and reference methods is a message index, which selects its text,
 * received time or relevant time.
 */
package app.rss.v2;

import app.model2.JourneyTime;
import app.model2.TypeResolver;

import java.util.Vector;

/**
 * Push status of one news channel as RssStore stores it: the server status and the received
 * messages. Each key is answered from this one channel.
 */
public class RssFeedStore implements TypeResolver {
    public final String status;
    public final Vector<RssPushMessage> messages;

    public RssFeedStore(String status, Vector<RssPushMessage> messages) {
        this.status = status;
        this.messages = messages;
    }

    @Override
    public int getType(String key) {
        // Every key has type 0.
        return 0;
    }

    @Override
    public String lookupName(String key) {
        return status;
    }

    @Override
    public int indexOf(String key) {
        // Gives the message count, one past the last valid index; with 3 messages, indexOf returns
        // 3 for any key.
        return messages.size();
    }

    @Override
    public Vector<String> getNames() {
        Vector<String> names = new Vector<>();
        for (RssPushMessage message : messages) {
            names.add(message.text);
        }
        return names;
    }

    @Override
    public String formatValue(String key, int value) {
        // The value must lie between 0 and size - 1, or Vector.get throws
        // ArrayIndexOutOfBoundsException.
        return messages.get(value).text;
    }

    @Override
    public JourneyTime getFirstRef(String key, int value) {
        return messages.get(value).received;
    }

    @Override
    public JourneyTime getSecondRef(String key, int value) {
        return messages.get(value).relevant;
    }
}
