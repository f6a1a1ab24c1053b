/*
 * A Kotlin no-argument function that always wraps the live map configurer's activity in a new
 * ShowView screen state.
 */
package app.menu.actions;

import de.talnolor.app.menu.navigationactions.LiveMap;

import app.base.ScreenStack;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LiveMapSupplier extends Lambda implements Function0 {
    public final LiveMap.LiveMapConfigurer action;

    public LiveMapSupplier(LiveMap.LiveMapConfigurer liveMapConfigurer) {
        super(0);
        this.action = liveMapConfigurer;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ScreenStack.ScreenState invoke() {
        // The activity field is read on each invoke, not captured at construction.
        return new ScreenStack.ScreenState.ShowView(this.action.activity);
    }
}
