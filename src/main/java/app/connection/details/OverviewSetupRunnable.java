/*
 * Builds the connection overview screen's adapters and menu actions in one pass, then marks the
 * screen ready. The configured group mode picks the adapters. TABBED_GROUPS adds a tabbed group
 * adapter, EXPANDABLE_GROUPS uses an expandable connection adapter, and any other mode uses a
 * plain list adapter. Sort options appear only in tabbed mode when OVERVIEW_SHOW_SORT_BUTTONS is
 * on. The header and footer message adapters come from the shared message mapping loader. The menu
 * entries follow: refresh is always added, while the matrix toggle, the home-screen shortcut and
 * push editing are each added only when their condition holds.
 */
package app.connection.details;

import android.content.Context;

import androidx.core.content.pm.ShortcutManagerCompat;

import app.base.AppConfig;
import app.base.HostContext;
import app.base.ConfigStore;
import app.base.core.GroupSelection;
import app.menu.messages.MessageContainer;
import app.menu.messages.MessageMappingLoader;
import app.base.screen.MenuAction;
import app.base.ui.adapter.ConnectionListAdapter;
import app.main.view.adapter.MessageListAdapter;
import app.base.ui.adapter.TabbedGroupAdapter;
import app.base.ui.planner.groups.ExpandableGroupAdapter;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.actions.RefreshMenuAction;
import de.talnolor.common.R;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;

import java.util.Iterator;
import java.util.List;

public final class OverviewSetupRunnable implements Runnable {
    public final ConnectionOverviewScreen owner;

    public OverviewSetupRunnable(ConnectionOverviewScreen connectionOverviewScreen) {
        this.owner = connectionOverviewScreen;
    }

    @Override
    public final void run() {
        ConnectionOverviewScreen owner = this.owner;
        owner.setTitle(R.string.haf_title_conn_overview);
        MainConfig.ConnectionGroupMode tabbed = MainConfig.ConnectionGroupMode.TABBED_GROUPS;
        // Tabbed mode still falls into the list branch below, so it ends up with both a group
        // adapter and a list adapter.
        if (owner.mainConfigType == tabbed) {
            Context context = owner.requireContext();
            owner.groupAdapter = new TabbedGroupAdapter(context);
        }
        if (owner.mainConfigType == MainConfig.ConnectionGroupMode.EXPANDABLE_GROUPS) {
            HostContext appController = owner.appController;
            OverviewListener listener = new OverviewListener(owner);
            OverviewItemListener itemListener = new OverviewItemListener(owner);
            owner.connectionAdapter = new ExpandableGroupAdapter(appController, listener, itemListener);
        } else {
            Context context = owner.requireContext();
            // The list adapter is told whether a push subscription exists at setup time.
            boolean hasSubscription = owner.pushSubscription != null;
            OverviewItemListener itemListener = new OverviewItemListener(owner);
            owner.connectionAdapter = new ConnectionListAdapter(context, null, hasSubscription, itemListener);
            // Sort options need both tabbed mode and the config flag, which defaults to false when
            // it is unset.
            if (owner.mainConfigType == tabbed && AppConfig.instance.getBoolean("OVERVIEW_SHOW_SORT_BUTTONS", false)) {
                Context sortContext = owner.requireContext();
                List<ConnectionGroupConfiguration> groups = MainConfig.instance.getGroupSettings().getGroups();
                String selectedId = GroupSelection.getInstance().selectedGroupId;
                // pick the selected group, falling back to the first one
                ConnectionGroupConfiguration configuration;
                // Example: with groups A and B and a selected id of B, the scan stops at B; with
                // an id that matches neither, configuration ends up null.
                if (selectedId != null) {
                    Iterator<ConnectionGroupConfiguration> iterator = groups.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            configuration = null;
                            break;
                        }
                        configuration = iterator.next();
                    } while (!selectedId.equals(configuration.getId()));
                } else {
                    // No selection means the first group. This step and the fallback below need at
                    // least one configured group, because get(0) on an empty list throws.
                    configuration = groups.get(0);
                }
                ConnectionGroupConfiguration selected = configuration == null ? groups.get(0) : configuration;
                owner.sortAdapter = new ConnectionSortOptionsLayout.OptionsAdapter(sortContext, selected);
            }
        }
        MessageMappingLoader repository = MessageMappingLoader.getInstance(owner.getContext());
        Context headerContext = owner.getContext();
        // The header and footer containers are looked up by fixed keys in the loader's containers
        // map.
        MessageContainer header = repository.containers.get("ConnectionOverviewHeader");
        owner.headerAdapter = new MessageListAdapter<>(headerContext, header, null);
        Context footerContext = owner.getContext();
        MessageContainer footer = repository.containers.get("ConnectionOverviewFooter");
        owner.footerAdapter = new MessageListAdapter<>(footerContext, footer, null);
        // Both branches above assign connectionAdapter, so it is set by this point; push mode
        // mirrors whether a subscription exists.
        owner.connectionAdapter.pushMode = owner.pushSubscription != null;
        // ready is set once the adapters exist and before any menu actions are added.
        owner.ready = true;
        // The lambda calls refreshConnections on this screen each time the refresh action runs.
        Runnable runnable = () -> owner.refreshConnections();
        RefreshMenuAction action = new RefreshMenuAction(0, runnable);
        owner.addMenuAction(action);
        // The action is stored on the screen, and that stored reference is used for the visibility
        // update below.
        owner.refreshAction = action;
        // Refresh is shown only when the screen can refresh and the app config allows refresh at
        // all.
        boolean refreshVisible = owner.canRefresh() && AppConfig.instance.isRefreshAvailable();
        MenuAction refreshAction = owner.refreshAction;
        if (refreshAction != null) {
            refreshAction.setVisible(refreshVisible);
        }
        if (owner.matrixAvailable) {
            owner.matrixToggleAction = owner.addTextMenuAction(R.string.haf_planner_overview_mode, 5, new ToggleOverviewModeRunnable(owner));
            // The toggle is added first, and updateMatrixAction(false) then sets its initial
            // state.
            owner.updateMatrixAction(false);
        }
        ConfigStore settings = AppConfig.instance;
        Context shortcutContext = owner.getContext();
        // The shortcut entry needs launcher pin-shortcut support and the HOMESCREEN_SHORTCUT flag,
        // which defaults to false; it is added with setShowAsActionIfRoom(false).
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(shortcutContext) && settings.getBoolean("HOMESCREEN_SHORTCUT", false)) {
            owner.shortcutAction = owner.addTextMenuAction(R.string.haf_shortcut_menu_item, 15, new SendPageRequestRunnable(owner)).setShowAsActionIfRoom(false);
        }
        // The edit icon is added only when push editing is enabled on the screen.
        if (owner.pushEditEnabled) {
            owner.addIconMenuAction(0, de.talnolor.android.R.drawable.haf_ic_edit_push, 20, new EditPushRunnable(owner));
        }
    }
}
