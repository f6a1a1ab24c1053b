package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.ScreenStack;
import de.talnolor.messaging.FcmExecutors;
import app.net.hci.HciClient;
import app.net.ContextHolder;
import app.model2.TypeResolver;
import app.model2.notify.BasicNotificationDetails;
import app.push.store.PushSubscriptions;
import app.net.hci.PushUtils;
import app.notification.manager.ReminderManager;
import app.model2.NotificationDetails;
import app.push.ui.AboBoardingSelectionFragment;
import app.push.ui.ChannelsFragment;
import app.push.ui.ReminderSettingsScreen;
import app.push.ui.PushCenterFragment;
import app.push.ui.PushScreen;
import app.push.ui.PushSubscribeScreen;
import app.push.ui.TextDetailsScreen;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.MarkerEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.common.R;
import de.talnolor.firebase.messaging.MessagingService;
import de.talnolor.notification.registration.PushRegistrationHandler;
import de.talnolor.notification.service.ConnectionAlertNotificationReceiver;
import de.talnolor.notification.service.PushNotificationService;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/** Push: the push centre from its menu entry and FCM messages, against the push stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushCentreShowsItsTabs() throws Exception {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("push")).get();
        PushCenterFragment centre = (PushCenterFragment) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        assertEquals("SUBSCRIPTIONS", centre.tabHost.getCurrentTabTag());
        PlannerTest.waitFor(activity, "Trip alarms");
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.toString(), texts.contains("Add trip alarm"));
        centre.tabHost.setCurrentTabByTag("MESSAGES");
        AppStart.idle();
        assertEquals("MESSAGES", centre.tabHost.getCurrentTabTag());
    }

    /** Firebase hands the app its token, as FCM does on the first start: the app registers with the push server. */
    static void receiveToken(String token) {
        Robolectric.buildService(MessagingService.class).create().get().onNewToken(token);
    }

    @Test
    public void connectionAlertFromATripIsListedPausedAndDeleted() throws Exception {
        ActivityController<TalnolorApp> controller = AppStart.start(AppStart.showStackIntent("connection"));
        TalnolorApp activity = controller.get();
        receiveToken("token-trip");
        AppStart.layout(activity, 480, 800);
        // the planner shows the last search's trips again when a test before this one searched
        if (activity.findViewById(R.id.input_start) != null) {
            PlannerTest.searchAtNoon(activity, 0);
        }
        PlannerTest.waitFor(activity, "12:02 – 12:13");
        AppStart.click(activity, "12:02 – 12:13");
        PlannerTest.waitFor(activity, "12:02 Talnolor Marktplatz");

        ConnectionDetailsScreen details = (ConnectionDetailsScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        // a server that refuses (ERROR, TOO_MANY_SUBSCRIPTIONS) gets the app's own text for it
        AppStart.push.maxSubscriptions = 0;
        details.alertAction.run();
        AppStart.waitUntil(() -> "Too many alarms.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Too many alarms.", ShadowToast.getTextOfLatestToast());
        AppStart.push.maxSubscriptions = 50;
        details.alertAction.run();
        PlannerTest.waitFor(activity, "Alarm set.");

        // the push centre lists the connection alert the push server keeps
        controller.newIntent(AppStart.showStackIntent("push"));
        PlannerTest.waitFor(activity, "Talnolor Marktplatz");
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertTrue(texts.toString(), texts.contains("Talnolor Messe"));

        // a message about it posts a notification whose tap opens its connection
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("data.sid", PushSubscriptions.getAllIds().get(0)).addData("data.stype", "3").build();
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        controller.newIntent(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        PlannerTest.waitFor(activity, "12:02 Talnolor Marktplatz");
        activity.getOnBackPressedDispatcher().onBackPressed();
        PlannerTest.waitFor(activity, "Talnolor Messe");

        // the push server keeps what it sends: once a message has come, the messages tab lists it
        PushCenterFragment centre = (PushCenterFragment) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        Map<String, String> sent = AppStart.push.send(PushSubscriptions.getAllIds().get(0), "S1 12:02 is 5 minutes late");
        List<NavigationMenuEntry> drawer = ((TalnolorDrawerAdapter) ((RecyclerView) activity.findViewById(R.id.drawer_list)).getAdapter()).rows;
        assertFalse(drawer.stream().anyMatch(entry -> entry instanceof MarkerEntry && ((MarkerEntry) entry).hasBadge()));
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(sent).build());
        // the drawer's alerts entry shows its badge for the unread message
        assertTrue(AppStart.waitUntil(() -> drawer.stream().anyMatch(entry -> "push".equals(entry.getTag()) && ((MarkerEntry) entry).hasBadge())));
        centre.tabHost.setCurrentTabByTag("MESSAGES");
        PlannerTest.waitFor(activity, "S1 12:02 is 5 minutes late");
        centre.tabHost.setCurrentTabByTag("SUBSCRIPTIONS");
        PlannerTest.waitFor(activity, "Talnolor Messe");

        // the global pause switch pauses the alarms on the server and shows them paused
        assertTrue(texts.toString(), texts.contains("All alarms active"));
        centre.subscriptionsScreen.globalPauseSwitch.performClick();
        PlannerTest.waitFor(activity, "All alarms paused");

        // its settings open from the row's buttons (a tap on the row shows them), and back shows the list again
        AppStart.click(activity, "Talnolor Messe");
        AppStart.click(activity, "Edit");
        assertTrue(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof PushSubscribeScreen);
        activity.getOnBackPressedDispatcher().onBackPressed();
        PlannerTest.waitFor(activity, "Talnolor Messe");

        // deleting the alert, once confirmed, removes it from the server and the list
        centre.subscriptionsScreen.recyclerView.findViewById(R.id.btn_subscr_delete).performClick();
        AppStart.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitUntil(() -> !AppStart.texts(AppStart.layout(activity, 480, 800)).contains("Talnolor Messe"));
        texts = AppStart.texts(activity.getWindow().getDecorView());
        assertFalse(texts.toString(), texts.contains("Talnolor Messe"));
    }

    @Test
    public void dataMessagePostsANotificationThatOpensTheApp() throws Exception {
        AppStart.useStandIns();
        Context app = RuntimeEnvironment.getApplication();
        // a subscription the app keeps, whose messages the notification opens
        PushSubscriptions.saveSubscription(app, "1001", new BasicNotificationDetails("ACTIVE", "{}", null, null, null));
        MainConfig.instance.configStore.entries.put("ENABLE_PUSH_LIST_INTERVALL_OPENS_OVERVIEW", "0");
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("data.sid", "1001").addData("data.stype", "3")
                .addData("data.message", "S1 12:02 is 5 minutes late").build();
        service.onMessageReceived(message);
        AppStart.idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("S1 12:02 is 5 minutes late", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Show", notification.actions[0].title.toString());
        assertEquals("Pause today", notification.actions[1].title.toString());

        // a tap opens the app on what the message names: the messages of the subscription
        TalnolorApp activity = AppStart.start(shadowOf(notification.contentIntent).getSavedIntent()).get();
        assertEquals("push", activity.screenNavigation.currentStackAction.getTag());
        TextDetailsScreen messages = (TextDetailsScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        assertEquals("1001", messages.connectionId);

        // "pause today" removes the notification and asks the push server to pause the subscription
        Intent pause = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        PushNotificationService pauseService = Robolectric.buildIntentService(PushNotificationService.class, pause).create().get();
        pauseService.onHandleIntent(pause);
        assertEquals(0, shadowOf(manager).size());
        // the pause's answer ends its task (which lets go of its wake lock) and shows before the next test starts
        assertTrue(AppStart.waitUntil(() -> !pauseService.wakeLock.isHeld()));
        AppStart.idle();
    }

    /** The payload form follows PUSH_ENABLE_HCI; each form keeps its keys when both have come in one run. */
    @Test
    public void messagesOfBothFormsShowTheirTexts() throws Exception {
        MainConfig.instance.configStore.entries.put("PUSH_ENABLE_CHANNEL_MANAGEMENT", "0");
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("data.stype", "0").addData("data.message", "First").build());
        MainConfig.instance.configStore.entries.put("PUSH_ENABLE_HCI", "1");
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("type", "0").addData("message", "Second").build());
        MainConfig.instance.configStore.entries.put("PUSH_ENABLE_HCI", "0");
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("data.stype", "0").addData("data.message", "Third").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = shadowOf(manager).getAllNotifications().stream()
                .map(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))).sorted().toList();
        assertEquals(List.of("First", "Second", "Third"), texts);
    }

    @Test
    public void stopAlarmPostsANotificationThatSnoozesAndOpensTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the alarm of a stop alert, as the alarm manager delivers it
        String extra = "de.talnolor.android.notification.extra.";
        app.sendBroadcast(new Intent(app, ConnectionAlertNotificationReceiver.class).setAction("STOP:7")
                .putExtra(extra + "ALERT_TYPE", "STOP").putExtra(extra + "ID", 7)
                .putExtra(extra + "TITLE", "Talnolor").putExtra(extra + "TEXT", "Get off at Talnolor Messe"));
        AppStart.idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Get off at Talnolor Messe", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // "snooze" removes it and sets the same alarm again four minutes on
        notification.actions[0].actionIntent.send();
        AppStart.idle();
        assertEquals(0, shadowOf(manager).size());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm again = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(4, Math.round((again.getTriggerAtMs() - System.currentTimeMillis()) / 60000.0));
        Intent alarm = shadowOf(again.operation).getSavedIntent();
        assertEquals("STOP", alarm.getStringExtra(extra + "ALERT_TYPE"));

        // when it goes off again, a tap on its notification opens the app
        app.sendBroadcast(alarm);
        AppStart.idle();
        TalnolorApp activity = AppStart.start(shadowOf(shadowOf(manager).getNotification(7).contentIntent).getSavedIntent()).get();
        assertEquals("push", activity.screenNavigation.currentStackAction.getTag());
    }

    @Test
    public void commuterAlarmFromThePushCentreIsSavedAndListed() throws Exception {
        ActivityController<TalnolorApp> controller = AppStart.start(AppStart.showStackIntent("push"));
        TalnolorApp activity = controller.get();
        receiveToken("token-commuter");
        PlannerTest.waitFor(activity, "Add commuter alarm");
        AppStart.click(activity, "Add commuter alarm");
        // the planner opens; the alarm watches the trips its search finds
        PlannerTest.searchAtNoon(activity, 0);
        AppStart.click(activity, "Set commuter alarm");
        PushScreen settings = (PushScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        assertEquals("Talnolor Marktplatz to Talnolor Messe", settings.headerView.getText().toString());
        settings.saveButton.performClick();
        // saved, the settings close
        assertTrue(AppStart.waitUntil(() -> activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) != settings));

        // the push server keeps it as an interval bundle; the push centre lists it
        String id = PushSubscriptions.getAllIds().get(0);
        assertEquals(3, PushSubscriptions.loadSubscription(activity, id).getType());
        assertEquals("3", AppStart.push.send(id, "S1 12:02 is 5 minutes late").get("data.stype"));
        controller.newIntent(AppStart.showStackIntent("push"));
        PlannerTest.waitFor(activity, "Talnolor Messe");
    }

    @Test
    public void channelsOverHciRegisterTheDeviceAndAreRenamed() throws Exception {
        // channels are a feature of push over HCI, with the shipped channel management
        AppStart.useStandIns();
        MainConfig.instance.configStore.entries.put("PUSH_ENABLE_HCI", "1");
        MainConfig.instance.configStore.entries.put("PUSH_REGION_CHANNELS_ENABLED", "1");
        PushRegistrationHandler.instance = null;
        try {
            TalnolorApp activity = AppStart.start(AppStart.showStackIntent("push")).get();
            receiveToken("token-channels");
            // the device is a push user on the HCI server, subscribed with its own channel
            String user = PushUtils.getDmUserId(activity);
            assertEquals(List.of(user), AppStart.hci.users.get(user));

            // the centre's menu opens the channel list, where the device's channel is renamed
            Menu menu = shadowOf(activity).getOptionsMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getTitle().toString().equals(activity.getString(R.string.haf_push_manage_region_channels))) {
                    activity.onOptionsItemSelected(menu.getItem(i));
                }
            }
            AppStart.idle();
            ChannelsFragment channels = (ChannelsFragment) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
            assertEquals(Build.MODEL, channels.ownChannelInput.getText().toString());
            channels.ownChannelInput.setText("My phone");
            channels.saveButton.performClick();
            AppStart.idle();
            assertEquals("My phone", PushUtils.getChannelById(user).getName());
            assertEquals(List.of(user), AppStart.hci.users.get(user));
        } finally {
            PushRegistrationHandler.instance = null;
        }
    }

    @Test
    public void aNewTokenOverHciMovesTheDevicesChannelToIt() throws Exception {
        AppStart.useStandIns();
        MainConfig.instance.configStore.entries.put("PUSH_ENABLE_HCI", "1");
        MainConfig.instance.configStore.entries.put("PUSH_ENABLE_CHANNEL_MANAGEMENT", "0");
        PushRegistrationHandler.instance = null;
        try {
            Context app = RuntimeEnvironment.getApplication();
            receiveToken("token-old");
            String user = PushUtils.getDmUserId(app);
            // FCM hands a new token: the same user keeps one channel, which now has the new address
            receiveToken("token-new");
            assertEquals(user, PushUtils.getDmUserId(app));
            assertEquals("token-new", PushUtils.getChannelById(user).getAddress());
            assertEquals(1, PushUtils.getChannels(app).size());
            assertEquals(List.of(user), AppStart.hci.users.get(user));
            // the server holds the new token as the channel's address, to push to
            assertEquals("token-new", AppStart.hci.channels.get(user).get("address").getAsString());
        } finally {
            PushRegistrationHandler.instance = null;
        }
    }

    /** An alert set on tomorrow's trip shows the trip's time, is changed in place, and a notification's Show lists its messages. */
    @Test
    public void anAlertIsChangedInPlaceAndItsNotificationShowsItsMessages() throws Exception {
        ConnectionDetailsScreen details = DetailsTest.openTrip(1);
        TalnolorApp activity = (TalnolorApp) details.requireActivity();
        receiveToken("token-edit");
        details.alertAction.run();
        PlannerTest.waitFor(activity, "Alarm set.");
        activity.onNewIntent(AppStart.showStackIntent("push"));
        // the row tells the trip's day and time, not when the list was loaded
        assertTrue(AppStart.waitUntil(() -> AppStart.texts(AppStart.layout(activity, 480, 800)).stream().anyMatch(text -> text.contains(", 12:02, Talnolor Marktplatz"))));

        // 30 minutes before instead of 10: the push server holds the one subscription, changed
        AppStart.click(activity, "Talnolor Messe");
        AppStart.click(activity, "Edit");
        PushSubscribeScreen settings = (PushSubscribeScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        settings.leadTimeButton.performClick();
        DetailsTest.choose("30 minutes before");
        settings.saveButton.performClick();
        // saved, the settings close (the snack bar "Alarm changed." is not waited for: under the standing test clock it did not always show)
        assertTrue(AppStart.waitUntil(() -> activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) != settings));
        String id = PushSubscriptions.getAllIds().get(0);
        assertEquals(1, PushSubscriptions.getAllIds().size());
        assertEquals(30, AppStart.push.subscription(id).get("leadTime").getAsInt());

        AppStart.push.send(id, "S1 12:02 is 5 minutes late");
        Map<String, String> sent = AppStart.push.send(id, "S1 12:02 is 10 minutes late");
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(sent).build());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        activity.onNewIntent(shadowOf(shadowOf(manager).getAllNotifications().get(0).actions[0].actionIntent).getSavedIntent());
        assertTrue(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof TextDetailsScreen);
        PlannerTest.waitFor(activity, "S1 12:02 is 5 minutes late");
        PlannerTest.waitFor(activity, "S1 12:02 is 10 minutes late");
    }

    /** A reminder 5 minutes before boarding tomorrow's 12:02 trip goes off at 11:57 and names the departure. */
    @Test
    public void aReminderGoesOffBeforeTheDepartureWithItsText() throws Exception {
        ConnectionDetailsScreen details = DetailsTest.openTrip(1);
        details.reminderAction.run();
        DetailsTest.choose("Set change reminders");
        ReminderSettingsScreen settings = (ReminderSettingsScreen) details.getScreenNavigation().getScreen(ScreenStack.ScreenSlot.MAIN);
        settings.boardButton.performClick();
        AppStart.idle();
        DetailsTest.choose("5 minutes before");
        settings.saveButton.performClick();
        AppStart.idle();
        // the alarms of the app's reminders (kept while the app runs: from the test that began them)
        ReminderManager reminders = ReminderManager.getInstance(details.requireContext());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) reminders.context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        reminders.delete(details.findReminder());
        Calendar board = Calendar.getInstance();
        board.add(Calendar.DAY_OF_MONTH, 1);
        board.set(Calendar.HOUR_OF_DAY, 11);
        board.set(Calendar.MINUTE, 57);
        assertEquals(board.getTimeInMillis() / 60000, alarm.getTriggerAtMs() / 60000);
        assertEquals("Board at 12:02: Talnolor Marktplatz", shadowOf(alarm.operation).getSavedIntent().getStringExtra("de.talnolor.android.notification.extra.TEXT"));
    }

    /** A section of a journey on the board, from the boarding to the exit stop chosen, gets an alarm. */
    @Test
    public void aSectionOfAJourneyGetsAnAlarm() throws Exception {
        TalnolorApp activity = JourneyTest.journey();
        receiveToken("token-section");
        JourneyTest.menu(activity, R.string.haf_deprecated_aboboarding);
        AboBoardingSelectionFragment selection = (AboBoardingSelectionFragment) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        selection.departureButton.performClick();
        DetailsTest.choose("Talnolor Marktplatz");
        selection.abooButton.performClick();
        AppStart.idle();
        ((PushSubscribeScreen) activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN)).saveButton.performClick();
        assertTrue(AppStart.waitUntil(() -> PushSubscriptions.getAllIds().size() == 1));
        NotificationDetails saved = PushSubscriptions.loadSubscription(activity, PushSubscriptions.getAllIds().get(0));
        assertEquals(2, saved.getType());
        assertEquals("Talnolor Marktplatz", saved.getDepartureName());
        assertEquals("Talnolor Messe", saved.getArrivalName());
        // the push centre opens and lists it
        PlannerTest.waitFor(activity, "Trip alarms");
    }

    @Test
    public void aSyncOverHciReadsTheSubscriptionsTheServerHolds() throws Exception {
        AppStart.useStandIns();
        MainConfig.instance.configStore.entries.put("PUSH_ENABLE_HCI", "1");
        PushRegistrationHandler.instance = null;
        try {
            Context app = RuntimeEnvironment.getApplication();
            receiveToken("token-sync");
            String user = PushUtils.getDmUserId(app);
            new HciClient(app).execute(new ContextHolder(app), PushUtils.createPagedRequestConfig(app).createSubscribeRequest(user, "ctx"), null);
            List<String> ids = FcmExecutors.searchSubscriptions(app, user, new ContextHolder(app));
            // the sync's resolver (SubscriptionResult) names the user's subscriptions with their status
            TypeResolver resolver = FcmExecutors.subscribeSubscriptionIds(app, user, ids).resolver;
            assertEquals(ids, resolver.getNames());
            assertEquals("ACTIVE", resolver.lookupName(ids.get(0)));
            assertEquals(0, resolver.indexOf(ids.get(0)));
        } finally {
            PushRegistrationHandler.instance = null;
        }
    }

    /** A message that comes in while an alert's messages are shown joins the list; those shown stay once each. */
    @Test
    public void aMessageArrivingWhileTheMessagesAreShownIsListedOnce() throws Exception {
        ConnectionDetailsScreen details = DetailsTest.openTrip(1);
        TalnolorApp activity = (TalnolorApp) details.requireActivity();
        receiveToken("token-list");
        details.alertAction.run();
        PlannerTest.waitFor(activity, "Alarm set.");
        String id = PushSubscriptions.getAllIds().get(0);
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(AppStart.push.send(id, "S1 12:02 is 5 minutes late")).build());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        activity.onNewIntent(shadowOf(shadowOf(manager).getAllNotifications().get(0).actions[0].actionIntent).getSavedIntent());
        PlannerTest.waitFor(activity, "S1 12:02 is 5 minutes late");
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(AppStart.push.send(id, "S1 12:02 is 10 minutes late")).build());
        PlannerTest.waitFor(activity, "S1 12:02 is 10 minutes late");
        List<String> texts = AppStart.texts(AppStart.layout(activity, 480, 800));
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "S1 12:02 is 5 minutes late"));
    }
}
