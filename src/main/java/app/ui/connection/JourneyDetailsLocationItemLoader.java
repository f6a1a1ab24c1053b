package app.ui.connection;

import android.content.Context;

import app.menu.messages.MessageContainer;
import app.model2.Stop2;

/** The messages beside a stop of a journey's stop list. */
public class JourneyDetailsLocationItemLoader extends LocationItem<Stop2> {

    public JourneyDetailsLocationItemLoader(Context context, MessageContainer container, Stop2 stop, boolean expanded) {
        super(context, container, stop, expanded);
    }
}
