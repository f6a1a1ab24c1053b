package app.core.net;

import android.content.Context;

import app.net.ContextHolder;

/** The network client of one repeated request (the live map's vehicle updates); a network error ends it. */
public class RequestExecutor extends ContextHolder {

    public RequestExecutor(Context context) {
        super(context);
    }

    public void reportError() {
        onError();
    }
}
