package app.wellalin.request;

import de.talnolor.app.MainConfig;

import app.search.support.board.WellaLinContext;

/**
 * It holds no state, so the single shared INSTANCE serves every LiveData.
 */
public final class RequestNowShownFunction implements s.c.a.c.a {
    public static final RequestNowShownFunction INSTANCE = new RequestNowShownFunction();

    @Override // s.c.a.c.a
    public final Object a(Object obj) {
        WellaLinContext wellaLinContext = (WellaLinContext) obj;
        // Shown only if REQUEST_NOW_BUTTON_SHOW (default true) holds and the context has a
        // nowRequest.
        return Boolean.valueOf(MainConfig.instance.getBooleanSetting("REQUEST_NOW_BUTTON_SHOW", true) && wellaLinContext != null && wellaLinContext.nowRequest != null);
    }
}
