package app.request.wellalin;

import android.content.Context;

import app.search.support.RequestError;
import app.search.support.board.WellaLinContext;

/**
 * Stand-in for the offline station board: the offline timetable engine is not part of these
 * sources, so its state is "offline data not loaded".
 */
public class OfflineWellaLinService implements WellaLinService {
    public final Context context;
    public final WellaLinContext request;

    public OfflineWellaLinService(Context context, WellaLinContext request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public RequestError checkState() {
        return new RequestError(RequestError.RequestErrorType.HAMM_LOAD, null);
    }
}
