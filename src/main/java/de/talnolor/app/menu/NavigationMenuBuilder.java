/*
 * Collects menu items in the order they are added, each as a Builder that carries a tag and a
 * priority. action, headline and divider each work out the next priority from the current item
 * count, append a new builder and return it, so the caller can still adjust it. The nested
 * builders form a hierarchy: tag and priority, then title and colour resources for text items,
 * then the navigation action with an icon and a clickable flag.
 */
package de.talnolor.app.menu;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

/**
 * Collects the items of a navigation menu in order (see {@link MenuConfigKt}); each item's
 * priority follows its position.
 */
public final class NavigationMenuBuilder {

    /**
     * Items in call order; getItems returns this same list, not a copy.
     */
    public final List<Builder> items = new ArrayList<>();

    public List<Builder> getItems() {
        return items;
    }

    /**
     * One step per item, starting at one step: with an empty list the first item gets 1 * step and
     * the third gets 3 * step, so the order of calls fixes the order of priorities.
     */
    public int nextPriority() {
        return (items.size() + 1) * NavigationMenuEntry.ENTRY_INDEX_DEFAULT_STEP_SIZE;
    }

    public ActionBuilder action(NavigationAction action) {
        ActionBuilder builder = new ActionBuilder(action, nextPriority());
        items.add(builder);
        return builder;
    }

    public HeadlineBuilder headline(String tag, int titleRes) {
        HeadlineBuilder builder = new HeadlineBuilder(tag, nextPriority(), titleRes);
        items.add(builder);
        return builder;
    }

    public DividerBuilder divider(String tag) {
        DividerBuilder builder = new DividerBuilder(tag, nextPriority());
        items.add(builder);
        return builder;
    }

    public static class Builder {
        public final String tag;
        public final int priority;

        public Builder(String tag, int priority) {
            this.tag = tag;
            this.priority = priority;
        }

        public String getTag() {
            return tag;
        }

        public int getPriority() {
            return priority;
        }
    }

    public static class DividerBuilder extends Builder {
        public DividerBuilder(String tag, int priority) {
            super(tag, priority);
        }
    }

    public static class TextEntryBuilder extends Builder {
        public int title;
        public int background;
        public int textColor;

        public TextEntryBuilder(String tag, int priority, int title) {
            super(tag, priority);
            this.title = title;
        }

        public int getTitle() {
            return title;
        }

        /**
         * A title of 0 means no title resource, and that case throws with the tag in the message.
         */
        public int requireTitle() {
            if (title == 0) {
                throw new IllegalStateException("menu entry " + tag + " has no title");
            }
            return title;
        }

        public int getBackground() {
            return background;
        }

        public int getTextColor() {
            return textColor;
        }
    }

    public static class HeadlineBuilder extends TextEntryBuilder {
        public HeadlineBuilder(String tag, int priority, int title) {
            super(tag, priority, title);
        }
    }

    public static class ActionBuilder extends TextEntryBuilder {
        public final NavigationAction action;
        public int icon;
        /**
         * Clickable unless a caller clears the flag on the builder that action() returns.
         */
        public boolean clickable = true;

        public ActionBuilder(NavigationAction action, int priority) {
            // Tag, title and icon are read from the action once, here; later changes go through
            // this builder's fields.
            super(action.getTag(), priority, action.getTitle());
            this.action = action;
            this.icon = action.getIcon();
        }

        public NavigationAction getAction() {
            return action;
        }

        public int getIcon() {
            return icon;
        }

        public boolean getClickable() {
            return clickable;
        }
    }
}
