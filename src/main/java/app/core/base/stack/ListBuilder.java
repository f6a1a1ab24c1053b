package app.core.base.stack;

import java.util.ArrayList;
import java.util.List;

import app.base.ScreenStack;
import kotlin.jvm.functions.Function0;

/**
 * Edits the entries of one named stack of the screen navigation. Each entry gives what the MAIN
 * slot and the DETAILS slot show; the last entry is the one on screen.
 */
public final class ListBuilder {

    /**
     * One level of a stack: a supplier for each slot (null: the slot shows nothing).
     */
    public static final class Entry {
        public Function0<? extends ScreenStack.ScreenState> primary;
        public Function0<? extends ScreenStack.ScreenState> secondary;
    }

    public final List<Entry> entries;

    public ListBuilder(List<Entry> entries) {
        this.entries = entries;
    }

    public Entry top() {
        if (entries.isEmpty()) {
            entries.add(new Entry());
        }
        return entries.get(entries.size() - 1);
    }

    /** What the MAIN slot of the top entry shows. */
    public void primary(Function0<? extends ScreenStack.ScreenState> supplier) {
        top().primary = supplier;
    }

    /** What the DETAILS slot of the top entry shows. */
    public void secondary(Function0<? extends ScreenStack.ScreenState> supplier) {
        top().secondary = supplier;
    }

    public void setScreen(Function0<? extends ScreenStack.ScreenState> supplier) {
        primary(supplier);
    }

    public void setMainScreen(Function0<? extends ScreenStack.ScreenState> supplier) {
        primary(supplier);
    }

    public void setDetailsScreen(Function0<? extends ScreenStack.ScreenState> supplier) {
        secondary(supplier);
    }

    /** whether the screen has a DETAILS slot (a wide layout); a phone has none */
    public boolean hasDetailsSlot = true;

    /**
     * Sets the DETAILS slot of the top entry; true when it was empty before. Without a DETAILS
     * slot nothing is set and the caller shows its screen in the MAIN slot.
     */
    public boolean register(Function0<? extends ScreenStack.ScreenState> supplier) {
        if (!hasDetailsSlot) {
            return false;
        }
        Entry top = top();
        boolean wasEmpty = top.secondary == null;
        top.secondary = supplier;
        return wasEmpty;
    }

    /** Adds an entry on top whose MAIN slot shows what the supplier gives. */
    public void push(Function0<? extends ScreenStack.ScreenState> supplier) {
        Entry entry = new Entry();
        entry.primary = supplier;
        entries.add(entry);
    }

    /**
     * Replaces the MAIN slot of the top entry above the root; false when the stack holds only
     * its root, which stays.
     */
    public boolean replaceIfPresent(Function0<? extends ScreenStack.ScreenState> supplier) {
        if (entries.size() < 2) {
            return false;
        }
        top().primary = supplier;
        return true;
    }

    public List<Entry> build() {
        return new ArrayList<>(entries);
    }
}
