/*
 * A stateless singleton that maps the request state to whether the "now" button shows. The result
 * is true only when REQUEST_NOW_BUTTON_SHOW (default true) holds and the state has a non-null
 * nowRequest.
 */
package app.wellalin.request;

import androidx.arch.core.util.Function;
import de.talnolor.app.MainConfig;

import app.search.support.board.WellaLinContext;

public final class RequestNowShownFunction implements Function {
    public static final RequestNowShownFunction INSTANCE = new RequestNowShownFunction();

    @Override // Function
    public final Object apply(Object obj) {
        WellaLinContext wellaLinContext = (WellaLinContext) obj;
        return Boolean.valueOf(MainConfig.instance.getBooleanSetting("REQUEST_NOW_BUTTON_SHOW", true) && wellaLinContext != null && wellaLinContext.nowRequest != null);
    }
}
