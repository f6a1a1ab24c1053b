/*
 * Wide stack action with tag "livemap" that creates a map screen and fills the "bottom" stack
 * through LiveMapConfigurer. When the stack's ListBuilder invokes the configurer, it first
 * registers a LiveMapSupplier. The boolean that register returns is then handed to the
 * LiveMapEnabledSupplier set as the screen, so the order of those two calls matters.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;

import app.map.MapScreen;
import app.menu.actions.LiveMapEnabledSupplier;
import app.menu.actions.LiveMapSupplier;
import app.core.base.stack.ListBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;


public final class LiveMap extends StackNavigationAction {
    public static final LiveMap INSTANCE = new LiveMap();

    public LiveMap() {
        super("livemap", R.string.haf_nav_title_live_map, de.talnolor.android.R.drawable.haf_menu_livemap);
    }

    @Override
    public void populate(@NonNull FragmentActivity activity, @NonNull ScreenNavigation screenNavigation) {
        // only the tag is given, the other arguments keep their defaults
        MapScreen liveMapScreen = MapScreen.Factory.create(MapScreen.FACTORY, "livemap", 0, false, false, null, 30);
        // A new MapScreen is created on every populate call and is held only by the configurer.
        screenNavigation.configureStack("bottom", new LiveMapConfigurer(liveMapScreen));
    }

    @Override
    public boolean isWide() {
        return true;
    }

    public static final class LiveMapConfigurer extends Lambda<Unit> implements Function1<ListBuilder, Unit> {
        /**
         * Holds the MapScreen passed to the constructor; both suppliers receive the configurer and
         * reach the map through it.
         */
        public final MapScreen activity;

        public LiveMapConfigurer(MapScreen mapScreen) {
            super(1);
            this.activity = mapScreen;
        }

        @Override
        public Unit invoke(ListBuilder listBuilder) {
            boolean liveMapConfigured = listBuilder.register(new LiveMapSupplier(LiveMapConfigurer.this));
            listBuilder.setScreen(new LiveMapEnabledSupplier(LiveMapConfigurer.this, liveMapConfigured));
            return Unit.INSTANCE;
        }
    }
}
