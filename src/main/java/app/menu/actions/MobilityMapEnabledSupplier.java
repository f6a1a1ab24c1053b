/*
 * A Kotlin no-argument function that returns a ShowView of the mobility map configurer's activity
 * while its flag is false, and the shared HideState once the flag is true.
 */
package app.menu.actions;

import de.talnolor.app.menu.navigationactions.MobilityMap;

import app.base.ScreenStack;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MobilityMapEnabledSupplier extends Lambda implements Function0 {
    public final MobilityMap.MobilityMapConfigurer action;
    public final boolean disabled;

    public MobilityMapEnabledSupplier(MobilityMap.MobilityMapConfigurer mobilityMapConfigurer, boolean z) {
        super(0);
        this.action = mobilityMapConfigurer;
        this.disabled = z;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ScreenStack.ScreenState invoke() {
        // The flag is final, so one instance always gives the same kind of state; a different
        // choice needs a new supplier.
        if (!this.disabled) {
            return new ScreenStack.ScreenState.ShowView(this.action.activity);
        }
        return ScreenStack.ScreenState.HideState.INSTANCE;
    }
}
