/*
 * Covers the subscription-ticket screens that are hosted through React Native. A click in the
 * bottom navigation leads to an intent that resolves to AboBottomNavActivity. TicketModule
 * forwards a ticket as a local broadcast, and NativeDrawerModule opens the drawer of the activity
 * the React context is resumed on. The module helper takes the list that a package creates,
 * insists on exactly one module and casts it, so each call reaches the instance the package
 * registers.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.Gravity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.welletix.abomodule.AboBottomNavActivity;
import com.welletix.abomodule.AboDrawerActivity;
import com.welletix.abomodule.AboInterface;
import com.welletix.abomodule.AboVariant;
import com.welletix.abomodule.NativeDrawerModule;
import com.welletix.abomodule.NativeDrawerPackage;
import com.welletix.abomodule.TicketModule;
import com.welletix.abomodule.TicketPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.NavigationActionProvider;

/**
 * The subscription-ticket area: its menu entry starts the abo host, and the native modules do what
 * JS asks of them (called on the module the package registers, as the bridge would).
 */
@RunWith(RobolectricTestRunner.class)
public class AboTest {

    @Test
    public void aboMenuEntryStartsAboActivityWithStageAndVariant() {
        // the abo entry is one of the bottom navigation's
        MainConfig.instance.configStore.entries.put("USE_BOTTOM_NAVIGATION", "1");
        // resetActions drops the navigation actions built under the old setting, so the menu is
        // rebuilt with bottom navigation on. The finally block restores both the flag and the
        // actions, so later tests in this JVM get the default menu even when this one fails.
        NavigationActionProvider.INSTANCE.resetActions();
        TalnolorApp app;
        try {
            // The click sends ACTION_SHOW_STACK. deliverStartedIntent consumes that intent and
            // hands it back to the running activity, which then starts the abo host. That later
            // start is what getNextStartedActivity reads below.
            ActivityController<TalnolorApp> controller = AppStart.start(AppStart.launcherIntent());
            app = controller.get();
            AppStart.layout(app, 480, 1600);
            AppStart.click(app, "Subscription");
            AppStart.deliverStartedIntent(controller);
        } finally {
            MainConfig.instance.configStore.entries.put("USE_BOTTOM_NAVIGATION", "0");
            NavigationActionProvider.INSTANCE.resetActions();
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        // The host is addressed by a data URI, and the variant and stage travel as string extras;
        // STAGE is present but empty.
        assertEquals("aboapp://aboapp_bottom_nav/", started.getDataString());
        assertEquals("streckenagent", started.getStringExtra("VARIANT"));
        assertEquals("", started.getStringExtra("STAGE"));
        // the manifest's intent filter resolves it to the bottom-nav host, which starts
        assertEquals(AboBottomNavActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        // The activity is built from the very intent that was started, so the host is checked with
        // exactly these extras. Idling lets the React root view attach before the checks.
        AboBottomNavActivity abo = Robolectric.buildActivity(AboBottomNavActivity.class, started).setup().get();
        AppStart.idle();
        assertFalse(abo.isFinishing());
        assertTrue(abo.mReactRootView.isAttachedToWindow());
        // inside its bottom navigation, with the abo entry marked
        assertTrue(AppStart.viewWithText(abo.getWindow().getDecorView(), "Subscription").isSelected());
    }

    @Test
    public void provideTicketSendsLocalBroadcast() {
        // LocalBroadcastManager.getInstance resolves to the same per-application instance for the
        // test and for the module. The filter's action is the one passed to provideTicket as its
        // first argument.
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<String> tickets = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                tickets.add(intent.getStringExtra("ticket"));
            }
        }, new IntentFilter("de.talnolor.TICKET"));
        module(new TicketPackage().createNativeModules(context), TicketModule.class).provideTicket("de.talnolor.TICKET", "T-42");
        // Local broadcasts are delivered through a main-looper handler, so nothing arrives until
        // the looper is idled. Exactly one ticket, 'T-42', must come through.
        AppStart.idle();
        assertEquals(List.of("T-42"), tickets);
    }

    @Test
    public void openDrawerOpensDrawerOfHostingActivity() {
        // The home-screen intent from AboInterface starts AboDrawerActivity. onHostResume then
        // makes that activity the context's current one, which the drawer module acts on.
        Intent intent = new AboInterface(AboVariant.MVV).getGoToHomeScreenIntent(RuntimeEnvironment.getApplication().getPackageName());
        AboDrawerActivity abo = Robolectric.buildActivity(AboDrawerActivity.class, intent).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(abo.getApplication());
        context.onHostResume(abo);
        assertFalse(abo.getDrawerLayout().isDrawerOpen(Gravity.START));
        module(new NativeDrawerPackage().createNativeModules(context), NativeDrawerModule.class).openDrawer();
        // the drawer slides open frame by frame
        for (int frame = 0; frame < 60 && !abo.getDrawerLayout().isDrawerOpen(Gravity.START); frame++) {
            // Each pass moves the paused clock on by 20 ms and lets DrawerLayout compute its
            // scroll, for at most 60 passes (1.2 s). The loop stops as soon as the drawer reports
            // open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            abo.getDrawerLayout().computeScroll();
        }
        assertTrue(abo.getDrawerLayout().isDrawerOpen(Gravity.START));
    }

    /**
     * Fails unless the package creates exactly one module, then casts it to the expected type. A
     * ClassCastException here means the package creates a different module class.
     */
    private static <T> T module(List<NativeModule> modules, Class<T> type) {
        assertEquals(1, modules.size());
        return type.cast(modules.get(0));
    }
}
