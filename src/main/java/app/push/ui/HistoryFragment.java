/*
 * Push message history tab backed by a PushHistoryModel. The model is created once and kept across
 * view recreation. Its emptyState LiveData drives the empty text directly and the list through
 * InvertBooleanFunction, and its pushList feeds the adapter. onResume registers the model's
 * broadcast receiver and onPause unregisters it and sets it to null, so the two must alternate.
 * historyActive marks a visible, loaded period; ending that period runs markItemsRead on a
 * background task.
 */
package app.push.ui;

import androidx.lifecycle.Transformations;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppConfig;
import app.channel.setup.PushHistoryModel;
import app.push.items.MessageListAdapter;
import app.ui.util.AppUiKt;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.TabHostView;

public class HistoryFragment extends BaseDialogFragment implements PushHistoryModel.PushHistoryHost {

	public static final int INITIAL_TAB = 0;
	public TextView emptyView;
	public RecyclerView historyList;
	public PushHistoryModel presenter;
	public final TabHostView.TabTagProvider tabTagProvider;
	public SwipeRefreshLayout refreshListener;
	public SwipeRefreshLayout.OnRefreshListener refreshListenerField;
	/**
	 * Set by setHistoryVisible(true) and cleared by hiding or pausing. This makes markItemsRead
	 * run once per visible period.
	 */
	public boolean historyActive = false;

	public HistoryFragment(SwipeRefreshLayout.OnRefreshListener listener, TabHostView.TabTagProvider tabTagProvider) {
		this.refreshListenerField = listener;
		this.tabTagProvider = tabTagProvider;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		setTitle(requireContext().getString(R.string.haf_text_push_messages));
		View page = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_history, container, false);
		emptyView = page.findViewById(R.id.text_push_history_empty);
		historyList = page.findViewById(R.id.list_push_history);
		refreshListener = page.findViewById(R.id.swipe_refresh);
		boolean isPushEnabled = AppConfig.instance.isPushEnabled();
		// With push disabled, swipe-to-refresh is turned off.
		refreshListener.setEnabled(isPushEnabled);

		AppUiKt.setSwipeRefreshColors(refreshListener);

		// Reused when the view is recreated, so loaded state and the receiver field survive.
		if (presenter == null) {
			presenter = new PushHistoryModel(requireContext(), this);
		}

		TextView emptyText = emptyView;
		LiveData<Boolean> emptyState = presenter.emptyState;
		if (emptyText != null) {
			AppUiKt.bindVisibleOrGone(emptyText, getViewLifecycleOwner(), emptyState);
		}

		RecyclerView messages = historyList;
		LiveData<Boolean> hasMessages = Transformations.map(presenter.emptyState, InvertBooleanFunction.instance);
		if (messages != null) {
			AppUiKt.bindVisibleOrGone(messages, getViewLifecycleOwner(), hasMessages);
		}

		MessageListAdapter listAdapter = new MessageListAdapter();
		// Observed with the view lifecycle, so updates stop once this view is destroyed.
		presenter.pushList.observe(getViewLifecycleOwner(), listAdapter::submitList);
		historyList.setAdapter(listAdapter);

		refreshListener.setOnRefreshListener(refreshListenerField);
		return page;
	}

	@Override
	public void onPause() {
		super.onPause();
		PushHistoryModel model = presenter;
		// Relies on onResume having registered the receiver before this pause.
		LocalBroadcastManager.getInstance(model.context).unregisterReceiver(model.updateReceiver);
		model.updateReceiver = null;
		if (historyActive) {
			historyActive = false;
			AsyncTask.execute(presenter::markItemsRead);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		PushHistoryModel model = presenter;
		// The null check prevents a second registration. onPause resets the field, so each resume
		// registers again.
		if (model.updateReceiver == null) {
			model.updateReceiver = model.new UpdateReceiver();
			LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(model.context);
			IntentFilter filter = new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_UI");
			filter.addAction("rsssyncservice_result_available");
			broadcastManager.registerReceiver(model.updateReceiver, filter);
		}
		// Loads only if the messages tab is current. For example, resuming while SUBSCRIPTIONS is
		// selected leaves the history unloaded.
		if ("MESSAGES".equals(tabTagProvider.getTabTag())) {
			setHistoryVisible(true);
		}
	}

	/**
	 * Posts to the handler instead of setting the state in the caller's thread.
	 */
	public void postRefreshing(boolean refreshing) {
		handler.post(new SetRefreshingTask(this, refreshing));
	}

	public final void setHistoryVisible(boolean visible) {
		if (visible) {
			Webbug.trackScreen(requireActivity(), "pushcenter-history");
			boolean manual = true;
			presenter.load(manual);
			historyActive = true;
		}
		else if (historyActive) {
			historyActive = false;
			AsyncTask.execute(presenter::markItemsRead);
		}
	}

}
