/*
 * Tab fragment that lists push subscriptions, backed by a PushController that is created once and
 * kept when the view is re-created. onCreateView binds a new adapter to the controller's section
 * group and observes its paused and active LiveData with the view lifecycle, so these observers
 * end with the view. The controller's broadcast receiver is registered in onResume and
 * unregistered in onPause, and these two steps must stay paired. On resume the list is also
 * reloaded when the subscriptions tab is the current one, and changes to the refresh spinner are
 * posted to the handler through SetRefreshingTask2.
 */
package app.push.ui;

import app.core.screen.BaseListScreen;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.channel.setup.PauseTextMapper;
import app.channel.setup.PushController;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import app.push.items.SubscriptionItem;
import app.push.items.SubscriptionListAdapter;
import app.ui.util.AppUiKt;
import app.core.util.ViewUtils;
import app.util.StringResource;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.TabHostView;

import java.util.Iterator;
import java.util.List;

public class PushSubscriptionsFragment extends BaseDialogFragment implements PushController.PushView {
    /**
     * Supplies the current tab tag; onResume reloads only when it reads "SUBSCRIPTIONS".
     */
    public final TabHostView.TabTagProvider tabInfo;
    public PushController presenter;
    public Switch globalPauseSwitch;
    /**
     * Supplied by the owner and attached to refreshLayout in onCreateView.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    public SubscriptionListAdapter adapter;
    public RecyclerView recyclerView;
    public View rootView;
    public SwipeRefreshLayout refreshLayout;

    public PushSubscriptionsFragment(SwipeRefreshLayout.OnRefreshListener refreshListener, TabHostView.TabTagProvider tabInfo) {
        this.refreshListener = refreshListener;
        this.tabInfo = tabInfo;
    }

    /**
     * Tracks the screen view and reloads with true; a false argument does nothing.
     */
    public final void refreshOnShow(boolean activeTab) {
        if (activeTab) {
            Webbug.trackScreen(this.requireActivity(), "pushcenter-main");
            this.presenter.reload(true);
        }
    }

    /**
     * Redraws only rows that are already in the adapter, found by indexOf. Items that are not
     * found are skipped, and no rows are inserted.
     */
    public void updateItems(List<SubscriptionItem> result) {
        Iterator<SubscriptionItem> iterator = result.iterator();

        while (iterator.hasNext()) {
            SubscriptionItem item = iterator.next();
            SubscriptionListAdapter adapter = this.adapter;
            int index = adapter.items.indexOf(item);
            if (index >= 0) {
                adapter.notifyItemChanged(index);
            }
        }

    }

    /**
     * The change is posted rather than applied directly; the task does nothing while refreshLayout
     * is still null.
     */
    public void scheduleRefresh(boolean b) {
        this.handler.post(new SetRefreshingTask2(this, b));
    }

    public void stopRefresh() {
        // Reloads with false, while refreshOnShow reloads with true.
        this.presenter.reload(false);
    }

    /** The switch shows the live text; a layout without the switch skips it. */
    public void bindPauseSwitch(Switch view, LiveData<StringResource> text) {
        if (view != null) {
            // A null value clears the switch label.
            text.observe(getViewLifecycleOwner(), value -> view.setText(value != null ? value.getString(view.getContext()) : null));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_subscriptions, container, false);
        this.globalPauseSwitch = rootView.findViewById(de.talnolor.common.R.id.push_global_pause_switch);
        // The option defaults to true, so the switch stays hidden unless it is configured
        // otherwise.
        ViewUtils.setVisible(globalPauseSwitch, !AppConfig.instance2.getBooleanOption("PUSH_HIDE_GLOBAL_PUSH_PAUSE", true));
        this.refreshLayout = rootView.findViewById(de.talnolor.common.R.id.swipe_refresh);
        refreshLayout.setEnabled(AppConfig.instance2.isSwipeRefreshEnabled());
        AppUiKt.setSwipeRefreshColors(refreshLayout);
        this.recyclerView = rootView.findViewById(de.talnolor.common.R.id.list_subscriptions);
        // Created only when missing, so every new view binds to the same controller and its
        // LiveData.
        if (this.presenter == null) {
            PushController controller = new PushController(this.requireContext(), this);
            this.presenter = controller;
        }

        // A new adapter is made for each view and seeded with the controller's current section
        // group.
        adapter = new SubscriptionListAdapter(new RecyclerViewHolderListener(this.recyclerView));
        recyclerView.setAdapter(this.adapter);
        PushController presenter = this.presenter;
        adapter.setItems(presenter.sectionGroup, false);
        // The label comes from mapping pausedState through PauseTextMapper; the checked state is
        // bound separately below.
        this.bindPauseSwitch(globalPauseSwitch, Transformations.map(presenter.pausedState, PauseTextMapper.INSTANCE));
        if (globalPauseSwitch != null) {
            AppUiKt.bindCompoundButton(globalPauseSwitch, getViewLifecycleOwner(), presenter.pausedState);
        }
        // The empty-state text may be absent from the layout, which is why it is checked for null.
        View text = rootView.findViewById(de.talnolor.common.R.id.push_text_no_subscriptions);
        if (text != null) {
            AppUiKt.bindVisibleOrGone(text, getViewLifecycleOwner(), presenter.activeState);
        }

        refreshLayout.setOnRefreshListener(refreshListener);
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        PushController controller = this.presenter;
        LocalBroadcastManager.getInstance(controller.context).unregisterReceiver(controller.receiver);
        // Cleared here; onResume creates a new receiver on the next resume.
        controller.receiver = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        PushController controller = this.presenter;
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(controller.context);
        // A new inner receiver is made on each resume and listens for the notification UI-update
        // action and the sync-result action.
        controller.receiver = controller.new AlarmUpdateReceiver();
        IntentFilter filter = new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI");
        filter.addAction("rsssyncservice_result_available");
        broadcaster.registerReceiver(controller.receiver, filter);
        // Reloads on resume only while this fragment's tab is the current one.
        if ("SUBSCRIPTIONS".equals(tabInfo.getTabTag())) {
            refreshOnShow(true);
        }
    }
}
