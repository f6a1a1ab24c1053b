package app.ui.connection;

import android.content.Context;

import app.menu.messages.MessageContainer;
import app.model2.MessageSource;

/**
 * The message line above a station board: the board's messages as the header container shows
 * them, with their summary and spoken text.
 */
public class WellaLinHeader<T extends MessageSource> extends LocationInfoText<T> {

    public WellaLinHeader(Context context, MessageContainer container, T source) {
        super(context, container, source);
    }
}
