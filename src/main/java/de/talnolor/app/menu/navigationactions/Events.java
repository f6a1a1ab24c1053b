/*
 * Defines the events navigation action. Populating it builds the "bottom" stack through a
 * configurer that puts a new EventsOverviewScreen into the content supplier. On tablets with the
 * map enabled, the configurer also registers a map supplier for that same screen. The action
 * reports itself as wide unconditionally.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;

import app.core.base.stack.ListBuilder;
import app.events.screen.EventsOverviewScreen;
import app.menu.actions.ContentSupplier;
import app.menu.actions.MapViewSupplier;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The events stack: the events overview, on a wide screen with the events' map beside it.
 */
public final class Events extends StackNavigationAction {
    public static final Events INSTANCE = new Events();

    public Events() {
        super("events", R.string.haf_nav_title_events, de.talnolor.android.R.drawable.haf_menu_location);
    }

    @Override
    public void populate(@NonNull FragmentActivity activity, @NonNull ScreenNavigation screenNavigation) {
        // ScreenNavigation.setCurrentScreen runs this while populating is set, so configureStack
        // only stores the stack and makes it active; the screen is shown after populate returns.
        // Each populate creates a new overview screen.
        screenNavigation.configureStack("bottom", new EventsConfigurer(activity, new EventsOverviewScreen()));
    }

    @Override
    public boolean isWide() {
        return true;
    }

    public static final class EventsConfigurer extends Lambda<Unit> implements Function1<ListBuilder, Unit> {
        public final FragmentActivity activity;
        public final EventsOverviewScreen screen;

        public EventsConfigurer(FragmentActivity activity, EventsOverviewScreen screen) {
            // Arity 1 matches the single ListBuilder argument that invoke takes.
            super(1);
            this.activity = activity;
            this.screen = screen;
        }

        @Override
        public Unit invoke(ListBuilder listBuilder) {
            listBuilder.setScreen(new ContentSupplier(screen));
            if (AppUtils.isTablet && AppUtils.mapEnabled) {
                listBuilder.register(new MapViewSupplier(EventsConfigurer.this, screen));
            }
            return Unit.INSTANCE;
        }
    }
}
