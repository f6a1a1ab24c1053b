// The side of a push request that wants to hear about its result: the context its UI-update broadcast goes through.
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;

public class PushUpdateListener {
    public final Context context;

    public PushUpdateListener(Context context) {
        this.context = context;
    }
}
