package de.talnolor.app.menu.navigationactions;

import app.menu.actions.LiveMapEnabledSupplier;
import app.menu.actions.LiveMapSupplier;
import app.core.base.stack.ListBuilder;
import app.core.map.ui.MapScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LiveMapConfigurer extends Lambda<Unit> implements Function1<ListBuilder, Unit> {
    public final MapScreen mapScreen;

    public LiveMapConfigurer(MapScreen mapScreen) {
        super(1);
        this.mapScreen = mapScreen;
    }

    @Override
    public Unit invoke(ListBuilder listBuilder) {
        // register must run first: whether the live map supplier was accepted is passed on to the
        // screen supplier below.
        boolean liveMapConfigured = listBuilder.register(new LiveMapSupplier(LiveMapConfigurer.this));
        listBuilder.setScreen(new LiveMapEnabledSupplier(LiveMapConfigurer.this, liveMapConfigured));
        return Unit.INSTANCE;
    }
}
