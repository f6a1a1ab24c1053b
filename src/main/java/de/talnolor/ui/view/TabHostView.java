package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import app.bottomnav.NavItem;

/**
 * Tabs that each show a screen: one tab per item, tagged with the item's label, titled with the
 * item's title resource (or the label), the screen in a content frame of its own. With
 * saveLastTab the last selected tab is chosen again when the tabs are built anew.
 */
public class TabHostView extends TabHost {
    public final FrameLayout tabContent;
    public final List<NavItem> tabs = new ArrayList<>();
    public Mode mode = Mode.TEXT;
    public FragmentManager fragmentManager;
    public boolean saveLastTab;

    public TabHostView(Context context) {
        this(context, null);
    }

    public TabHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TabWidget tabWidget = new TabWidget(context);
        tabWidget.setId(android.R.id.tabs);
        layout.addView(tabWidget, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabContent = new FrameLayout(context);
        tabContent.setId(android.R.id.tabcontent);
        layout.addView(tabContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setup();
    }

    public void setup(Mode mode, FragmentManager manager) {
        this.mode = mode;
        this.fragmentManager = manager;
    }

    public void setup(TabDefinitions definitions, FragmentManager manager) {
        this.fragmentManager = manager;
        if (definitions != null) {
            this.mode = definitions.mode;
            setTabDefinitions(definitions.tabs);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        setOnTabChangedListener(listener);
    }

    public void setSaveLastTab(boolean saveLastTab) {
        this.saveLastTab = saveLastTab;
    }

    /** Builds the tabs from the items; null keeps the tabs there are. */
    public void setTabDefinitions(List<NavItem> items) {
        if (items == null) {
            return;
        }
        String selected = saveLastTab ? getCurrentTabTag() : null;
        List<NavItem> newTabs = new ArrayList<>(items);
        tabs.clear();
        tabs.addAll(newTabs);
        setCurrentTab(0);
        clearAllTabs();
        tabContent.removeAllViews();
        for (NavItem item : tabs) {
            FrameLayout frame = new FrameLayout(getContext());
            // a screen shown before (the tabs built anew with a new view) keeps its frame's id
            frame.setId(item.screen != null && item.screen.getId() != 0 ? item.screen.getId() : View.generateViewId());
            tabContent.addView(frame, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addTab(newTabSpec(item.label).setIndicator(title(item)).setContent(frame.getId()));
            if (fragmentManager != null && item.screen != null && !fragmentManager.isStateSaved()) {
                fragmentManager.beginTransaction().replace(frame.getId(), item.screen).commitAllowingStateLoss();
            }
        }
        if (selected != null) {
            setCurrentTabByTag(selected);
        }
    }

    public CharSequence title(NavItem item) {
        try {
            return item.index != 0 ? getContext().getText(item.index) : item.label;
        } catch (Resources.NotFoundException e) {
            return item.label;
        }
    }

    /**
     * How the tab titles are shown.
     */
    public enum Mode {
        TEXT
    }

    /**
     * The tabs a screen shows.
     */
    public static class TabDefinitions {
        public final List<NavItem> tabs;
        public final Mode mode;

        public TabDefinitions(List<NavItem> tabs, Mode mode) {
            this.tabs = tabs;
            this.mode = mode;
        }
    }

    /**
     * Tells a tab's screen which tab is selected.
     */
    public interface TabTagProvider {
        String getTabTag();
    }
}
