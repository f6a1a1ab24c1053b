package de.talnolor.app.screennavigation;

import android.os.Handler;
import android.os.Looper;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

import app.base.ScreenStack;
import app.base.navigation.NavigationHandler;
import app.core.base.navigation.UpdateListener;
import app.core.base.stack.ListBuilder;
import app.core.base.stack.MainStackAction;
import app.core.screen.BaseScreen;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The screen stacks of a navigation activity. The current main stack action fills the stack
 * "bottom" (its root screens); screens opened from there are pushed on top, and back pops them
 * again. The top entry of the active stack is what the MAIN slot (the content frame) and, where
 * the layout has one, the DETAILS slot show. A screen that shows as a dialog is shown above the
 * nearest content screen below it.
 */
public class ScreenNavigation implements ScreenStack {

    public static final String STACK_BOTTOM = "bottom";
    public static final String TAG_DIALOG = "screen.dialog";

    public final FragmentActivity activity;
    /** The MAIN slot. */
    public ViewGroup container;
    /** The DETAILS slot; null when the layout has none. */
    public ViewGroup detailsContainer;

    public MainStackAction defaultStackAction;
    public MainStackAction currentStackAction;
    /** The main stack chosen in the settings (stored under "mainstack"). */
    public MainStackAction mainStack;

    public final Map<String, List<ListBuilder.Entry>> stacks = new LinkedHashMap<>();
    public String activeStack = STACK_BOTTOM;
    public UpdateListener updateListener;

    public final BaseScreen[] shown = new BaseScreen[2];
    public boolean populating;
    /** May show another stack instead of the one asked for (the kids onboarding). */
    public final List<NavigationHandler> navigationHandlers = new ArrayList<>();

    public ScreenNavigation(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setContainers(ViewGroup main, ViewGroup details) {
        this.container = main;
        this.detailsContainer = details;
    }

    // ---- main stacks ----------------------------------------------------------------------

    /**
     * Shows the main stack of the action: its stacks are rebuilt from populate.
     */
    @Override
    public void setCurrentScreen(MainStackAction entry) {
        if (entry == null) {
            return;
        }
        for (NavigationHandler handler : navigationHandlers) {
            if (handler.handle(activity, this, entry)) {
                return;
            }
        }
        currentStackAction = entry;
        stacks.clear();
        activeStack = STACK_BOTTOM;
        populating = true;
        try {
            entry.populate(activity, this);
        } finally {
            populating = false;
        }
        show();
    }

    public void setCurrentStackAction(MainStackAction entry) {
        setCurrentScreen(entry);
    }

    @Override
    public void addScreen(MainStackAction entry) {
        setCurrentScreen(entry);
    }

    @Override
    public MainStackAction getCurrentScreen() {
        return currentStackAction;
    }

    @Override
    public MainStackAction peekScreen() {
        return defaultStackAction;
    }

    @Override
    public void showHome() {
        setCurrentScreen(defaultStackAction);
    }

    /**
     * Builds the named stack anew with the configurer and makes it the active one.
     */
    public void configureStack(String name, Function1<? super ListBuilder, Unit> configurer) {
        List<ListBuilder.Entry> entries = new ArrayList<>();
        ListBuilder builder = new ListBuilder(entries);
        builder.hasDetailsSlot = detailsContainer != null;
        configurer.invoke(builder);
        stacks.put(name, entries);
        activeStack = name;
        if (!populating) {
            show();
        }
    }

    public void addNavigation(String name, Function1<? super ListBuilder, Unit> configurer) {
        configureStack(name, configurer);
    }

    /**
     * Makes sure the named stack exists (it starts as a copy of the active one, so back leads to
     * what was shown before) and, if asked, makes it the active one.
     */
    public void ensureStack(String name, boolean activate) {
        if (!stacks.containsKey(name)) {
            List<ListBuilder.Entry> current = stacks.get(activeStack);
            stacks.put(name, current != null ? new ArrayList<>(current) : new ArrayList<>());
        }
        if (activate) {
            activeStack = name;
        }
    }

    public void modifyStack(String name, Function1<? super ListBuilder, ?> modifier) {
        ensureStack(name, false);
        modifier.invoke(new ListBuilder(stacks.get(name)));
        show();
    }

    // ---- screens --------------------------------------------------------------------------

    public List<ListBuilder.Entry> activeEntries() {
        List<ListBuilder.Entry> entries = stacks.get(activeStack);
        if (entries == null) {
            entries = new ArrayList<>();
            stacks.put(activeStack, entries);
        }
        return entries;
    }

    /** Opens the screen on top of the active stack. */
    public void showScreen(BaseScreen screen, int transition) {
        showScreen(screen, null, transition);
    }

    /**
     * Opens the screen on top of the stack of the given action (switching to that action first
     * when it is not the current one), or of the active stack when the action is null.
     */
    public void showScreen(BaseScreen screen, MainStackAction action, int transition) {
        // The stacks change on the main thread only (a search task may open a screen).
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showScreen(screen, action, transition));
            return;
        }
        if (action != null && action != currentStackAction) {
            setCurrentScreen(action);
        }
        ListBuilder.Entry entry = new ListBuilder.Entry();
        entry.primary = new ShowViewSupplier(screen);
        activeEntries().add(entry);
        show();
    }

    public void navigate(BaseScreen screen, MainStackAction action, int transition) {
        showScreen(screen, action, transition);
    }

    // The same operations under the names callers use for them (more are defaults of ScreenStack).

    public void pushScreen(BaseScreen screen, int transition) {
        showScreen(screen, null, transition);
    }

    /** The screen shown in the MAIN slot (false) or the DETAILS slot (true). */
    public BaseScreen getCurrentScreen(boolean detailView) {
        return getScreenView(detailView);
    }

    public void openScreenWithOptions(BaseScreen screen, MainStackAction action, int transition) {
        showScreen(screen, action, transition);
    }

    /**
     * Inclusive: the named stack is dropped (the bottom stack shows again when it was the active
     * one). Otherwise the named stack goes back to its first screen.
     */
    public void popBackStack(String name, boolean inclusive) {
        List<ListBuilder.Entry> entries = stacks.get(name);
        if (entries == null) {
            return;
        }
        if (inclusive) {
            stacks.remove(name);
            if (name.equals(activeStack)) {
                activeStack = STACK_BOTTOM;
            }
        } else {
            while (entries.size() > 1) {
                entries.remove(entries.size() - 1);
            }
        }
        show();
    }

    @Override
    public void pushScreen(BaseScreen parent, MainStackAction details, int transition) {
        showScreen(parent, details, transition);
    }

    /**
     * Shows the screen in place of the one on screen, which stays below it: back or closing the
     * screen shows it again (the request forms open their location search and results this way).
     */
    @Override
    public void replaceScreen(BaseScreen newRoot, int transition) {
        showScreen(newRoot, null, transition);
    }

    /** Closes the screen: the topmost entry showing it is taken off its stack. */
    @Override
    public void removeScreen(BaseScreen screenView) {
        List<ListBuilder.Entry> entries = activeEntries();
        for (int i = entries.size() - 1; i >= 0; i--) {
            ListBuilder.Entry entry = entries.get(i);
            if (screenOf(entry.primary) == screenView || screenOf(entry.secondary) == screenView) {
                entries.remove(i);
                show();
                return;
            }
        }
    }

    /**
     * Back: takes the top entry off the active stack. False on the root, where the activity
     * decides (quit confirmation).
     */
    public boolean goBack() {
        List<ListBuilder.Entry> entries = activeEntries();
        if (entries.size() <= 1) {
            if (!STACK_BOTTOM.equals(activeStack) && stacks.containsKey(STACK_BOTTOM)) {
                stacks.remove(activeStack);
                activeStack = STACK_BOTTOM;
                show();
                return true;
            }
            return false;
        }
        entries.remove(entries.size() - 1);
        show();
        return true;
    }

    public int getStackSize() {
        return activeEntries().size();
    }

    @Override
    public BaseScreen getScreenView(boolean detailView) {
        return shown[detailView ? 1 : 0];
    }

    public BaseScreen getScreen(ScreenSlot slot) {
        return shown[slot.ordinal()];
    }

    public BaseScreen getTopScreen(boolean detailView) {
        BaseScreen screen = detailView ? shown[1] : null;
        return screen != null ? screen : shown[0];
    }

    public void notifyUpdate() {
        if (updateListener != null) {
            updateListener.update();
        }
    }

    public static BaseScreen screenOf(Function0<? extends ScreenState> supplier) {
        if (supplier == null) {
            return null;
        }
        ScreenState state = supplier.invoke();
        return state instanceof ScreenState.ShowView ? ((ScreenState.ShowView) state).talnolorView : null;
    }

    /**
     * Puts the screens of the active stack's top entry into the slots.
     */
    /** Screens whose add is committed but has not run yet. */
    public final Set<Fragment> adding = new HashSet<>();

    public void show() {
        // Screens may be opened from a worker thread (a search task): the views change on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::show);
            return;
        }
        List<ListBuilder.Entry> entries = activeEntries();
        BaseScreen top = null;
        BaseScreen content = null;
        BaseScreen details = null;
        for (int i = entries.size() - 1; i >= 0 && content == null; i--) {
            BaseScreen screen = screenOf(entries.get(i).primary);
            if (i == entries.size() - 1) {
                top = screen;
                details = screenOf(entries.get(i).secondary);
            }
            if (screen != null && !screen.getShowsDialog()) {
                content = screen;
            }
        }
        BaseScreen dialog = top != null && top.getShowsDialog() ? top : null;
        shown[0] = top;
        shown[1] = detailsContainer != null ? details : null;

        FragmentManager fm = activity.getSupportFragmentManager();
        if (container != null && !fm.isDestroyed()) {
            FragmentTransaction t = fm.beginTransaction();
            // A screen still on a stack is only detached, so it lives on (and gets the results of
            // the screens opened above it); one taken off every stack is removed.
            Set<BaseScreen> stacked = new HashSet<>();
            for (List<ListBuilder.Entry> stack : stacks.values()) {
                for (ListBuilder.Entry entry : stack) {
                    stacked.add(screenOf(entry.primary));
                    stacked.add(screenOf(entry.secondary));
                }
            }
            // a screen whose add is committed but has not run yet (a stack just switched to) counts too
            Set<Fragment> present = new HashSet<>(fm.getFragments());
            present.addAll(adding);
            for (Fragment f : present) {
                if (f instanceof BaseScreen && f != content && f != dialog && f != shown[1]) {
                    if (stacked.contains(f)) {
                        t.detach(f);
                    } else {
                        t.remove(f);
                    }
                }
            }
            // a screen is added once, also when show() runs again before the last transaction ran
            if (content != null && content.isDetached()) {
                t.attach(content);
            } else if (content != null && !content.isAdded() && adding.add(content)) {
                t.add(container.getId(), content);
            }
            if (shown[1] != null && shown[1].isDetached()) {
                t.attach(shown[1]);
            } else if (shown[1] != null && !shown[1].isAdded() && adding.add(shown[1])) {
                t.add(detailsContainer.getId(), shown[1]);
            }
            if (dialog != null && dialog.isDetached()) {
                t.attach(dialog);
            } else if (dialog != null && !dialog.isAdded() && adding.add(dialog)) {
                t.add(dialog, TAG_DIALOG);
            }
            t.runOnCommit(adding::clear);
            t.commitAllowingStateLoss();
            container.post(this::notifyUpdate);
        }
        notifyUpdate();
    }

    /** Supplies a fixed screen for a slot. */
    public static final class ShowViewSupplier implements Function0<ScreenState> {
        public final BaseScreen screen;

        public ShowViewSupplier(BaseScreen screen) {
            this.screen = screen;
        }

        @Override
        public ScreenState invoke() {
            return new ScreenState.ShowView(screen);
        }
    }
}
