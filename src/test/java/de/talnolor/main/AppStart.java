package de.talnolor.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.model2.JourneyTime;
import app.request.connection.ConnectionRequestFactory;
import app.search.support.stationtable.StationTableRequestFactory;
import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.notification.registration.PushRegistrationHandler;
import hci.HciStandIn;
import push.PushServer;
import rss.RssServer;

/**
 * Starts the app as the launcher does, for tests and the start command: Robolectric has created
 * the Application from the manifest; the app's HCI and push requests go to the stand-in servers;
 * TalnolorApp runs its startup tasks (location is granted, as a user would) and shows its main
 * stack.
 */
public final class AppStart {

    private AppStart() {
    }

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), TalnolorApp.class.getName());
    }

    /** The intent a menu entry sends to show the stack with this tag. */
    public static Intent showStackIntent(String tag) {
        return new Intent(MainNavigationHandler.ACTION_SHOW_STACK)
                .setClassName(RuntimeEnvironment.getApplication(), TalnolorApp.class.getName())
                .putExtra(MainNavigationHandler.EXTRA_STACK, tag);
    }

    /** The HCI stand-in (stubs/hci) the app's requests go to: started once, on a free port. */
    public static HciStandIn hci;

    /** The push stand-in (stubs/push) the app's push requests go to (PUSH_ENABLE_HCI off). */
    public static PushServer push;

    public static ActivityController<TalnolorApp> start(Intent intent) {
        return start(TalnolorApp.class, intent);
    }

    /** The start of this activity class (TalnolorApp or one of its entry activities). */
    public static <T extends TalnolorApp> ActivityController<T> start(Class<T> type, Intent intent) {
        useStandIns();
        // a new process starts with the default requests; the app keeps them as long as it runs
        ConnectionRequestFactory.setCurrentRequest(ConnectionRequestFactory.createDefault());
        StationTableRequestFactory.instance.clear();
        // and picks its push registration from its own settings (a handler that an earlier test's task made stays in this JVM)
        PushRegistrationHandler.instance = null;
        // and shows no snack bar yet (their manager is one for the JVM: a bar that an earlier test left up kept the next one waiting)
        try {
            Field bars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            bars.setAccessible(true);
            bars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Starts the stand-in servers once, on free ports, and points the app's settings at them. */
    public static void useStandIns() {
        try {
            if (hci == null) {
                hci = new HciStandIn(0, Paths.get("stubs/hci/network.txt")).start();
                push = new PushServer(0).start();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MainConfig.instance.configStore.entries.put("URL_HCI_SERVER", "http://127.0.0.1:" + hci.port());
        // the address follows a second scheme separator, as the shipped setting has it
        MainConfig.instance.configStore.entries.put("URL_PUSH_SERVER", "http:///127.0.0.1:" + push.port() + "/push");
    }

    /** Points the app's news, COVID notice and global message at this RSS stand-in (stubs/rss, on a free port). */
    public static RssServer useRss(RssServer server) {
        String base = "http://127.0.0.1:" + server.getPort();
        MainConfig.instance.configStore.entries.put("RSS_CHANNEL_LIST_URL", base + RssServer.LIST_PATH);
        MainConfig.instance.configStore.entries.put("URL_COVID_TIMESTAMP", base + RssServer.COVID_TIMESTAMP_PATH);
        MainConfig.instance.configStore.entries.put("URL_COVID_WEBVIEW", base + RssServer.COVID_NOTICE_PATH);
        MainConfig.instance.configStore.entries.put("URL_GLOBAL_MESSAGE", base + RssServer.GLOBAL_MESSAGE_PATH);
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's background tasks (AsyncTask's serial executor) end and shows their results, so
     * that none reaches the next test.
     */
    public static void finishBackgroundTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        idle();
    }

    /**
     * Idles the main looper until the condition holds (the app's requests and the stand-ins run on
     * other threads), for at most 30 s, which a loaded machine needs; gives whether it holds.
     */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        idle();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            Thread.sleep(20);
            idle();
        }
        return true;
    }

    /**
     * Hands the activity the intent it last started for itself (a menu entry's ACTION_SHOW_STACK),
     * as the system does for a CLEAR_TOP start of the running activity.
     */
    public static Intent deliverStartedIntent(ActivityController<TalnolorApp> controller) {
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        if (intent != null) {
            controller.newIntent(intent);
            idle();
        }
        return intent;
    }

    /** Lays the window out at phone size. */
    public static View layout(TalnolorApp activity, int width, int height) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        return root;
    }

    /** Every text shown in the view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The first view shown (as texts() collects them) with this text. */
    public static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view around the text. */
    public static void click(TalnolorApp activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
        layout(activity, 480, 1600);
    }

    /** Makes it about noon, when the made-up lines run, by the default time zone; gives the zone it replaces. */
    static TimeZone atNoon() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        backTo(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
        return zone;
    }

    static void backTo(TimeZone zone) {
        TimeZone.setDefault(zone);
        JourneyTime.cachedOffset = 0;
    }
}
