package app.core.screen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import androidx.fragment.app.FragmentActivity;

import app.base.ActivityHost;
import app.base.ActivityResultListener;
import app.base.HostContext;
import app.base.ScreenStack;
import app.base.screen.MenuAction;
import app.screen.Screen;
import app.screen.ScreenNavigator;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * A screen of the app: a fragment shown by the screen navigation in the MAIN or DETAILS slot of
 * its host activity (a {@link HostContext}). A screen that shows as a dialog (see
 * {@link BaseDialogScreen}) leaves the title and toolbar as they are.
 */
public class BaseScreen extends DialogFragment implements Screen, ActivityHost {

    /**
     * Work a screen runs on request (for example a menu action); true when it was handled.
     */
    public interface ActionRunnable {
        boolean run();
    }

    public HostContext hostContext;
    public HostContext host;
    /** The host again, under the names the push screens read it by. */
    public HostContext navigator;
    public HostContext screenHost;
    /** The screen that opened this one, if any. */
    public BaseScreen parent;
    public CharSequence title;
    public boolean showToolbar;
    public boolean hasOptionsMenu;
    /** The entries this screen puts into the options menu while it is on top. */
    public final List<MenuAction> menuActions = new ArrayList<>();
    /** Told about the results of activities this screen starts. */
    public final List<ActivityResultListener> activityResultListeners = new ArrayList<>();

    /** What postRunnable was given before the screen was attached. */
    public final List<Runnable> pendingRunnables = new ArrayList<>();
    /** The fragment this screen is shown inside, when it is embedded in another one. */
    public Fragment hostFragment;
    /** Whether the screen keeps its state while the activity is recreated. */
    public boolean retainState;
    /** Whether the screen shows a title of its own. */
    public boolean hasTitle;
    /** Whether the screen is the root of the screens it holds (a container of a top and a bottom screen). */
    public boolean isRoot;
    /** Whether the screen shows a progress bar while it loads. */
    public boolean requiresProgressBar;
    /** Whether the toolbar shows a back arrow for this screen. */
    public boolean hasBackNavigation;
    /** Whether the screen stays on the back stack when another screen opens on top of it. */
    public boolean keepOnBackStack;

    public BaseScreen() {
        setShowsDialog(false);
    }

    public BaseScreen(HostContext hostContext) {
        this();
        setHostContext(hostContext);
    }

    /** Before it is attached, a screen made with its host uses the host's context (screens read it in their constructors). */
    @Override
    public Context getContext() {
        Context context = super.getContext();
        return context != null || hostContext == null ? context : hostContext.getContext();
    }

    public final void setHostContext(HostContext hostContext) {
        this.hostContext = hostContext;
        this.host = hostContext;
        this.navigator = hostContext;
        this.screenHost = hostContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (retainState && getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void addResultListener(ActivityResultListener resultListener) {
        activityResultListeners.add(resultListener);
    }

    @Override
    public void removeResultListener(ActivityResultListener resultListener) {
        activityResultListeners.remove(resultListener);
    }

    /** Builds the screen's view again with its current data. */
    public void refresh() {
        ScreenNavigator.of(this).reload();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (hostContext == null && getActivity() instanceof HostContext) {
            setHostContext((HostContext) getActivity());
        }
        for (Runnable runnable : pendingRunnables) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
        pendingRunnables.clear();
    }

    /** A dialog the user dismissed closes its screen (not one the navigation takes down or covers). */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getShowsDialog() && !isRemoving() && !isDetached()) {
            close();
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        ScreenNavigation navigation = getScreenNavigation();
        if (navigation != null && isAdded()) {
            navigation.notifyUpdate();
        }
    }

    public void setScreenTitle(CharSequence title) {
        setTitle(title);
    }

    public void setScreenTitle(int titleRes) {
        setTitle(titleRes);
    }

    /** Screens set their title in their constructors too, before they have a context of their own. */
    public void setTitle(int titleRes) {
        setTitle(app.util.AppUtils.getAppContext().getText(titleRes));
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * The navigation of the host this screen is shown in, or null before it has a host.
     */
    public ScreenNavigation getScreenNavigation() {
        HostContext h = hostContext;
        if (h == null && getActivity() instanceof HostContext) {
            h = (HostContext) getActivity();
        }
        return h != null ? (ScreenNavigation) h.getViewNavigation() : null;
    }

    public ScreenNavigation getScreenStack() {
        return getScreenNavigation();
    }

    public ScreenNavigation getNavigation() {
        return getScreenNavigation();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public MenuAction addMenuAction(MenuAction action) {
        action.changeListener = this::invalidateMenu;
        menuActions.add(action);
        invalidateMenu();
        return action;
    }

    public SimpleMenuAction createMenuAction(int titleRes, int iconRes, int priority, Runnable action) {
        return new SimpleMenuAction(titleRes, iconRes, priority, action);
    }

    public MenuAction addMenuAction(int titleRes, int iconRes, int priority, Runnable action) {
        return addMenuAction(createMenuAction(titleRes, iconRes, priority, action));
    }

    public MenuAction addMenuAction(int titleRes, int priority, Runnable action) {
        return addMenuAction(titleRes, 0, priority, action);
    }

    public MenuAction addIconMenuAction(int titleRes, int iconRes, int priority, Runnable action) {
        return addMenuAction(titleRes, iconRes, priority, action);
    }

    public MenuAction addTextMenuAction(int titleRes, int priority, Runnable action) {
        return addMenuAction(titleRes, 0, priority, action);
    }

    public MenuAction addAction(int titleRes, int priority, Runnable action) {
        return addMenuAction(titleRes, 0, priority, action);
    }

    public void removeMenuAction(MenuAction action) {
        if (action != null && menuActions.remove(action)) {
            invalidateMenu();
        }
    }

    /** Has the host draw the options menu again. */
    public void invalidateMenu() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /** Runs the action on the main thread after the current work. */
    public void postAction(ActionRunnable action) {
        new Handler(Looper.getMainLooper()).post(action::run);
    }

    /** Runs an action that sets up the screen (such as its back handling) once it is created. */
    public void addScreenAction(ActionRunnable action) {
        postRunnable(action::run);
    }

    /** Runs the runnable on the main thread after the current work, once the screen is attached. */
    public void postRunnable(Runnable runnable) {
        if (isAdded()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            pendingRunnables.add(runnable);
        }
    }

    /** Closes this screen: the navigation shows what was below it. */
    public void close() {
        ScreenNavigation navigation = getScreenNavigation();
        if (navigation != null) {
            navigation.removeScreen(this);
        }
    }

    /** Whether the screen is a settings screen (no search actions in its toolbar). */
    public boolean isSettingsScreen() {
        return false;
    }

    public boolean isBannerVisible() {
        return false;
    }

    public boolean isDrawerAllowed() {
        return hasNavigationDrawer();
    }

    public boolean showsNavigationMenu() {
        return hasBottomNavigation();
    }

    public boolean hasOwnToolbar() {
        return false;
    }

    public boolean hidesToolbar() {
        return !hasToolbar() || isFullscreen();
    }

    public boolean hasNavigationDrawer() {
        return true;
    }

    public boolean hasBottomNavigation() {
        return true;
    }

    public boolean hasToolbar() {
        return true;
    }

    /** Whether the toolbar shows a back arrow for this screen. */
    public boolean shouldShowBackButton() {
        return hasBackNavigation;
    }

    public boolean isFullscreen() {
        return false;
    }

    public boolean isSaveOnBack() {
        return false;
    }

    public boolean isRetained() {
        return false;
    }

    /** Whether the screen shows all it needs itself, without its host's frame around it. */
    public boolean isSelfContained() {
        return false;
    }

    public boolean isModal() {
        return false;
    }

    /** What the travel-assistant tracking records for this screen; null for screens it ignores. */
    public app.trm.TrmState getTrackingScreen() {
        return null;
    }

    /** The main stack (search mode) this screen belongs to; null when it belongs to none. */
    public app.core.base.stack.MainStackAction getSearchMode() {
        return null;
    }

    /** The slot this screen is shown in, or null when it is not shown. */
    public ScreenStack.ScreenSlot getSlot() {
        ScreenNavigation navigation = getScreenNavigation();
        if (navigation == null) {
            return null;
        }
        for (ScreenStack.ScreenSlot slot : ScreenStack.ScreenSlot.values()) {
            if (navigation.getScreen(slot) == this) {
                return slot;
            }
        }
        return null;
    }
}
