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
import app.model2.history.HistoryManager;
import app.search.list.RequestHistoryScreen;
import app.search.select.HistoryConnectionSelectListener;
import de.talnolor.common.R;

/**
 * Tabs under a request form for quick input (history, favourites and the like), one tab per
 * item, each showing the item's screen.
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
        } else {
            // the first time: the requests searched before, a tap takes one into the form
            tabItems.add(new NavItem("cr", R.string.haf_history_title, new RequestHistoryScreen(HistoryManager.getRequestHistory(),
                    new HistoryConnectionSelectListener(host.getViewNavigation()))));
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
        if (getCurrentTabTag() != null) {
            setCurrentTab(0);
        }
        clearAllTabs();
        for (NavItem item : tabItems) {
            FrameLayout frame = new FrameLayout(getContext());
            // a screen shown before keeps its container id when the form's view is made again
            frame.setId(item.screen != null && item.screen.getId() != 0 ? item.screen.getId() : View.generateViewId());
            tabContent.addView(frame, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addTab(newTabSpec(item.label).setIndicator(item.index != 0 ? getContext().getString(item.index) : item.label).setContent(frame.getId()));
            showScreen(frame.getId(), item.screen);
        }
    }

    public void showScreen(int containerId, BaseScreen screen) {
        if (fragmentManager == null || screen == null || fragmentManager.isStateSaved()) {
            return;
        }
        fragmentManager.beginTransaction().replace(containerId, screen).commitAllowingStateLoss();
    }

    /** Becoming active again (the form is back on screen), the tab screens are shown anew with what changed meanwhile. */
    public void setActive(boolean active) {
        boolean wasActive = this.active;
        this.active = active;
        if (!active || wasActive || fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        for (NavItem item : tabItems) {
            if (item.screen != null && item.screen.isAdded()) {
                fragmentManager.beginTransaction().detach(item.screen).attach(item.screen).commitAllowingStateLoss();
            }
        }
    }
}
