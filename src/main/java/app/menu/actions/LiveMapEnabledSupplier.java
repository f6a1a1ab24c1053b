/*
 * A Kotlin no-argument function that picks a screen state from a flag fixed at construction: a
 * ShowView of the configurer's activity when the flag is false, otherwise the shared HideState.
 */
package app.menu.actions;

import de.talnolor.app.menu.navigationactions.LiveMap;

import app.base.ScreenStack;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LiveMapEnabledSupplier extends Lambda implements Function0 {
    public final LiveMap.LiveMapConfigurer action;
    public final boolean disabled;

    public LiveMapEnabledSupplier(LiveMap.LiveMapConfigurer liveMapConfigurer, boolean z) {
        super(0);
        this.action = liveMapConfigurer;
        this.disabled = z;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ScreenStack.ScreenState invoke() {
        // When disabled is true, action.activity is never read and the result is always HideState.
        if (!this.disabled) {
            return new ScreenStack.ScreenState.ShowView(this.action.activity);
        }
        return ScreenStack.ScreenState.HideState.INSTANCE;
    }
}
