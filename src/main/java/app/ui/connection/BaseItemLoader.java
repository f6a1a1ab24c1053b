/*
 * Base for loaders that, while they are being constructed, run a message source's notices through
 * IconFilter and keep the result in items for subclasses to render. IconFilter starts from the
 * base filter's result and then removes notices whose container tag has a style other than ICON or
 * TEXT_ICON.
 */
package app.ui.connection;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import app.menu.messages.MessageContainer;
import app.menu.messages.MessageTag;
import app.menu.messages.MessageTag.TagStyle;
import app.model2.MessageSource;
import app.model2.Notice;

public abstract class BaseItemLoader<T extends MessageSource> {
    public final Context context;
    /**
     * Filled once in the constructor; nothing in this class refreshes it later.
     */
    public final List<Notice> items;

    // Keeps only messages without a tag or whose tag is shown as an icon
    public static class IconFilter extends BaseMessageFilter {
        public IconFilter(MessageContainer messageContainer) {
            super(messageContainer);
        }

        @Override
        public synchronized List<Notice> filter(MessageSource messageSource) {
            List<Notice> filter;
            filter = super.filter(messageSource);
            // With no container or no source, the base filter's result is returned as is.
            if (!(this.container == null || messageSource == null)) {
                // An explicit iterator lets entries be removed while walking the list; removing
                // through the list inside a for-each loop would throw
                // ConcurrentModificationException.
                Iterator it = filter.iterator();
                while (it.hasNext()) {
                    Notice notice = (Notice) it.next();
                    MessageTag findTag = this.container.findTag(notice);
                    if (!(findTag == null || findTag.style == TagStyle.ICON || findTag.style == TagStyle.TEXT_ICON)) {
                        it.remove();
                    }
                }
            }
            return filter;
        }
    }

    public BaseItemLoader(Context context2, MessageContainer messageContainer, T t) {
        this.context = context2;
        // Filtering runs inside the constructor, so subclasses already see items filled in their
        // own constructors, as LocationInfoText relies on.
        this.items = new IconFilter(messageContainer).filter(t);
    }
}
