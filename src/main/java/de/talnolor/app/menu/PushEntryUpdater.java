/*
 * Applies push notification status to the push entry of a navigation menu. It walks the entry
 * list, including the children of expandable entries, and replaces each MarkerEntry tagged push
 * with whatever the configured UpdateFunction returns. The two factories give one updater for the
 * badge state and one for highlighting. Each is gated by a config flag that is read once, when the
 * class loads.
 */
package de.talnolor.app.menu;

import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.MarkerEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.app.menu.entries.NonExpandableEntry;

import app.base.AppConfig;

import java.util.List;

public class PushEntryUpdater {
    public static final boolean badgeEnabled = AppConfig.instance.getBoolean("PUSH_DRAWER_BADGE", true);
    public static final boolean highlightEnabled = AppConfig.instance.getBoolean("PUSH_DRAWER_HIGHLIGHT", false);
    public final UpdateFunction updateFunction;

    public PushEntryUpdater(UpdateFunction updateFunction) {
        this.updateFunction = updateFunction;
    }

    public static PushEntryUpdater getBadgeUpdater() {
        // With badges enabled, a highlighted push gives state 1, a plain push gives 2, and no push
        // gives 3. With badges disabled the state is always 3, the same value SideDrawerBuilder
        // gives new marker entries.
        return new PushEntryUpdater((e, hasPush, hasHihglightPush) ->
            e.setBadgeState(badgeEnabled && hasHihglightPush ? 1 : badgeEnabled && hasPush ? 2 : 3));
    }

    public static PushEntryUpdater getHighlightUpdater() {
        return new PushEntryUpdater((e, hasPush, hasHihglightPush) ->
            e.activateHighlighting(highlightEnabled && hasHihglightPush));
    }

    public void updateEntries(boolean hasPush, boolean hasHighlightPush, List<NavigationMenuEntry> entries) {
        updateList(hasPush, hasHighlightPush, entries);
    }

    /**
     * Takes a raw List so the same recursion serves both the top-level entries and the
     * NonExpandableEntry children. indexOf finds the first equal element, and set replaces it
     * without changing the list size.
     */
    public final void updateList(boolean hasPush, boolean hasHighlightPush, List entries) {
        for (Object entry : entries) {
            boolean isPushEntry = entry instanceof MarkerEntry &&
                ((MarkerEntry) entry).getTag().equals("push");
            if (isPushEntry) {
                MarkerEntry me = (MarkerEntry) entry;
                entries.set(entries.indexOf(entry), updateFunction.apply(me, hasPush, hasHighlightPush));
            }
            if (entry instanceof ExpandableEntry) {
                ExpandableEntry ee = (ExpandableEntry) entry;
                List<NonExpandableEntry> children = ee.getChildren();
                updateList(hasPush, hasHighlightPush, children);
                // The children are updated in place first, then the expandable entry is swapped
                // for the one updateChildren returns.
                entries.set(entries.indexOf(entry), ee.updateChildren(children));
            }
        }
    }

    public interface UpdateFunction {
        MarkerEntry
        apply(MarkerEntry e, boolean hasPush, boolean hasHighlightPush);
    }
}
