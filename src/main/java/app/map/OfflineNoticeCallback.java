package app.map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.util.AppUtils;

/**
 * Shows or removes the offline notice on the UI thread when the connection state changes.
 */
public final class OfflineNoticeCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {

    public final MapScreen owner;

    public OfflineNoticeCallback(MapScreen owner) {
        // Arity 1: takes one argument.
        super(1);
        this.owner = owner;
    }

    @Override
    public Unit invoke(Boolean isOnline) {
        // A null isOnline throws NullPointerException when it is unboxed for the runnable's
        // boolean parameter.
        OfflineNoticeRunnable runnable = new OfflineNoticeRunnable(this, isOnline);
        // Posted to the UI thread because the runnable changes views.
        AppUtils.runOnUiThread(runnable);
        return Unit.INSTANCE;
    }
}
