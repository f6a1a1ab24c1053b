package app.menu.messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.model2.Notice;

/**
 * One place in the app that shows messages (a header, a footer, a location line...) and the tags
 * of the messages it shows, in order of precedence.
 */
public class MessageContainer {
    public final String name;
    public final List<MessageTag> tags = new ArrayList<>();

    public MessageContainer(String name) {
        this.name = name;
    }

    /** The first listed tag the notice carries, or null when it carries none of them. */
    public MessageTag findTag(Notice notice) {
        Set<String> keys = notice == null ? null : notice.getKeys();
        if (keys == null) {
            return null;
        }
        for (MessageTag tag : tags) {
            if (keys.contains(tag.name)) {
                return tag;
            }
        }
        return null;
    }
}
