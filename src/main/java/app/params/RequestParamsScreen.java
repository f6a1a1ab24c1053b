package app.params;

import app.core.model.request.stationboard.StationBoardContext;
import app.core.shortcut.ShortcutSource;

/** The shortcut editor's source for a station board request. */
public class RequestParamsScreen extends ShortcutSource {
    public RequestParamsScreen(StationBoardContext request) {
        super(TYPE_STATION, null, new StationBoardContext(request));
    }
}
