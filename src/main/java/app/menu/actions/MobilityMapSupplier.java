/*
 * A Kotlin no-argument function that always wraps the mobility map configurer's activity in a new
 * ShowView screen state, with no flag check.
 */
package app.menu.actions;

import de.talnolor.app.menu.navigationactions.MobilityMap;

import app.base.ScreenStack;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MobilityMapSupplier extends Lambda implements Function0 {
    public final MobilityMap.MobilityMapConfigurer action;

    public MobilityMapSupplier(MobilityMap.MobilityMapConfigurer mobilityMapConfigurer) {
        super(0);
        this.action = mobilityMapConfigurer;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ScreenStack.ScreenState invoke() {
        // The activity is read each time invoke runs, not when the supplier is built.
        return new ScreenStack.ScreenState.ShowView(this.action.activity);
    }
}
