/*
 * Runs the side drawer menu configuration against a fresh NavigationMenuBuilder on each call. It
 * turns the builder's items either into menu entries for display or into a map from tag to title.
 * Only the side drawer configuration is read here, never the bottom navigation.
 */
package de.talnolor.app.menu;

import android.content.Context;

import de.talnolor.app.menu.entries.DefaultEntry;
import de.talnolor.app.menu.entries.DividerLineEntry;
import de.talnolor.app.menu.entries.HeadlineEntry;
import de.talnolor.app.menu.entries.MarkerEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.style.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Builds a list of NavigationMenuEntries based on the configuration in
 * {@link MenuConfigKt#sideDrawer}. The {@link SideDrawerBuilder} can also be used to retrieve
 * the titles of the side drawer menu entries.
 */
public final class SideDrawerBuilder {
    public static final SideDrawerBuilder INSTANCE = new SideDrawerBuilder();

    //prevent instantiating
    private SideDrawerBuilder() {

    }

    /**
     * Items become entries in builder order. Dividers get the divider color from the given
     * context, and headlines get their title and colors. Actions become a MarkerEntry when their
     * action has a badge, or a DefaultEntry otherwise. Any other item type leaves entry null and
     * is skipped.
     */
    public static List<NavigationMenuEntry> getEntries(Context c) {
        NavigationMenuBuilder builder = new NavigationMenuBuilder();
        MenuConfigKt.sideDrawer(builder);

        List<NavigationMenuEntry> entries = new ArrayList<>();
        for (var button : builder.getItems()) {
            NavigationMenuEntry entry = null;
            if (button instanceof NavigationMenuBuilder.DividerBuilder) {
                entry = new DividerLineEntry(
                        button.getTag(),
                        button.getPriority(),
                        Objects.requireNonNull(c.getColorStateList(R.color.haf_divider))
                );
            } else if (button instanceof NavigationMenuBuilder.HeadlineBuilder) {
                var cb = (NavigationMenuBuilder.HeadlineBuilder) button;
                entry = new HeadlineEntry(
                        cb.getTag(),
                        cb.getPriority(),
                        cb.getBackground(),
                        cb.requireTitle(),
                        cb.getTextColor()
                );
            } else if (button instanceof NavigationMenuBuilder.ActionBuilder) {
                var cb = (NavigationMenuBuilder.ActionBuilder) button;
                if (cb.getAction().getHasBadge()) {
                    // Starts with badge state 3, the value PushEntryUpdater's badge updater
                    // assigns when no push is flagged.
                    entry = new MarkerEntry(
                            cb.getTag(),
                            cb.getPriority(),
                            cb.getBackground(),
                            cb.requireTitle(),
                            cb.getTextColor(),
                            cb.getIcon(),
                            null,
                            cb.getClickable(),
                            3,
                            false
                    );
                } else {
                    entry = new DefaultEntry(
                            cb.getTag(),
                            cb.getPriority(),
                            cb.getBackground(),
                            cb.requireTitle(),
                            cb.getTextColor(),
                            cb.getIcon(),
                            null,
                            cb.getClickable()
                    );
                }
            }
            if(entry != null) {
                entries.add(entry);
            }
        }
        return entries;
    }


    /**
     * Each TextEntryBuilder item contributes its title id, and a repeated tag keeps the last
     * title. NavigationDrawerManager treats a missing id or 0 as no title.
     */
    public static Map<String, Integer> getTitles() {
        NavigationMenuBuilder builder = new NavigationMenuBuilder();
        MenuConfigKt.sideDrawer(builder);

        Map<String, Integer> titles = new HashMap<>();
        for (var button : builder.getItems()) {
            if(button instanceof NavigationMenuBuilder.TextEntryBuilder) {
                titles.put(
                        button.getTag(),
                        ((NavigationMenuBuilder.TextEntryBuilder) button).getTitle()
                );
            }
        }
        return titles;
    }
}
