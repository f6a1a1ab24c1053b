package app.request.wellalin;

import app.search.support.RequestError;

/** Online and offline station board together: the online one while it can run, else the offline one. */
public class CombinedWellaLinService implements WellaLinService {
    public final WellaLinService online;
    public final WellaLinService offline;

    public CombinedWellaLinService(WellaLinService online, WellaLinService offline) {
        this.online = online;
        this.offline = offline;
    }

    public WellaLinService current() {
        if (online != null && online.checkState().isOk()) {
            return online;
        }
        return offline != null ? offline : online;
    }

    @Override
    public RequestError checkState() {
        WellaLinService service = current();
        return service != null ? service.checkState() : new RequestError(RequestError.RequestErrorType.REQUEST_UNSUPPORTED, null);
    }
}
