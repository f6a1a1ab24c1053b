package app.ui.connection;

import java.util.ArrayList;
import java.util.List;

import app.menu.messages.MessageContainer;
import app.menu.messages.MessageTag;
import app.model2.MessageSource;
import app.model2.Notice;

/**
 * The visible messages of a source that a message container shows: a message whose tag the
 * container lists as NONE is left out. Each call gives a new list.
 */
public class BaseMessageFilter {
    public final MessageContainer container;

    public BaseMessageFilter(MessageContainer container) {
        this.container = container;
    }

    public synchronized List<Notice> filter(MessageSource source) {
        List<Notice> notices = new ArrayList<>();
        if (source == null) {
            return notices;
        }
        for (int i = 0; i < source.getMessageCount(); i++) {
            Notice notice = source.getMessage(i);
            if (notice == null || !notice.isVisible()) {
                continue;
            }
            MessageTag tag = container != null ? container.findTag(notice) : null;
            if (tag != null && tag.style == MessageTag.TagStyle.NONE) {
                continue;
            }
            notices.add(notice);
        }
        return notices;
    }
}
