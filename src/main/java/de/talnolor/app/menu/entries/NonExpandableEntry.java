/*
 * Base class for menu entries that passes tag, priority and background resource straight to
 * NavigationMenuEntry and adds nothing else.
 */
package de.talnolor.app.menu.entries;

/**
 * A menu entry without children.
 */
public abstract class NonExpandableEntry extends NavigationMenuEntry {
    public NonExpandableEntry(String tag, int priority, int backgroundRes) {
        super(tag, priority, backgroundRes);
    }
}
