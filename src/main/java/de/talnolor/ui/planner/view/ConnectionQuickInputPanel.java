package de.talnolor.ui.planner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import app.base.HostContext;
import app.bottomnav.NavItem;
import app.core.screen.BaseScreen;
import app.input.location.LocationInput;

/**
 * Tabs under a request form for quick input (history, favourites and the like), one tab per
 * item, each showing the item's screen. While the panel is inactive its screens are detached.
 */
public class ConnectionQuickInputPanel extends TabHost {
    public final List<NavItem> tabItems = new ArrayList<>();
    public final FrameLayout tabContent;
    public FragmentManager fragmentManager;
    public LifecycleOwner lifecycleOwner;
    public HostContext host;
    public LocationInput locationInput;
    public boolean active = true;

    public ConnectionQuickInputPanel(Context context) {
        this(context, null);
    }

    public ConnectionQuickInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TabWidget tabs = new TabWidget(context);
        tabs.setId(android.R.id.tabs);
        layout.addView(tabs, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabContent = new FrameLayout(context);
        tabContent.setId(android.R.id.tabcontent);
        layout.addView(tabContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setup();
    }

    public void setupWithStoredTabs(LifecycleOwner owner, HostContext host, FragmentManager manager,
                                    LocationInput input, List<NavItem> storedTabs) {
        this.lifecycleOwner = owner;
        this.host = host;
        this.locationInput = input;
        tabItems.clear();
        if (storedTabs != null) {
            tabItems.addAll(storedTabs);
        }
        attachFragments(manager);
        refreshTabs();
    }

    /** The same tabs, for the form that plans connections and shows departures in one. */
    public void setupWithCombinedConnectionDeparture(LifecycleOwner owner, HostContext host, FragmentManager manager,
                                                     LocationInput input) {
        setupWithStoredTabs(owner, host, manager, input, null);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        setOnTabChangedListener(listener);
    }

    public void attachFragments(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    /** Builds the tabs again from the items, each tab's screen in a content frame of its own. */
    public void refreshTabs() {
        setCurrentTab(0);
        clearAllTabs();
        for (NavItem item : tabItems) {
            FrameLayout frame = new FrameLayout(getContext());
            frame.setId(View.generateViewId());
            tabContent.addView(frame, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addTab(newTabSpec(item.label).setIndicator(item.label).setContent(frame.getId()));
            showScreen(frame.getId(), item.screen);
        }
    }

    public void showScreen(int containerId, BaseScreen screen) {
        if (fragmentManager == null || screen == null || fragmentManager.isStateSaved()) {
            return;
        }
        fragmentManager.beginTransaction().replace(containerId, screen).commitAllowingStateLoss();
    }

    public void setActive(boolean active) {
        this.active = active;
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        for (NavItem item : tabItems) {
            if (item.screen == null || !item.screen.isAdded()) {
                continue;
            }
            if (active) {
                fragmentManager.beginTransaction().attach(item.screen).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().detach(item.screen).commitAllowingStateLoss();
            }
        }
    }
}
