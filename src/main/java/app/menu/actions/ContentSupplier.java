/*
 * A Kotlin no-argument function whose invoke builds a fresh ShowView screen state around the
 * EventsOverviewScreen it was given at construction, every time it is called.
 */
package app.menu.actions;

import app.base.ScreenStack;
import app.events.screen.EventsOverviewScreen;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ContentSupplier extends Lambda implements Function0 {
    public final EventsOverviewScreen host;

    public ContentSupplier(EventsOverviewScreen eventsOverviewScreen) {
        // Arity 0 tells the Kotlin Lambda base class that invoke takes no arguments.
        super(0);
        this.host = eventsOverviewScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ScreenStack.ScreenState invoke() {
        return new ScreenStack.ScreenState.ShowView(this.host);
    }
}
