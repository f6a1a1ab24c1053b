/*
 * Stack action with tag "mobilitymap" that fills the "bottom" stack with a map screen through
 * MobilityMapConfigurer; unlike LiveMap, it does not override isWide. When invoked, the configurer
 * registers a MobilityMapSupplier and passes the boolean that register returns to the
 * MobilityMapEnabledSupplier it sets as the screen, so registration must happen first.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;

import app.map.MapScreen;
import app.menu.actions.MobilityMapEnabledSupplier;
import app.menu.actions.MobilityMapSupplier;
import app.core.base.stack.ListBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


public final class MobilityMap extends StackNavigationAction {
    public static final MobilityMap INSTANCE = new MobilityMap();

    public MobilityMap() {
        super("mobilitymap", R.string.haf_nav_title_map, de.talnolor.android.R.drawable.haf_menu_location);
    }

    @Override
    public void populate(@NonNull FragmentActivity activity, @NonNull ScreenNavigation screenNavigation) {
        // only the tag is given, the other arguments keep their defaults
        MapScreen mapScreen = MapScreen.Factory.create(MapScreen.FACTORY, "mobilitymap", 0, false, false, null, 30);
        // Each populate call builds a new MapScreen, which only the configurer holds.
        screenNavigation.configureStack("bottom", new MobilityMapConfigurer(mapScreen));
    }

    public static final class MobilityMapConfigurer extends Lambda<Unit> implements Function1<ListBuilder, Unit> {
        /**
         * Holds the MapScreen passed to the constructor; the suppliers receive the configurer
         * itself and reach the map through it.
         */
        public final MapScreen activity;

        public MobilityMapConfigurer(MapScreen mapScreen) {
            super(1);
            this.activity = mapScreen;
        }

        @Override
        public Unit invoke(ListBuilder listBuilder) {
            boolean mobilityMapConfigured = listBuilder.register(new MobilityMapSupplier(MobilityMapConfigurer.this));
            listBuilder.setScreen(new MobilityMapEnabledSupplier(MobilityMapConfigurer.this, mobilityMapConfigured));
            return Unit.INSTANCE;
        }
    }
}
