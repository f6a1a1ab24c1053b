package de.talnolor.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.base.HostContext;
import app.bottomnav.NavItem;

/**
 * A module of tabs: a row of tab buttons over the content of the selected tab's screen. The
 * module hides itself when it has no tab.
 */
public abstract class HomeModuleTabsView extends HomeModuleView {
    /** The tab names, in the order the config lists them. */
    public enum Tabs {
        TAB_0, TAB_1, TAB_2, TAB_3
    }

    public HostContext hostContext;
    public List<NavItem> navItems = new ArrayList<>();
    public final LinearLayout tabBar;
    public final FrameLayout tabContent;

    public HomeModuleTabsView(Context context) {
        super(context);
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabContent = new FrameLayout(context);
        addView(tabContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public abstract List<NavItem> createTabs();

    /** Builds the tabs for the host and shows the first one. */
    public void showTabs(HostContext hostContext) {
        this.hostContext = hostContext;
        this.host = hostContext;
        navItems = createTabs();
        tabBar.removeAllViews();
        for (int i = 0; i < navItems.size(); i++) {
            final int index = i;
            Button tab = new Button(getContext());
            // the tab's screen names it (an RSS tab its channel), else its label
            CharSequence title = navItems.get(i).screen.getTitle();
            tab.setText(title != null ? title : navItems.get(i).label);
            tab.setOnClickListener(v -> selectTab(index));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setVisibility(navItems.isEmpty() ? GONE : VISIBLE);
        if (!navItems.isEmpty()) {
            selectTab(0);
        }
    }

    public void selectTab(int index) {
        tabContent.removeAllViews();
        View content = navItems.get(index).screen.onCreateView(LayoutInflater.from(getContext()), tabContent, null);
        if (content != null) {
            tabContent.addView(content);
        }
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
    }
}
