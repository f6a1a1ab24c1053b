/*
 * Container screen with a tab host whose tabs come from the PUSH_CENTER_TABS option. Both tabs
 * share one RefreshListener that forces a location search, and each gets an ActiveTabTagProvider
 * reading this tabHost. refreshing() disables or enables the refresh menu action and posts the
 * state to each tab that exists. locationLauncher is created in onCreate and used in onCreateView,
 * so onCreate must run first.
 */
package app.push.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.bottomnav.NavItem;
import app.channel.setup.LocationSearchLauncher;
import app.core.screen.BaseScreen;
import app.base.screen.MenuAction;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.TabHostView;

import java.util.ArrayList;
import java.util.List;

public class PushCenterFragment extends BaseScreen implements LocationSearchLauncher.Listener {

	public static final int DEFAULT_TAB = 0;
	public List<NavItem> tabs;
	public app.push.ui.HistoryFragment messagesScreen;
	public app.push.ui.PushSubscriptionsFragment subscriptionsScreen;
	public final Handler handler = new Handler(Looper.getMainLooper());
	public TabHostView tabHost;
	public MenuAction refreshAction;
	public LocationSearchLauncher locationLauncher;

	public PushCenterFragment() {
		SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener();
		tabs = new ArrayList<>();
		String[] tabNames = AppConfig.instance.getStringArrayOption("PUSH_CENTER_TABS", "");
		// Tabs appear in config order, and unknown names are skipped. A missing name leaves its
		// screen field null. For example, ["MESSAGES"] gives one tab and a null
		// subscriptionsScreen.
		for (String tab : tabNames) {
			switch (tab) {
				case "SUBSCRIPTIONS":
					subscriptionsScreen = new PushSubscriptionsFragment(refreshListener, new ActiveTabTagProvider(this));
					tabs.add(new NavItem("SUBSCRIPTIONS", R.string.haf_title_push_subscriptions_screen, subscriptionsScreen));
					break;
				case "MESSAGES":
					messagesScreen = new HistoryFragment(refreshListener, new ActiveTabTagProvider(this));
					tabs.add(new NavItem("MESSAGES", R.string.haf_title_push_messages_screen, messagesScreen));
					break;
			}
		}
		hasOptionsMenu = true;
		if (AppConfig.instance.isRefreshEnabled()) {
			// The menu action sets the refreshing state before it starts a forced search.
			refreshAction = new RefreshMenuAction(0, new ShowRefreshRunnable(this));
			addMenuAction(refreshAction);
		}
		if (AppConfig.instance.isPushRegionChannelsEnabled()) {
			addAction(R.string.haf_push_manage_region_channels, 5, new ShowMessagesRunnable(this)).setShowAsActionIfRoom(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		FragmentManager fm = getChildFragmentManager();
		View page = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_center_main, container, false);
		tabHost = page.findViewById(R.id.tab_host_view_push_center);
		tabHost.setup(TabHostView.Mode.TEXT, fm);
		tabHost.setTabDefinitions(tabs);
		tabHost.setOnTabChangeListener(new TabChangeListener(this));
		// An initial search with false runs each time the view is created.
		locationLauncher.startSearch(false);
		return page;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationLauncher = new LocationSearchLauncher(getContext(), this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Webbug.trackScreen(getActivity(), "push-center-main");
	}

	public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			locationLauncher.startSearch(true);
		}
	}

	public final void refreshing(boolean refreshing) {
		// The refresh action is disabled while refreshing and enabled again on false.
		if (refreshAction != null) {
			refreshAction.setEnabled(!refreshing);
		}
		// Tabs absent from the config are skipped here.
		if (subscriptionsScreen != null) {
			subscriptionsScreen.handler.post(new SetRefreshingTask2(subscriptionsScreen, refreshing));
		}
		if (messagesScreen != null) {
			messagesScreen.handler.post(new SetRefreshingTask(messagesScreen, refreshing));
		}
	}
}
