/*
 * Drives the push subscription screen: it owns a PushStore and six PushGroup sections, fills them
 * from storage and decides which sections sit in sectionGroup. reload starts LoadAlarmsTask on a
 * new thread, guarded by the loading flag. That task refills the store and calls refreshAll, which
 * feeds each group and hands visibility to RefreshSectionsTask. Inner listener classes turn item
 * clicks into tasks run on the view. Pausing flows from pausedState through PauseStateObserver to
 * a SnoozeTask, whose PauseDialogListener stores the flag and cancels or reschedules reminders.
 */
package app.channel.setup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.navigationactions.News;
import de.talnolor.common.R;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.tracking.Webbug;

import app.base.AppConfig;
import app.main.ui.dialog.FilterDialog;
import app.model2.Connection;
import app.model2.FavoriteConnections;
import app.model2.JourneyTime;
import app.model2.NotificationDetails;
import app.model2.PushChannel;
import app.model2.json.PushChannelJson;
import app.net.ContextHolder;
import app.net.NetworkClient;
import app.net.hci.PushUtils;
import app.news.fragment.NewsDetailFragment;
import app.news.fragment.NewsFeedFragment;
import app.notification.manager.ReminderManager;
import app.notification.reminder.Reminder;
import app.notification.subscription.PushRouteLoader;
import app.notification.subscription.PushStatusListener;
import app.push.items.PushGroup;
import app.push.items.PushItem;
import app.push.items.PushStore;
import app.push.items.PushSubscriptionItem;
import app.push.items.ReminderItem;
import app.push.items.SubscriptionItem;
import app.push.store.PushSubscriptions;
import app.push.ui.BaseDialogFragment;
import app.push.ui.ConfirmDialogRunnable;
import app.push.ui.MessagesUpdateRunnable;
import app.push.ui.PostDialogRunnable;
import app.push.ui.PostItemRunnable;
import app.push.ui.PostSubscriptionNameTask;
import app.push.ui.PostSubscriptionTask;
import app.push.ui.PostTaskRunnable;
import app.push.ui.PushConnectionPoster;
import app.push.ui.PushSubscriptionsFragment;
import app.push.ui.ReloadRunnable;
import app.push.ui.ShowJourneyAlarmRunnable;
import app.push.ui.ShowConfirmAlertRunnable;
import app.push.ui.ShowConfirmDialogRunnable;
import app.push.ui.ShowLoadingDialogTask;
import app.push.ui.ShowMessageDialogTask;
import app.push.ui.ShowToastTask;
import app.request.connection.BaseConnectionRequestService;
import app.request.connection.ConnectionProduct;
import app.rss.v2.NotificationData;
import app.rss.v2.RssStore;
import app.core.screen.BaseScreen;
import app.storage.KeyValueStore;
import app.storage.PreferenceStorage;
import app.core.ui.list.ItemAdapter;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.core.util.ExecutorHolder;

import java.util.List;

public class PushController {
	public Context context;
	/**
	 * Set under the instance lock in reload and cleared without a lock by LoadAlarmsTask on its
	 * worker thread; volatile makes that clear visible to the next caller of reload.
	 */
	public volatile boolean loading;
	public ItemAdapter.Item sectionGroup;
	public AlarmUpdateReceiver receiver;
	public PushView view;

	/**
	 * Mirrors the stored global pause flag. Any value that differs from the store is taken as a
	 * request to switch, and starts a pause or resume through PauseStateObserver.
	 */
	public MutableLiveData<Boolean> pausedState = new MutableLiveData<>();

	public MutableLiveData<Boolean> activeState = new MutableLiveData<>();
	/**
	 * Holds the single, interval, region and journey lists that LoadAlarmsTask fills and
	 * refreshAll reads; RSS entries come from its loadPushes.
	 */
	public PushStore alarmStore;
	public PushGroup<NotificationDetails> singleSection;
	public PushGroup<NotificationDetails> intervalSection;
	public PushGroup<Reminder> reminderSection;
	public PushGroup<NotificationDetails> regionSection;
	public PushGroup<NotificationDetails> journeySection;
	public PushGroup<NotificationData> rssSection;

	public PushController(Context context, PushView view) {
		this.context = context;
		this.view = view;
		sectionGroup = new ItemAdapter.Item(0, null);
		alarmStore = new PushStore(context);

		// Each group gets a header, the text for its add entry, a factory that wraps one entry in
		// a list item, and the listener for its clicks. The listener's cast type must match the
		// entries the group receives in refreshAll.
		singleSection = new PushGroup<>(context.getString(R.string.haf_header_single_push), context
				.getString(R.string.haf_push_add_trip_alarm),
				item -> new PushSubscriptionItem(context, item), new TripAlarmCallbacks());
		intervalSection = new PushGroup<>(context.getString(R.string.haf_header_interval_push), context
				.getString(R.string.haf_push_add_commuter_alarm),
				item -> new PushSubscriptionItem(context, item), new CommuterAlarmCallbacks());
		reminderSection = new PushGroup<>(context.getString(R.string.haf_header_reminder), context
				.getString(R.string.haf_push_add_reminder),
				item -> new ReminderItem(context, item), new ReminderCallbacks());
		// The region group gets null in place of add text.
		regionSection = new PushGroup<>(context.getString(R.string.haf_header_regions), null,
				item -> new PushSubscriptionItem(context, item), new RegionAlarmCallbacks());
		journeySection = new PushGroup<>(context.getString(R.string.haf_header_journey_push), context
				.getString(R.string.haf_push_add_journey_alarm),
				item -> new PushSubscriptionItem(context, item), new JourneyAlarmCallbacks());
		rssSection = new PushGroup<>(context.getString(R.string.haf_header_rss_push), context
				.getString(R.string.haf_push_add_rss_push),
				item -> new PushItem(context, item), new RssAlarmCallbacks());

		// postValue delivers asynchronously on the main thread. The observer then sees a value
		// equal to the store and sends nothing, so construction never starts a pause request.
		pausedState.postValue(alarmStore.isGlobalPaused());

		// LiveData requires observeForever on the main thread, so the controller must be built
		// there. The observer is bound to no lifecycle and stays registered until removeObserver
		// is called.
		pausedState.observeForever(new PauseStateObserver(this));
	}

	/**
	 * The check and the set share one lock so that two callers cannot both start a load. A call
	 * made while loading is dropped rather than queued, so changes made during a load appear only
	 * on a later reload.
	 */
	public void reload(boolean fullLoad) {
		synchronized (this) {
			if (loading) {
				return;
			}
			loading = true;
		}

		// Only a full load passes true to the view's scheduleRefresh; LoadAlarmsTask later passes
		// false.
		if (fullLoad) {
			((PushSubscriptionsFragment) view).scheduleRefresh(true);
		}

		(new Thread(new LoadAlarmsTask(this))).start();
	}

	/**
	 * The order matters: the has*Section checks read getCount, so they must run after updateItems.
	 * Reminders and RSS entries are read again on each call, while the four alarm lists are used
	 * as LoadAlarmsTask left them.
	 */
	public final void refreshAll() {
		singleSection.updateItems(alarmStore.singleAlarms);
		intervalSection.updateItems(alarmStore.intervalAlarms);
		regionSection.updateItems(alarmStore.regionAlarms);
		journeySection.updateItems(alarmStore.journeyAlarms);
		reminderSection.updateItems(ReminderManager.getInstance(alarmStore.context).getItems());
		rssSection.updateItems(alarmStore.loadPushes());

		activeState.postValue(noSectionsVisible());

		AppUtils.runInBackground(new RefreshSectionsTask(this));
	}

	/**
	 * Each has*Section check pairs a feature gate with an emptiness rule: the section shows if
	 * empty groups are allowed or it holds at least one item. Example: trip search allowed, push
	 * flag 1 set, empty groups hidden and zero single alarms gives false; one alarm gives true.
	 */
	public final boolean hasSingleSection() { // single push
		return !AppConfig.mainConfig.isTripSearchCallPrevented()
				&& AppConfig.mainConfig.hasPushFlags(1)
				&& (AppConfig.mainConfig.isPushShowEmptyGroups() || singleSection.getCount() > 0);
	}

	/**
	 * Same as the single check, with the commuter switch in place of a push flag.
	 */
	public final boolean hasCommuterSection() { // commuter push
		return !AppConfig.mainConfig.isTripSearchCallPrevented()
				&& AppConfig.mainConfig.isCommuterPushEnabled()
				&& (AppConfig.mainConfig.isPushShowEmptyGroups() || intervalSection.getCount() > 0);
	}

	/**
	 * Journey and region sections depend on HCI push being enabled rather than on trip search
	 * being allowed.
	 */
	public final boolean hasJourneySection() { // online status push
		MainConfig mainConfigInstance = AppConfig.mainConfig;
		return mainConfigInstance.isPushHciEnabled()
				&& mainConfigInstance.hasPushFlags(4)
				&& (mainConfigInstance.isPushShowEmptyGroups() || journeySection.getCount() > 0);
	}

	public final boolean hasRegionSection() { // regional push
		MainConfig mainConfigInstance = AppConfig.mainConfig;
		return mainConfigInstance.isPushHciEnabled()
				&& mainConfigInstance.hasPushFlags(8)
				&& (mainConfigInstance.isPushShowEmptyGroups() || regionSection.getCount() > 0);
	}

	public final boolean hasReminderSection() { // reminders
		return !AppConfig.mainConfig.isTripSearchCallPrevented()
				&& AppConfig.mainConfig.isDetailsRemindersEnabled()
				&& (AppConfig.mainConfig.isPushShowEmptyGroups() || reminderSection.getCount() > 0);
	}

	/**
	 * RSS has no trip-search or HCI gate, only push flag 16 and the emptiness rule.
	 */
	public final boolean hasRssSection() {
		return AppConfig.mainConfig.hasPushFlags(16)
				&& (AppConfig.mainConfig.isPushShowEmptyGroups() || rssSection.getCount() > 0);
	}

	/**
	 * True only when all six checks fail; one visible section makes it false.
	 */
	public final boolean noSectionsVisible() {
		return !hasSingleSection()
				&& !hasCommuterSection()
				&& !hasJourneySection()
				&& !hasRegionSection()
				&& !hasReminderSection()
				&& !hasRssSection();
	}

	/**
	 * Visible sections are appended after the current items. Hidden ones are removed from the
	 * children, and notifyChanged runs only when a removal happened. Hiding a section that is
	 * absent, or hiding one before any children exist, therefore does nothing.
	 */
	public final void updateSection(boolean visible, PushGroup<?> section) {
		if (visible) {
			sectionGroup.add(section, sectionGroup.getItems().size());
		} else {
			List<?> children = sectionGroup.children;
			if (children != null && children.remove(section)) {
				sectionGroup.notifyChanged();
			}
		}
	}

	/**
	 * Opens an alarm's detail according to its type. Interval and journey alarms first stamp their
	 * subscription and broadcast UPDATE_UI, then run a view task. A single trip alarm loads its
	 * route behind a cancellable dialog and is stamped only once the route is found. Any other
	 * type is ignored.
	 */
	public void handleAlarm(final NotificationDetails alarm) {
		if (alarm.getType() == NotificationDetails.TYPE_INTERVAL) { // interval alarm
			alarm.setStatus(PushSubscriptions.touchTimestamp(alarmStore.context, alarm
					.getPushId()));
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
			ConnectionProduct product = alarm.getConnectionProduct();
			// The connection is rebuilt from the alarm with a fresh JourneyTime before the product
			// is posted.
			product.setConnection(alarm.toConnection(new JourneyTime()), false);

			((PushSubscriptionsFragment) view).runTask(new PostTaskRunnable((PushSubscriptionsFragment) view, alarm, product));
		} else if (alarm.getType() == NotificationDetails.TYPE_CONNECTION) { // single trip alarm
			PushRouteLoader connectionTask = new PushRouteLoader(context, alarm);
			BaseDialogFragment dialogScreen = (BaseDialogFragment) view;
			// The dialog is posted through the handler so it runs on the UI thread; cancelling it
			// cancels the loader.
			dialogScreen.handler.post(new ShowMessageDialogTask(dialogScreen, context, context.getString(R.string.haf_push_load_connection), new AlarmCancelListener(connectionTask)));
			// Started after the dialog is posted; ConnectionCallback dismisses the dialog on
			// either outcome.
			connectionTask.start(new ConnectionCallback(alarm));
		} else if (alarm.getType() == NotificationDetails.TYPE_JOURNEY) { // journey alarm
			alarm.setStatus(PushSubscriptions.touchTimestamp(alarmStore.context, alarm.getPushId()));
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
			((PushSubscriptionsFragment) view).runTask(new ShowJourneyAlarmRunnable((PushSubscriptionsFragment) view, alarm));
		}
	}

	public class AlarmCancelListener implements DialogInterface.OnCancelListener {

		public final PushRouteLoader connectionTask;

		public AlarmCancelListener(PushRouteLoader connectionTask) {
			this.connectionTask = connectionTask;
		}

		@Override
		public void onCancel(DialogInterface dialogInterface) {
			connectionTask.cancel();
		}
	}

	/**
	 * item may be null, as the reminder path passes. In that case the timestamp and broadcast are
	 * skipped, but the route is still posted with a null item.
	 */
	public class ConnectionCallback implements PushRouteLoader.RouteCallback {
		public NotificationDetails item;

		public ConnectionCallback(NotificationDetails alarm) {
			this.item = alarm;
		}

		@Override
		public void onFound(Connection connection, FavoriteConnections favoriteConnection,
							BaseConnectionRequestService request, NotificationDetails alarm) {
			if (this.item != null) {
				this.item.setStatus(PushSubscriptions.touchTimestamp(alarmStore.context, this.item
						.getPushId()));
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
			}

			((BaseDialogFragment) view).dismissLoadingDialog();

			((PushSubscriptionsFragment) view).runTask(new PushConnectionPoster(((PushSubscriptionsFragment) view), connection, favoriteConnection, request, this.item));
		}

		/**
		 * When no route is found, the dialog is dismissed, a failure toast is shown, and the alarm
		 * is not stamped.
		 */
		@Override
		public void onNotFound() {
			((BaseDialogFragment) view).dismissLoadingDialog();
			((BaseDialogFragment) view).showToast(context.getResources().getString(R.string.haf_push_load_failed));
		}
	}

	/**
	 * Shared click handling for groups whose entries are NotificationDetails. Each handler here
	 * casts obj to that type, so such a group must hold nothing else. onEditClick is left to each
	 * subclass.
	 */
	public abstract class PushCallbacks implements PushGroup.Listener<Object> {

		/**
		 * Exposes the outer controller so that PushItemCallback can reach the view.
		 */
		public final PushController controller = PushController.this;

		@Override
		public void onSelectionChanged(List<SubscriptionItem> selectedItems) {
			((PushSubscriptionsFragment) view).updateItems(selectedItems);
		}

		@Override
		public void onAlternativesClick(Object obj) {
			NotificationDetails item = (NotificationDetails) obj;
			// The result arrives in PushItemCallback, which posts a task with no alarm attached.
			AppUiKt.process(context, item, new PushItemCallback(this));
		}

		@Override
		public void onMessagesClick(Object obj) {
			NotificationDetails item = (NotificationDetails) obj;
			((PushSubscriptionsFragment) view).runTask(new PostSubscriptionNameTask((PushSubscriptionsFragment) view, item
					.getPushId()));
		}

		@Override
		public void onDetailsClick(Object obj) {
			NotificationDetails item = (NotificationDetails) obj;
			handleAlarm(item);
		}

		@Override
		public void onDeleteClick(Object obj) {
			NotificationDetails item = (NotificationDetails) obj;
			((PushSubscriptionsFragment) view).handler.post(new ShowConfirmAlertRunnable((PushSubscriptionsFragment) view, context
					.getString(R.string.haf_text_push_delete_abo), item));
		}

		@Override
		public void onAddRequested() {
			FilterDialog dialog = new FilterDialog();
			dialog.show(((PushSubscriptionsFragment) view).getScreenStack(), false);
		}

		@Override
		public void onGroupUpdated(PushGroup<?> group) {
			// Calls flushChanges on the other sections, but not on the one that reported the
			// update.
			closeSectionsExcept(PushController.this, group);
		}
	}

	/**
	 * Single trip alarms: adding records a tracking event before opening the shared filter dialog,
	 * and editing runs PostDialogRunnable.
	 */
	public class TripAlarmCallbacks extends PushCallbacks {

		@Override
		public void onAddRequested() {
			Webbug.trackEvent("pushcenter-tripalarm-add-pressed");
			super.onAddRequested();
		}

		@Override
		public void onEditClick(Object obj) {
			NotificationDetails item = (NotificationDetails) obj;
			((PushSubscriptionsFragment) view).runTask(new PostDialogRunnable((PushSubscriptionsFragment) view, item));
		}
	}

	/**
	 * Commuter alarms follow the trip alarm pattern, with their own event and PostSubscriptionTask
	 * for editing.
	 */
	public class CommuterAlarmCallbacks extends PushCallbacks {

		@Override
		public void onAddRequested() {
			Webbug.trackEvent("pushcenter-commuteralarm-add-pressed");
			super.onAddRequested();
		}

		@Override
		public void onEditClick(Object obj) {
			NotificationDetails item = (NotificationDetails) obj;
			((PushSubscriptionsFragment) view).runTask(new PostSubscriptionTask((PushSubscriptionsFragment) view, item));
		}
	}

	/**
	 * Journey alarms keep the inherited add path, which records no tracking event.
	 */
	public class JourneyAlarmCallbacks extends PushCallbacks {

		@Override
		public void onEditClick(Object obj) {
			NotificationDetails item = (NotificationDetails) obj;
			((PushSubscriptionsFragment) view).runTask(new PostItemRunnable((PushSubscriptionsFragment) view, item));
		}
	}

	public class RegionAlarmCallbacks extends PushCallbacks {

		@Override
		public void onEditClick(Object obj) {
			NotificationDetails item = (NotificationDetails) obj;
			((PushSubscriptionsFragment) view).runTask(new ReloadRunnable((PushSubscriptionsFragment) view, item));
		}
	}

	/**
	 * Reminder items are Reminder. The alternatives and messages clicks do nothing.
	 */
	public class ReminderCallbacks implements PushGroup.Listener<Object> {

		@Override
		public void onSelectionChanged(List<SubscriptionItem> selectedItems) {
			((PushSubscriptionsFragment) view).updateItems(selectedItems);
		}

		@Override
		public void onAlternativesClick(Object obj) {
			Reminder item = (Reminder) obj;

		}

		@Override
		public void onMessagesClick(Object obj) {
			Reminder item = (Reminder) obj;

		}

		@Override
		public void onDetailsClick(Object obj) {
			Reminder item = (Reminder) obj;

			// Here the dialog is shown by a direct call rather than posted to the handler.
			PushRouteLoader connectionTask = new PushRouteLoader(context, item);
			((BaseDialogFragment) view).showMessageDialog(context, context.getResources().getString(R.string.haf_push_load_connection), new AlarmCancelListener(connectionTask));

			// A null item makes ConnectionCallback skip the timestamp and the broadcast; the found
			// route is posted with no alarm.
			connectionTask.start(new ConnectionCallback(null));
		}

		@Override
		public void onEditClick(Object obj) {
			Reminder item = (Reminder) obj;

			((PushSubscriptionsFragment) view).runTask(new MessagesUpdateRunnable((PushSubscriptionsFragment) view, item));
		}

		@Override
		public void onDeleteClick(Object obj) {
			Reminder item = (Reminder) obj;

			((PushSubscriptionsFragment) view).handler.post(new ConfirmDialogRunnable((PushSubscriptionsFragment) view, context.getString(R.string.haf_text_push_delete_reminder), item));
		}

		@Override
		public void onAddRequested() {
			// Opens the same filter dialog as the alarm groups, under a reminder-specific tracking
			// event.
			Webbug.trackEvent("pushcenter-hoponoffalarm-add-pressed");
			FilterDialog dialog = new FilterDialog();
			dialog.show(((PushSubscriptionsFragment) view).getScreenStack(), false);
		}

		@Override
		public void onGroupUpdated(PushGroup<?> group) {
			closeSectionsExcept(PushController.this, group);
		}
	}

	/**
	 * Click handling for RSS entries, which are NotificationData. Details open the news detail
	 * screen, add opens the news feed, and delete asks for confirmation; alternatives, messages
	 * and edit do nothing.
	 */
	public class RssAlarmCallbacks implements PushGroup.Listener<Object> {

		@Override
		public void onSelectionChanged(List<SubscriptionItem> selectedItems) {
			((PushSubscriptionsFragment) view).updateItems(selectedItems);
		}

		@Override
		public void onAlternativesClick(Object obj) {
			NotificationData item = (NotificationData) obj;

		}

		@Override
		public void onMessagesClick(Object obj) {
			NotificationData item = (NotificationData) obj;

		}

		@Override
		public void onDetailsClick(Object obj) {
			NotificationData item = (NotificationData) obj;
			BaseScreen screen = (PushSubscriptionsFragment) view;
			screen.host.getNavigation().showScreen(new NewsDetailFragment(screen.host, item), null, 7);
		}

		@Override
		public void onEditClick(Object obj) {
			NotificationData item = (NotificationData) obj;

		}

		@Override
		public void onDeleteClick(Object obj) {
			NotificationData item = (NotificationData) obj;

			((PushSubscriptionsFragment) view).handler.post(new ShowConfirmDialogRunnable((PushSubscriptionsFragment) view, context.getString(R.string.haf_text_push_delete_abo), item));
		}

		@Override
		public void onAddRequested() {
			Webbug.trackEvent("pushcenter-newsalarm-add-pressed");
			BaseScreen screen = (PushSubscriptionsFragment) view;
			NewsFeedFragment fragment = new NewsFeedFragment();
			screen.host.getNavigation().showScreen(fragment, News.INSTANCE, 12);
		}

		@Override
		public void onGroupUpdated(PushGroup<?> group) {
			// closeSectionsExcept never touches rssSection, so here all five other sections are
			// flushed.
			closeSectionsExcept(PushController.this, group);
		}
	}

	/**
	 * Handles a broadcast carrying a sid extra. An RSS channel with that push id is refreshed on
	 * its own on a new thread; any other sid triggers a normal reload.
	 */
	public class AlarmUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String sid = intent.getStringExtra("sid");

			if (RssStore.hasChannelWithPushId(alarmStore.context, sid)) {
				(new Thread(new AlarmSyncTask(PushController.this, sid))).start();
			} else {
				reload(false);
			}
		}

	}

	/**
	 * Reports the outcome of a subscription request to the view. As the dialog's cancel listener,
	 * it also cancels the pending request.
	 */
	public class SubscriptionDialogListener implements PushStatusListener, DialogInterface.OnCancelListener {
		public final NetworkClient callback;

		public SubscriptionDialogListener(NetworkClient callback) {
			this.callback = callback;
		}

		@Override
		public void onMessage(CharSequence message) {
			((BaseDialogFragment) view).dismissLoadingDialog();
			BaseDialogFragment dialogScreen = (BaseDialogFragment) view;
			dialogScreen.handler.post(new ShowToastTask(dialogScreen, message));

			// A message only regroups: refreshAll runs on the shared executor, reusing the store's
			// alarm lists while reading reminders and RSS entries again.
			ExecutorHolder.executor.execute(PushController.this::refreshAll);
		}

		@Override
		public void onSuccess() {
			((BaseDialogFragment) view).dismissLoadingDialog();
			// Success reloads from storage; if a load is already running, this call is dropped.
			reload(false);
		}

		@Override
		public void onFailure() {
			BaseDialogFragment dialogScreen = (BaseDialogFragment) view;
			// Failure posts a ShowLoadingDialogTask with this listener instead of dismissing the
			// dialog.
			dialogScreen.handler.post(new ShowLoadingDialogTask(dialogScreen, this));
		}

		@Override
		public void onCancel(DialogInterface dialogInterface) {
			// The callback is cast to ContextHolder, so only that type or null may be passed in.
			if (this.callback != null) {
				((ContextHolder) this.callback).cancel();
			}

			((BaseDialogFragment) view).dismissLoadingDialog();
		}
	}

	/**
	 * Completes a pause or resume request. pause holds the requested state, fixed when
	 * PauseStateObserver creates the listener.
	 */
	public class PauseDialogListener implements PushStatusListener, DialogInterface.OnCancelListener {
		public final boolean pause;
		public final NetworkClient callback;

		public PauseDialogListener(NetworkClient callback, boolean pause) {
			this.pause = pause;
			this.callback = callback;
		}

		@Override
		public void onMessage(CharSequence message) {
			((BaseDialogFragment) view).dismissLoadingDialog();
			BaseDialogFragment dialogScreen = (BaseDialogFragment) view;
			dialogScreen.handler.post(new ShowToastTask(dialogScreen, message));

			// Re-posts the stored flag so that pausedState falls back to what the store holds.
			pausedState.postValue(alarmStore.isGlobalPaused());
		}

		@Override
		public void onSuccess() {
			((BaseDialogFragment) view).dismissLoadingDialog();
			PushStore store = alarmStore;
			boolean paused = pause;
			// The flag is written as "1" or "0" under the PushSubscriptions class lock. apply
			// updates memory at once and writes to disk later.
			synchronized (PushSubscriptions.class) {
				KeyValueStore pushPreferences = AppUiKt.getStorage("push");
				String value = paused ? "1" : "0";
				((PreferenceStorage) pushPreferences).preferences.edit().putString("GLOBAL_PAUSE", value).apply();
			}
			PushRegistrationHandler.getInstance();
			String accountId = PushUtils.getDmUserId(store.context);
			PushChannel account = PushUtils.getChannelById(accountId);
			// The account channel, when one exists for this user id, is stored as active exactly
			// when not paused.
			if (account != null) {
				((PushChannelJson) account).setActive(!paused);
				PushUtils.storeChannel(accountId, account);
			}
			ReminderManager registry = ReminderManager.getInstance(store.context);
			// Pausing cancels each reminder and deletes its subscription under the registry lock;
			// resuming schedules each reminder again. Example: pause true with two reminders gives
			// two cancel-and-delete pairs.
			for (Reminder reminder : registry.getAlarms()) {
				if (paused) {
					synchronized (registry) {
						ReminderManager.cancel(registry.context, reminder.id);
						PushSubscriptions.deleteSubscription(registry.context, reminder.id);
					}
				} else {
					registry.schedule(reminder);
				}
			}

			// Posts the store's flag after the write; when it matches the store,
			// PauseStateObserver sends nothing more.
			pausedState.postValue(alarmStore.isGlobalPaused());
		}

		@Override
		public void onFailure() {
			BaseDialogFragment dialogScreen = (BaseDialogFragment) view;
			dialogScreen.handler.post(new ShowLoadingDialogTask(dialogScreen, this));
		}

		@Override
		public void onCancel(DialogInterface dialogInterface) {
			if (callback != null) {
				((ContextHolder) callback).cancel();
			}

			((BaseDialogFragment) view).dismissLoadingDialog();
		}
	}

	/**
	 * A marker with no methods. handleAlarm casts view to both PushSubscriptionsFragment and
	 * BaseDialogFragment, so any implementation must be both.
	 */
	public interface PushView {
	}

	/**
	 * Calls flushChanges on each of the single, interval, region, journey and reminder sections
	 * that is not source, compared by reference; rssSection is not in the list.
	 */
	public static void closeSectionsExcept(PushController controller, PushGroup<?> source) {
		if (controller.singleSection != source) {
			controller.singleSection.flushChanges();
		}
		if (controller.intervalSection != source) {
			controller.intervalSection.flushChanges();
		}
		if (controller.regionSection != source) {
			controller.regionSection.flushChanges();
		}
		if (controller.journeySection != source) {
			controller.journeySection.flushChanges();
		}
		if (controller.reminderSection != source) {
			controller.reminderSection.flushChanges();
		}
	}
}
