package app.shortcuts;

import java.util.function.Supplier;

import app.search.support.board.WellaLinContext;

/**
 * The id of a station board shortcut: the board request as text.
 */
public class StationTableShortcutData implements Supplier<String> {
    public final WellaLinContext request;

    public StationTableShortcutData(WellaLinContext request) {
        this.request = new WellaLinContext(request);
    }

    @Override
    public String get() {
        return request.getIdentifier();
    }
}
