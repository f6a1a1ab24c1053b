package app.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.permission.PermissionCheckObservable;
import app.base.screen.MenuAction;
import app.base.permission.PermissionResultListener;
import app.core.base.stack.MainStackAction;
import app.core.screen.BaseScreen;
import app.review.SmartReview;
import app.startup.StartupRunner;
import app.startup.StartupTask;
import app.startup.task.PermissionCheckTask;
import app.ui.util.KidsOnboardingNavigationHandler;
import de.talnolor.android.R;
import de.talnolor.app.TalnolorApplication;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.NavigationDrawerManager;
import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.menu.actions.ShowEmergencyMenuAction;
import de.talnolor.app.menu.factory.XmlBasedMenuFactory;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;
import de.talnolor.map.viewmodel.MapViewModel;
import support.compat.activity.AppCompatActivityBase;

/**
 * The activity that hosts the app's screens: a toolbar, the navigation menu (side drawer or
 * bottom navigation, by USE_BOTTOM_NAVIGATION) and the screen navigation in the content frame.
 * The layout is set up once the startup tasks have run; back pops the screen stack and on its
 * root asks to quit (QUIT_CONFIRM_MODE).
 */
public class BaseNavigationActivity extends AppCompatActivityBase
        implements HostContext, ActivityHost, PermissionCheckObservable, ScreenMarker {

    public static final int NO_FLAGS = 0;

    public ScreenNavigation screenNavigation;
    public NavigationDrawerManager drawerManager;
    public NavigationMenuProvider menuProvider;
    public ViewGroup contentFrame;
    public View navigationMenuView;
    /** A map fragment the activity shows beside the screens, if any. */
    public Fragment appServices;
    /** The view model of that map. */
    public MapViewModel mapViewModel;
    /** Back is handled only once the start has finished. */
    public boolean backPressEnabled;
    /** Set by the first back press on the root while the "press again" window is open. */
    public boolean pendingNavigation;
    public Toast toast;
    public final List<PermissionResultListener> permissionListeners = new ArrayList<>();
    public final List<ActivityResultListener> resultListeners = new ArrayList<>();
    /** The emergency menu beside the screen's actions, shown while contacts are stored. */
    public ShowEmergencyMenuAction emergencyMenuAction;

    /**
     * The main stack the app opens with: the one chosen in the settings (stored under
     * "mainstack"), else the first of SETTINGS_MAIN_STACK_VALUES the menu holds, else the first
     * stack of the menu.
     */
    public static MainStackAction getMainStackAction() {
        Context context = TalnolorApplication.instance;
        if (context != null) {
            // the file of the named store "appstack" (AppUiKt.getStorage), where the settings write it
            SharedPreferences store = context.getSharedPreferences("storage_appstack", Context.MODE_PRIVATE);
            NavigationAction chosen = NavigationActionProvider.getAction(store.getString("mainstack", null));
            if (chosen instanceof MainStackAction) {
                return (MainStackAction) chosen;
            }
        }
        for (String tag : AppConfig.instance.getStringArray("SETTINGS_MAIN_STACK_VALUES", "")) {
            NavigationAction action = NavigationActionProvider.getAction(tag);
            if (action instanceof MainStackAction) {
                return (MainStackAction) action;
            }
        }
        for (NavigationAction action : NavigationActionProvider.actions.values()) {
            if (action instanceof MainStackAction) {
                return (MainStackAction) action;
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Screens are rebuilt from the stack actions, not restored.
        super.onCreate(null);
        screenNavigation = new ScreenNavigation(this);
        screenNavigation.updateListener = new NavigationUpdater(this);
        screenNavigation.navigationHandlers.add(new KidsOnboardingNavigationHandler());
        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this));
        new StartupRunner(getStartupTasks()).start(this, new StartupCallback(this));
    }

    public List<StartupTask> getStartupTasks() {
        return Collections.singletonList(new PermissionCheckTask());
    }

    /**
     * Sets the activity's layout: toolbar, content frame and navigation menu.
     */
    public void setupContentLayout() {
        setContentView(R.layout.haf_activity_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        contentFrame = findViewById(R.id.content_frame);
        screenNavigation.setContainers(contentFrame, null);
        boolean bottom = AppConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false);
        menuProvider = new XmlBasedMenuFactory(this, bottom ? XmlBasedMenuFactory.TYPE_BOTTOM_NAVIGATION
                : XmlBasedMenuFactory.TYPE_DRAWER).createNavigationMenuProvider();
        if (bottom) {
            navigationMenuView = menuProvider.getNavigationMenu(this, null);
            ((ViewGroup) findViewById(R.id.main_container)).addView(navigationMenuView);
        } else {
            drawerManager = new NavigationDrawerManager(this, screenNavigation, menuProvider);
            navigationMenuView = drawerManager.menuView;
            if (!isDrawerEnabled()) {
                drawerManager.disableDrawer();
            }
        }
        emergencyMenuAction = new ShowEmergencyMenuAction(Menu.CATEGORY_SECONDARY, new EmergencyContextProvider(this));
        emergencyMenuAction.changeListener = this::invalidateOptionsMenu;
        if (EmergencyContactDatabase.instance != null) {
            EmergencyContactDatabase.instance.contactDao().getContacts().observe(this,
                    contacts -> emergencyMenuAction.setVisible(contacts != null && !contacts.isEmpty()));
        }
    }

    /**
     * Handles the launch intent; true when it was consumed.
     */
    public boolean handleIntent() {
        return false;
    }

    /** False when the launch intent shows its own content instead of the main stack. */
    public boolean isDefaultContentEnabled() {
        return true;
    }

    public boolean isDrawerEnabled() {
        return true;
    }

    public boolean isBackAllowed() {
        return true;
    }

    /** Title and selected menu entry follow the screen and stack now shown. */
    public void updateTitleAndMenu() {
        BaseScreen screen = screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        MainStackAction stack = screenNavigation.currentStackAction;
        CharSequence title = screen != null ? screen.getTitle() : null;
        if (drawerManager != null) {
            drawerManager.title = title != null ? title.toString() : null;
            if (stack != null) {
                drawerManager.setActiveItem(stack.getTag());
            } else if (title != null) {
                // no stack (the launch intent's own content, as StationFinder's): the screen names it
                drawerManager.setTitle(title.toString());
            }
        } else {
            if (title != null) {
                setTitle(title);
            }
            if (menuProvider != null && stack != null) {
                menuProvider.onItemSelected(this, stack.getTag());
            }
        }
    }

    public void onMapClosed() {
    }

    /**
     * Back: an open drawer closes, a stacked screen is taken off; on the root the quit
     * confirmation runs, or the activity ends where it shows the launch intent's own content.
     */
    public void onBack() {
        if (!backPressEnabled) {
            return;
        }
        if (drawerManager != null && drawerManager.isDrawerOpen()) {
            drawerManager.closeDrawer();
        } else if (!screenNavigation.goBack() && isBackAllowed()) {
            if (isDefaultContentEnabled()) {
                new QuitConfirmCallback(this, true).handleOnBackPressed();
            } else {
                // the launch intent's own content (StationFinder) goes back to the app that asked
                finish();
            }
        }
    }

    /** The options menu holds the visible menu actions of the screen on top. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        BaseScreen screen = screenNavigation != null ? screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) : null;
        if (screen != null) {
            List<MenuAction> actions = screen.menuActions;
            for (int i = 0; i < actions.size(); i++) {
                MenuAction action = actions.get(i);
                if (!action.visible) {
                    continue;
                }
                MenuItem item = action.titleRes != 0 ? menu.add(Menu.NONE, i, action.priority, action.titleRes)
                        : menu.add(Menu.NONE, i, action.priority, "");
                if (action.iconRes != 0) {
                    item.setIcon(action.iconRes);
                }
                item.setEnabled(action.enabled);
                item.setShowAsAction(action.iconRes != 0 && action.showAsActionIfRoom
                        ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }
        if (emergencyMenuAction != null && emergencyMenuAction.visible) {
            menu.add(Menu.NONE, R.id.menu_emergency, emergencyMenuAction.priority, emergencyMenuAction.titleRes);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerManager != null && drawerManager.onOptionsItemSelected(item)) {
            return true;
        }
        BaseScreen screen = screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN);
        if (screen != null && item.getItemId() >= 0 && item.getItemId() < screen.menuActions.size()) {
            screen.menuActions.get(item.getItemId()).run();
            return true;
        }
        if (item.getItemId() == R.id.menu_emergency) {
            emergencyMenuAction.run();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---- HostContext ----------------------------------------------------------------------

    @Override
    public AppCompatActivity getHost() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ScreenStack getViewNavigation() {
        return screenNavigation;
    }

    @Override
    public ActivityHost getActivityHost() {
        return this;
    }

    @Override
    public PermissionCheckObservable getConfig() {
        return this;
    }

    @Override
    public ScreenMarker getActionFactory() {
        return this;
    }

    // ---- results --------------------------------------------------------------------------

    @Override
    public void addResultListener(ActivityResultListener resultListener) {
        resultListeners.add(resultListener);
    }

    @Override
    public void removeResultListener(ActivityResultListener resultListener) {
        resultListeners.remove(resultListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityResultListener l : new ArrayList<>(resultListeners)) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void addPermissionResultListener(PermissionResultListener listener) {
        permissionListeners.add(listener);
    }

    @Override
    public void removePermissionResultListener(PermissionResultListener listener) {
        permissionListeners.remove(listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (PermissionResultListener l : new ArrayList<>(permissionListeners)) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs when the startup tasks are done: finishes the start of the activity.
     */
    public static class StartupCallback implements Runnable {
        public final BaseNavigationActivity activity;

        public StartupCallback(BaseNavigationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.onStartupFinished(this);
            }
        }
    }

    /**
     * Back enabled, layout set, launch intent handled, main stack shown; this start is counted and
     * the rating prompt may follow (SmartReviewDialogRunnable).
     */
    public void onStartupFinished(StartupCallback callback) {
        SmartReview review = new SmartReview(this);
        review.countStart();
        new SmartReviewDialogRunnable(callback, review).run();
    }

    public static final class BackCallback extends OnBackPressedCallback {
        public final BaseNavigationActivity activity;

        public BackCallback(BaseNavigationActivity activity) {
            super(true);
            this.activity = activity;
        }

        @Override
        public void handleOnBackPressed() {
            activity.onBack();
        }
    }
}
