package app.net;

import android.content.Context;

/** A network client for one request whose connect and read timeouts the caller sets. */
public class DefaultContextHolder extends ContextHolder {

    public DefaultContextHolder(Context context) {
        super(context);
    }
}
