package app.ui.connection;

import android.content.Context;

import app.menu.messages.MessageContainer;
import app.model2.MessageSource;

/** The messages of a stop that its row offers beside it (those shown as icons, or untagged). */
public class LocationItem<T extends MessageSource> extends BaseItemLoader<T> {
    public final boolean expanded;

    public LocationItem(Context context, MessageContainer container, T stop, boolean expanded) {
        super(context, container, stop);
        this.expanded = expanded;
    }
}
