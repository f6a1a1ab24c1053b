/*
 * A Kotlin no-argument function that asks the events overview screen to build a map view for the
 * events configurer's activity, and wraps that view in a ShowView screen state.
 */
package app.menu.actions;

import de.talnolor.app.menu.navigationactions.Events;

import app.base.ScreenStack;
import app.events.screen.EventsOverviewScreen;
import app.core.screen.BaseScreen;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MapViewSupplier extends Lambda implements Function0 {
    public final Events.EventsConfigurer action;
    public final EventsOverviewScreen host;

    public MapViewSupplier(Events.EventsConfigurer eventsConfigurer, EventsOverviewScreen eventsOverviewScreen) {
        super(0);
        this.action = eventsConfigurer;
        this.host = eventsOverviewScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ScreenStack.ScreenState invoke() {
        // A new view is requested on every invoke and is never cached, so two calls hand back two
        // separate ShowView states.
        BaseScreen mapView = this.host.createMapView(this.action.activity);
        return new ScreenStack.ScreenState.ShowView(mapView);
    }
}
