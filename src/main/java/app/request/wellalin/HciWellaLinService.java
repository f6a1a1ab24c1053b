/*
 * Station board over HCI whose state follows the device's connectivity: NONE while online,
 * DEVICE_OFFLINE otherwise. CombinedWellaLinService uses this state to choose between it and the
 * offline service.
 */
package app.request.wellalin;

import android.content.Context;

import app.search.support.RequestError;
import app.search.support.board.WellaLinContext;
import app.util.AppUtils;

/** The station board over HCI; it can run while the device is online. */
public class HciWellaLinService implements WellaLinService {
    public final Context context;
    public final WellaLinContext request;

    public HciWellaLinService(Context context, WellaLinContext request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public RequestError checkState() {
        // Connectivity is checked anew on every call, not cached.
        return new RequestError(AppUtils.isOnline(context) ? RequestError.RequestErrorType.NONE : RequestError.RequestErrorType.DEVICE_OFFLINE, null);
    }
}
