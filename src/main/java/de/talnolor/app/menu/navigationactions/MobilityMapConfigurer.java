package de.talnolor.app.menu.navigationactions;

import app.menu.actions.MobilityMapEnabledSupplier;
import app.menu.actions.MobilityMapSupplier;
import app.core.base.stack.ListBuilder;
import app.core.map.ui.MapScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MobilityMapConfigurer extends Lambda<Unit> implements Function1<ListBuilder, Unit> {
    public final MapScreen mapScreen;

    public MobilityMapConfigurer(MapScreen mapScreen) {
        super(1);
        this.mapScreen = mapScreen;
    }

    @Override
    public Unit invoke(ListBuilder listBuilder) {
        // register must run first, because the screen supplier receives whether the mobility map
        // supplier was accepted.
        boolean mobilityMapConfigured = listBuilder.register(new MobilityMapSupplier(MobilityMapConfigurer.this));
        listBuilder.setScreen(new MobilityMapEnabledSupplier(MobilityMapConfigurer.this, mobilityMapConfigured));
        return Unit.INSTANCE;
    }
}
