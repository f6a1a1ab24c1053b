/*
 * Home module with one tab per configured news channel. createTabs walks the HOME_MODULE_RSS_TABS
 * config list and, for each entry it knows, builds a channel view and a tab screen. It keeps the
 * tab only when the channel has items. onRefresh and onDismiss are passed on to the view of each
 * news tab. syncTabs starts the sync service and rebuilds the tabs when syncing ends, so a channel
 * that just got items appears.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.AppConfig;
import app.base.HostContext;
import app.core.home.data.RssViewFactory;
import app.home.module.Dismissable;
import app.map2.Refreshable;
import app.core.screen.BaseScreen;
import app.bottomnav.NavItem;
import de.talnolor.data.rss.RssSyncService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeModuleRssTabsView extends HomeModuleTabsView implements Dismissable, Refreshable {

    public HomeModuleRssTabsView(Context context) {
        super(context);
    }

    @Override
    public void onRefresh() {
        // Only tabs whose screen is a RssTabFragment are affected, and other tabs are skipped.
        for (NavItem item : navItems) {
            if (item.screen instanceof RssTabFragment) {
                ((RssTabFragment) item.screen).rssView.onRefresh();
            }
        }
    }

    @Override
    public void onDismiss() {
        for (NavItem item : navItems) {
            if (item.screen instanceof RssTabFragment) {
                ((RssTabFragment) item.screen).rssView.onDismiss();
            }
        }
    }

    /**
     * Syncs the news channels with the server, then builds the tabs again, so that a channel that
     * got items gets its tab.
     */
    public void syncTabs() {
        RssSyncService.addCallback(new RssSyncService.SyncCallback(true) {
            @Override
            public void onSyncComplete() {
                // The sync may end after the view has left the window, and in that case the tabs
                // are not rebuilt.
                if (isAttachedToWindow()) {
                    showTabs(hostContext);
                }
            }
        });
        getContext().startService(new Intent(getContext(), RssSyncService.class));
    }

    public final void addRssTab(ArrayList<NavItem> items, String label, int newsfeedId) {
        HomeModuleRssView rssView = RssViewFactory.create(hostContext, newsfeedId, false);
        RssTabFragment fragment = new RssTabFragment(hostContext, rssView);
        int itemCount = rssView.itemCount;
        // A channel without items gets no tab, although its view and screen were already created.
        if (itemCount > 0) {
            items.add(new NavItem(label, itemCount, fragment));
        }
    }

    public List<NavItem> createTabs() {
        HomeModuleTabsView.Tabs[] tabs = HomeModuleTabsView.Tabs.values();
        ArrayList<NavItem> items = new ArrayList<>(5);
        for (String rssProdClass : AppConfig.instance.getStringArray("HOME_MODULE_RSS_TABS", "")) {
            // Each known entry maps to channel 0 to 3 with the matching tab label. Unknown entries
            // are skipped, and a repeated entry adds a second tab for the same channel.
            switch (rssProdClass) {
                case "RSS_0":
                    addRssTab(items, HomeModuleTabsView.Tabs.TAB_0.name(), 0);
                    break;
                case "RSS_1":
                    addRssTab(items, HomeModuleTabsView.Tabs.TAB_1.name(), 1);
                    break;
                case "RSS_2":
                    addRssTab(items, HomeModuleTabsView.Tabs.TAB_2.name(), 2);
                    break;
                case "RSS_3":
                    addRssTab(items, HomeModuleTabsView.Tabs.TAB_3.name(), 3);
                    break;
                default:
                    break;
            }
        }
        return items;
    }

    public static class RssTabFragment extends BaseScreen {
        public HomeModuleRssView rssView;

        public RssTabFragment(HostContext hostContext, HomeModuleRssView rssView) {
            super(hostContext);
            this.rssView = rssView;
            // the tab is named after its channel
            setTitle(rssView.currentFeed != null ? rssView.currentFeed.name : null);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
            if (rssView.getParent() != null) {
                ((ViewGroup) rssView.getParent()).removeView(rssView);
            }
            // The same view instance is returned each time the screen builds its view, after the
            // check above has taken it off its old parent, because Android lets a view have only
            // one parent.
            return rssView;
        }

        @Override
        public void onResume() {
            super.onResume();
            Objects.requireNonNull(rssView);
        }

        @Override
        public void onPause() {
            super.onPause();
            Objects.requireNonNull(rssView);
        }
    }
}
