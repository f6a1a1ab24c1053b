/*
 * Builds the settings screen. onCreateView inflates the layout, wraps each configurable option in
 * a SettingsItem subclass and passes it to bindButton, which either hides the item's button or
 * fills in its subtitle and on/off status and attaches a click listener that runs the item. Items
 * read and write shared state through settingsStore, which onAttach sets before any view or item
 * is built. The privacy and general sections are then shown or trimmed according to which buttons
 * ended up visible. The app's requested runtime permissions are listed through a
 * ProductLineAdapter, whose rows onResume refreshes each time the screen returns.
 */
package app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.messaging.FcmExecutors;

import de.talnolor.app.MainConfig;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.SettingsButton;

import app.base.AppConfig;
import app.base.BaseNavigationActivity;
import app.base.HomeLocationManager;
import app.core.base.stack.MainStackAction;
import app.core.screen.BaseScreen;
import app.location.core.LocationListener;
import app.map.productline.ProductLineAdapter;
import app.map.productline.ProductLineItem;
import app.net.ContextHolder;
import app.net.hci.PushUtils;
import app.notification.subscription.PushStatusListener;
import app.panel.PanelListener;
import app.core.search.SearchRequestOptions;
import app.ralnevik.ui.RalneVikScreen;
import app.ticketing.TicketService;
import app.ticketing.web.TicketWebScreen;
import app.ui.util.AppUiKt;
import app.util.AppUtils;
import app.util.PermissionUtils;
import app.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Items are inner classes so they can reach this fragment's context, navigation and settingsStore.
 * Several item constructors call requireContext or read settingsStore, so items can only be
 * created after attach.
 */
public class SettingsFragment extends BaseScreen {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Set in onAttach from the HomeLocationManager singleton; items read tracking, theme and
     * home-location state from it.
     */
    public HomeLocationManager settingsStore;

    /**
     * Stays null when the layout has no permission list or no requested permission is found;
     * onResume checks for null before refreshing statuses.
     */
    public ProductLineAdapter permissionAdapter;

    /**
     * Created in onCreateView and ties the take-me-home button to its item.
     */
    public TakeMeHomeBinder takeMeHomeBinding;

    /**
     * A null button, meaning the layout lacks that view, is skipped. A disabled item hides its
     * button and gets no listener, so isEnabled alone decides whether a row appears. Otherwise the
     * description and status come from the item, and clicks go to a SettingsButtonListener that
     * holds both the item and the button.
     */
    public final void bindButton(@Nullable SettingsButton button, @NonNull SettingsItem settingsItem) {
        if (button == null) {
            return;
        }
        if (!settingsItem.isEnabled()) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setDescription(settingsItem.getSubtitle());

        // For non-toggleable items the status text id is 0, so only toggles get an on/off label
        // next to their checked state.
        button.setStatus(settingsItem.getStatusText(), settingsItem.isChecked());
        button.setOnClickListener(new SettingsButtonListener(settingsItem, button));
    }

    /**
     * Contract for one settings row: isEnabled decides whether it is shown, getSubtitle and
     * getStatusText fill it, run performs the click action and may report back through the
     * Callback, and getKey names the row. By default a row is neither toggleable nor checked.
     */
    public abstract static class SettingsItem {

        /**
         * Has no methods; items that change a setting cast it to SettingsUpdateCallback and call
         * update.
         */
        public interface Callback {
        }

        public int getStatusText() {
            if (isToggleable()) {
                return isChecked() ? R.string.haf_settings_permissions_on : R.string.haf_settings_permissions_off;
            } else {
                return 0;
            }
        }

        /**
         * callback may be null; the items that call it check for null first.
         */
        public abstract void run(@Nullable Callback callback);

        public abstract String getSubtitle();

        public abstract String getKey();

        public abstract boolean isEnabled();

        public boolean isChecked() {
            return false;
        }

        public boolean isToggleable() {
            return false;
        }
    }

    /**
     * Row that opens the system language settings.
     */
    public class LocaleSettingsItem extends SettingsItem {
        @Override
        public void run(@Nullable Callback callback) {
            Intent intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
            // If no activity handles the locale settings action, the same intent is retried with
            // the general settings action. If that also fails, the click does nothing.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent.setAction(Settings.ACTION_SETTINGS);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }

        @Override
        public String getSubtitle() {
            return SettingsFragment.this.getString(R.string.haf_settings_sys_lang_descr);
        }

        @Override
        public boolean isEnabled() {
            return AppConfig.INSTANCE.getBoolean("SETTINGS_SHOW_SYSTEM_LANGUAGE_BUTTON", false);
        }

        @Override
        public String getKey() {
            return "change-language";
        }
    }

    /**
     * Crash-report opt-in row. It only exists when the utility class can be loaded by name.
     */
    public class CrashlyticsItem extends SettingsItem {

        public PanelListener panelListener;

        public CrashlyticsItem() {
            PanelListener tempPanelListener;
            // Loading by name lets the app run without that class. Any failure to find it,
            // instantiate it or cast it leaves panelListener null, which hides the row through
            // isEnabled.
            try {
                Class clazz = Class.forName("de.talnolor.crashlytics.CrashlyticsUtils");
                tempPanelListener = (PanelListener) clazz.newInstance();
            } catch (Exception e) {
                tempPanelListener = null;
            }
            panelListener = tempPanelListener;
        }

        @Override
        public void run(@Nullable Callback callback) {
            SwitchListener switchListener = new SwitchListener() {
                @Override
                public void onChanged(boolean oldValue, int newValue) {
                    // The boolean passed in is the chosen value; choosing the value already stored
                    // returns here with no write and no callback.
                    if (oldValue == settingsStore.isCrashlyticsEnabled()) {
                        return;
                    }
                    // The value is stored as the text true or false under key crashlytics. The
                    // utility then receives the value read back from the singleton store, followed
                    // by the row refresh.
                    settingsStore.storage.put("crashlytics", String.valueOf(oldValue));
                    panelListener.applyLayout(SettingsFragment.this.getContext(), HomeLocationManager.getInstance().isCrashlyticsEnabled());
                    if (callback != null) {
                        ((SettingsUpdateCallback) callback).update();
                    }
                }

                @Override
                public void onCancel() {
                }
            };
            Context context = getContext();
            ConfirmDialog confirmDialog = new ConfirmDialog(
                    context, switchListener, getString(R.string.haf_settings_crashlogs),
                    getString(R.string.haf_settings_crashlogs_text) + getString(R.string.haf_settings_crashlogs_hint), 0,
                    context.getString(de.talnolor.android.R.string.haf_yes), context.getString(de.talnolor.android.R.string.haf_no));
            confirmDialog.dialog.show();
        }

        @Override
        public String getSubtitle() {
            // The subtitle follows the opt-in state in the singleton store.
            return requireContext().getString(HomeLocationManager.getInstance().isCrashlyticsEnabled() ? R.string.haf_settings_crashlogs_enabled : R.string.haf_settings_crashlogs_disabled);
        }

        @Override
        public boolean isEnabled() {
            return panelListener != null;
        }

        @Override
        public String getKey() {
            return "crashreports";
        }
    }

    public class RalneVikAddressesItem extends SettingsItem {
        @Override
        public void run(@Nullable Callback callback) {
            RalneVikScreen ralneVikScreen = new RalneVikScreen();
            // This run's callback is handed to the pushed screen instead of being called here.
            ralneVikScreen.callback = callback;
            getScreenNavigation().push(ralneVikScreen, 7);
        }

        @Override
        public String getSubtitle() {
            RalneVikStore ralneVikStore = RalneVikStore.getInstance();
            StringBuilder builder = new StringBuilder();
            // Joins the names of non-null store items with ", " and no leading separator. For
            // example, items A, null, B give "A, B", and an empty store gives an empty subtitle.
            for (int i = 0; i < ralneVikStore.getItemCount(); i++) {
                RalneVikItem item = ralneVikStore.getItem(i);
                if (item != null) {
                    if (builder.length() > 0) {
                        builder.append(", ");
                    }
                    builder.append(item.getName());
                }
            }
            return builder.toString();
        }

        @Override
        public boolean isEnabled() {
            return AppConfig.INSTANCE.isRalneVikAvailable();
        }

        @Override
        public String getKey() {
            return "myaddresses";
        }
    }

    /**
     * Toggle for the push-notification user agreement.
     */
    public class PushItem extends SettingsItem {
        @Override
        public void run(Callback callback) {
            SwitchListener switchListener = new SwitchListener() {
                @Override
                public void onChanged(boolean isChecked, int newValue) {
                    // Choosing the value that is already accepted returns early.
                    if (isChecked == PushUtils.isUserAgreementAccepted(getContext())) {
                        return;
                    }
                    if (isChecked) {
                        // Opting in only stores the agreement locally and refreshes the row.
                        PushUtils.setUserAgreement(getContext(), true);

                        if (callback != null) {
                            ((SettingsUpdateCallback) callback).update();
                        }
                    } else {
                        // Opting out creates a progress dialog and runs the channel loader. The
                        // registered and agreement flags are cleared only in onSuccess, so after
                        // onFailure or onMessage the agreement stays accepted and only the
                        // progress dialog is dismissed.
                        Context context = getContext();
                        ContextHolder holder = new ContextHolder(context);
                        ProgressDialog progress = new ProgressDialog(getActivity());
                        progress.setMessage(getString(R.string.haf_settings_push_remove_loading));
                        // Dismissal goes to a DismissListener that holds the same ContextHolder
                        // the loader receives.
                        progress.setOnDismissListener(new DismissListener(holder));
                        PushUtils.createChannelLoader(requireContext(), holder).subscribe(new PushStatusListener() {
                            @Override
                            public void onSuccess() {
                                PushUtils.setRegisteredOnServer(getContext(), false);
                                PushUtils.setUserAgreement(getContext(), false);
                                if (callback != null) {
                                    ((SettingsUpdateCallback) callback).update();
                                }
                                progress.dismiss();
                            }

                            @Override
                            public void onFailure() {
                                // onFailure and onMessage post the dismissal to the main thread,
                                // while onSuccess dismisses directly.
                                AppUtils.runOnMainThread(progress::dismiss);
                            }

                            @Override
                            public void onMessage(CharSequence message) {
                                AppUiKt.showToastOnUiThread(getContext(), message, 0);
                                AppUtils.runOnMainThread(progress::dismiss);
                            }
                        });
                    }
                }

                @Override
                public void onCancel() {
                }
            };
            final ConfirmDialog confirmDialog = new ConfirmDialog(
                    getContext(), switchListener, R.string.haf_settings_push,
                    R.string.haf_settings_push_question, 0);
            confirmDialog.dialog.show();
        }

        @Override
        public String getSubtitle() {
            return requireContext().getString(R.string.haf_settings_push_description);
        }

        @Override
        public boolean isEnabled() {
            // All three config conditions must hold: some push flag or line push is on, the user
            // agreement is required, and HCI push is on. hasPushFlags is asked with
            // Integer.MAX_VALUE, which has all 31 low bits set.
            final boolean isEnabled = MainConfig.INSTANCE.hasPushFlags(Integer.MAX_VALUE) || MainConfig.INSTANCE.isLinePushEnabled();
            final boolean isRequired = MainConfig.INSTANCE.getBoolean("PUSH_USER_AGREEMENT_REQUIRED", false);
            final boolean isHciEnabled = MainConfig.INSTANCE.isPushHciEnabled();
            return isEnabled && isRequired && isHciEnabled;
        }

        @Override
        public boolean isChecked() {
            // Reads the stored agreement on each call, so the status always matches what onChanged
            // last saved.
            return PushUtils.isUserAgreementAccepted(getContext());
        }

        @Override
        public boolean isToggleable() {
            return true;
        }

        @Override
        public String getKey() {
            return "push-useragreement";
        }
    }

    public class TrackingItem extends SettingsItem {
        @Override
        public void run(Callback callback) {
            // The tracking dialog's Dialog may be null. Attaching the dismiss listener and showing
            // are each skipped in that case, and the callback is only passed on through
            // CallbackDismissListener.
            TrackingNoticeDialog trackingDialog = new TrackingNoticeDialog(requireContext());
            CallbackDismissListener dismissListener = new CallbackDismissListener(callback);
            Dialog dialog = trackingDialog.dialog;
            if (dialog != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            Dialog shownDialog = trackingDialog.dialog;
            if (shownDialog != null) {
                shownDialog.show();
            }
        }

        @Override
        public String getSubtitle() {
            // The subtitle and isChecked both read the same tracking flag from settingsStore.
            return requireContext().getString(settingsStore.isTrackingEnabled() ? R.string.haf_settings_tracking_enabled : R.string.haf_settings_tracking_disabled);
        }

        @Override
        public boolean isEnabled() {
            return AppConfig.INSTANCE.getBoolean("TRACKING_AVAILABLE", false);
        }

        @Override
        public boolean isChecked() {
            return settingsStore.isTrackingEnabled();
        }

        @Override
        public boolean isToggleable() {
            return true;
        }

        @Override
        public String getKey() {
            return "usage-tracking";
        }
    }

    /**
     * Ticket settings row backed by whichever ticketing connector could be created.
     */
    public class TicketItem extends SettingsItem {

        /**
         * Both connectors are created with the item, and the code treats either one as possibly
         * null.
         */
        public TicketEosConnector eosConnector = AppUiKt.createTicketingConnector(TicketEosConnector.class);

        public TicketService ticketService = AppUiKt.createTicketingConnector(TicketService.class);


        @Override
        public void run(Callback callback) {
            // eosConnector takes precedence; ticketService is used only when there is no
            // eosConnector.
            if (eosConnector != null) {
                eosConnector.showSettingsScreen(getActivity(), true);
            } else if (ticketService != null) {
                ticketService.showSettings();
            }
        }

        @Override
        public boolean isEnabled() {
            // Shown with an eosConnector, or with a ticketService that reports itself available.
            return eosConnector != null || (ticketService != null && ticketService.isAvailable());
        }

        @Override
        public String getSubtitle() {
            // This row has no subtitle.
            return null;
        }

        @Override
        public String getKey() {
            return "ticket-settings";
        }
    }

    public class TicketWebItem extends SettingsItem {

        /**
         * Read once from remote config when the item is built; an empty string hides the row.
         */
        public String url = AppConfig.INSTANCE.remoteConfig.getString("TICKETING_WEB_SETTING_URL", "");

        @Override
        public void run(Callback callback) {
            // The pushed web screen gets the URL read from remote config again at click time, with
            // empty strings for the next two arguments.
            getScreenNavigation().push(
                    new TicketWebScreen(AppConfig.INSTANCE.remoteConfig.getString("TICKETING_WEB_SETTING_URL", ""), "", "", null, false),
                    7
            );
        }

        @Override
        public boolean isEnabled() {
            // Needs both a web shop and a non-empty URL.
            return AppUiKt.hasWebShop() && !url.isEmpty();
        }

        @Override
        public String getSubtitle() {
            return null;
        }

        @Override
        public String getKey() {
            return "ticket-settings";
        }
    }

    public class TakeMeHomeItem extends SettingsItem {
        public final SettingsFragment owner = SettingsFragment.this;

        public TakeMeHomeItem() {
            // When take-me-home is available, a result listener is registered under
            // "settingsTakeMeHomeLocation". run passes the same key to the map search screen, so
            // the picked location is delivered to LocationResultListener for this item.
            if (AppConfig.INSTANCE.isTakeMeHomeAvailable()) {
                FragmentResultManager.INSTANCE.addListener("settingsTakeMeHomeLocation", SettingsFragment.this, new LocationResultListener(this));
            }
        }

        @Override
        public void run(Callback callback) {
            MapSearchScreen journeyViewModel = new MapSearchScreen();
            SearchRequestOptions options = new SearchRequestOptions();
            // Prefills the search with the current home location's name, or null when none is set.
            options.locationName = settingsStore.getHomeLocation() != null ? settingsStore.getHomeLocation().getName() : null;
            FcmExecutors.setParameters(journeyViewModel, options, "settingsTakeMeHomeLocation", null);
            getScreenNavigation().push(journeyViewModel, 7);
        }

        @Override
        public String getSubtitle() {
            // Without a home location the subtitle is a placeholder text.
            if (settingsStore.getHomeLocation() == null) {
                return requireContext().getString(R.string.haf_settings_take_me_home_address_placeholder);
            }
            return settingsStore.getHomeLocation().getName();
        }

        @Override
        public boolean isEnabled() {
            return AppConfig.INSTANCE.isTakeMeHomeAvailable();
        }

        @Override
        public String getKey() {
            return "takemehome-address";
        }
    }

    public class ThemeItem extends SettingsItem {

        public final List<HomeLocationManager.ThemeMode> themes;
        public final List<String> themeNames;

        /**
         * Resolves each id in haf_theme_ids through settingsStore and drops ids it cannot resolve.
         * themeNames is taken from haf_theme_description as it stands.
         */
        public ThemeItem() {
            String[] themeIds = requireContext().getResources().getStringArray(R.array.haf_theme_ids);
            ArrayList<HomeLocationManager.ThemeMode> modes = new ArrayList<>();
            for (String themeId : themeIds) {
                HomeLocationManager.ThemeMode mode = settingsStore.findThemeMode(themeId);
                if (mode != null) {
                    modes.add(mode);
                }
            }
            this.themes = modes;
            this.themeNames = Arrays.asList(requireContext().getResources().getStringArray(R.array.haf_theme_description));
        }

        @Override
        public void run(@Nullable Callback callback) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(requireContext().getString(R.string.haf_settings_theme));
            // The preselected entry is the current mode's position in themes; ThemeDialogClick
            // receives this item and the callback to handle the choice.
            builder.setSingleChoiceItems(
                    this.themeNames.toArray(new String[0]),
                    themes.indexOf(settingsStore.getThemeMode(requireContext())),
                    new ThemeDialogClick(this, callback));
            builder.create().show();
        }

        @Override
        public boolean isEnabled() {
            return AppConfig.INSTANCE.getBoolean("THEME_MODE_AVAILABLE", false);
        }

        @Override
        public String getSubtitle() {
            // The subtitle is the name at the same position in themeNames as the current mode
            // holds in themes.
            int themeIndex = themes.indexOf(settingsStore.getThemeMode(requireContext()));
            return themeNames.get(themeIndex);
        }

        @Override
        public String getKey() {
            return "change-theme";
        }
    }

    public class MainStackItem extends SettingsItem {
        public final SettingsFragment outer = SettingsFragment.this;

        public List<MainStackAction> actions = new ArrayList<>();

        public List<String> stackTitles = new ArrayList<>();

        /**
         * Keeps only config values that resolve to a MainStackAction and adds each title at the
         * same time, so actions and stackTitles share indices. For example, values a, b, c where b
         * is not a MainStackAction give two entries.
         */
        public MainStackItem() {
            String[] configActions = AppConfig.INSTANCE.getStringArray("SETTINGS_MAIN_STACK_VALUES", "");
            for (String action : configActions) {
                NavigationAction navigationAction = NavigationActionProvider.getAction(action);
                if (navigationAction instanceof MainStackAction) {
                    actions.add((MainStackAction) navigationAction);
                    this.stackTitles.add(requireContext().getString(navigationAction.getTitle()));
                }
            }
        }

        @Override
        public void run(@Nullable Callback callback) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(requireContext().getString(R.string.haf_settings_main_stack));
            // The array is sized to the list so toArray fills it in place.
            String[] titles = new String[stackTitles.size()];
            // The preselected entry is the current main stack action's index in actions.
            builder.setSingleChoiceItems(
                    stackTitles.toArray(titles),
                    actions.indexOf(BaseNavigationActivity.getMainStackAction()),
                    new ScreenSelectListener(this, callback));
            builder.create().show();
        }

        @Override
        public boolean isEnabled() {
            // Also requires more than one resolved action, because a single action leaves nothing
            // to choose.
            return AppConfig.INSTANCE.getBoolean("SETTINGS_MAIN_STACK", false) && actions.size() > 1;
        }

        @Override
        public String getSubtitle() {
            // Looks up the title at the current main stack action's index.
            int themeIndex = actions.indexOf(BaseNavigationActivity.getMainStackAction());
            return stackTitles.get(themeIndex);
        }

        @Override
        public String getKey() {
            return "open-with";
        }
    }

    /**
     * settingsStore is set here, before onCreateView builds items that read it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        settingsStore = HomeLocationManager.getInstance();
        hasTitle = true;
        setScreenTitle(context.getString(R.string.haf_nav_title_settings));
    }

    /**
     * Order matters here: tracking and push are bound before their visibility is read for the
     * privacy section, and the take-me-home binder is created before its button is bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_settings,
                container, false
        );
        SettingsButton btnTickets = v.findViewById(R.id.button_settings_ticket);
        bindButton(btnTickets, new TicketItem());

        SettingsButton btnWebviewTickets = v.findViewById(R.id.button_settings_webviewticket);
        bindButton(btnWebviewTickets, new TicketWebItem());

        SettingsButton btnMainStack = v.findViewById(R.id.button_settings_main_stack);
        bindButton(btnMainStack, new MainStackItem());

        SettingsButton btnTheme = v.findViewById(R.id.button_settings_theme);
        bindButton(btnTheme, new ThemeItem());

        SettingsButton btnTakeMeHomeAddress = v.findViewById(R.id.button_settings_take_me_home_address);
        TakeMeHomeItem takeMeHomeItem = new TakeMeHomeItem();
        this.takeMeHomeBinding = new TakeMeHomeBinder(this, btnTakeMeHomeAddress, takeMeHomeItem);
        bindButton(btnTakeMeHomeAddress, takeMeHomeItem);

        SettingsButton btnRalneVikAddresses = v.findViewById(R.id.button_ralnevik_addresses);
        bindButton(btnRalneVikAddresses, new RalneVikAddressesItem());

        SettingsButton btnTracking = v.findViewById(R.id.button_settings_tracking);
        bindButton(btnTracking, new TrackingItem());

        SettingsButton btnPush = v.findViewById(R.id.button_settings_push);
        bindButton(btnPush, new PushItem());

        SettingsButton btnCrashLytics = v.findViewById(R.id.button_settings_crashlytics);

        bindButton(btnCrashLytics, new CrashlyticsItem());

        SettingsButton btnLocaleSettings = v.findViewById(R.id.button_settings_language);
        bindButton(btnLocaleSettings, new LocaleSettingsItem());

        // The feedback, reset, about, tutorial, what's-new and privacy buttons are not
        // SettingsItems. Each is shown or hidden directly by its own config flag, and each is
        // skipped when the layout lacks it.
        SettingsButton btnSmartReview = v.findViewById(R.id.button_settings_feedback);
        if (btnSmartReview != null) {
            if (AppConfig.INSTANCE.getBoolean("SMARTREVIEW_SETTING_BUTTON_ENABLED", false)) {
                btnSmartReview.setOnClickListener(new SmartReviewClickListener(this));
            } else {
                btnSmartReview.setVisibility(View.GONE);
            }
        }

        RecyclerView permissionsList = v.findViewById(de.talnolor.android.R.id.layout_permission_button_list);

        TextView textAllowAccess = v.findViewById(de.talnolor.android.R.id.text_allow_access);

        SettingsButton btnReset = v.findViewById(R.id.button_settings_reset);
        if (btnReset != null) {
            // Reset is hidden unless enabled, while about defaults to shown.
            if (AppConfig.INSTANCE.getBoolean("SETTINGS_RESTORE_DEFAULT_SHOW", false)) {
                btnReset.setVisibility(View.VISIBLE);
                btnReset.setOnClickListener(new RestoreDefaultsListener(this));
            } else {
                btnReset.setVisibility(View.GONE);
            }
        }

        SettingsButton btnAbout = v.findViewById(R.id.button_settings_about);
        if (btnAbout != null) {
            if (AppConfig.INSTANCE.getBoolean("SETTINGS_APP_INFO_SHOW", true)) {
                btnAbout.setVisibility(View.VISIBLE);
                btnAbout.setOnClickListener(new AboutClickListener(this));
            } else {
                btnAbout.setVisibility(View.GONE);
            }
        }

        SettingsButton btnTutorial = v.findViewById(R.id.button_settings_tutorial);
        if (btnTutorial != null) {
            // The tutorial and what's-new buttons each need their settings flag (default on) and
            // their feature flag (default off).
            if (AppConfig.INSTANCE.getBoolean("SETTINGS_TUTORIAL_SHOW", true) && AppConfig.INSTANCE.getBoolean("TUTORIAL_ENABLED", false)) {
                btnTutorial.setVisibility(View.VISIBLE);
                btnTutorial.setOnClickListener(new TutorialClickListener(this));
            } else {
                btnTutorial.setVisibility(View.GONE);
            }
        }

        SettingsButton btnWhatsNew = v.findViewById(R.id.button_settings_whatsnew);
        if (btnWhatsNew != null) {
            if (AppConfig.INSTANCE.getBoolean("SETTINGS_WHATSNEW_SHOW", true) && AppConfig.INSTANCE.getBoolean("WHATS_NEW_ENABLED", false)) {
                btnWhatsNew.setVisibility(View.VISIBLE);
                btnWhatsNew.setOnClickListener(new WhatsNewClickListener(this));
            } else {
                btnWhatsNew.setVisibility(View.GONE);
            }
        }

        SettingsButton btnPrivacy = v.findViewById(R.id.button_settings_privacy);
        // The privacy section is shown when the privacy, tracking or push button is visible.
        // Tracking and push visibility was already decided by bindButton, which hides disabled
        // items.
        boolean hasPrivacySection = false;
        if (btnPrivacy != null
                && AppConfig.INSTANCE.getBoolean("SETTINGS_PRIVACY_SHOW", false)) {
            btnPrivacy.setVisibility(View.VISIBLE);
            btnPrivacy.setOnClickListener(new DataPrivacyClickListener(this));
            hasPrivacySection = true;
        } else if (btnPrivacy != null) {
            btnPrivacy.setVisibility(View.GONE);
        }

        if (btnTracking != null && btnTracking.getVisibility() == View.VISIBLE) {
            hasPrivacySection = true;
        }
        if (btnPush != null && btnPush.getVisibility() == View.VISIBLE) {
            hasPrivacySection = true;
        }
        ViewUtils.setVisibleOrGone(v.findViewById(R.id.layout_settings_privacy), hasPrivacySection);
        // Only a shown privacy section has its last divider trimmed; the general section is always
        // trimmed.
        if (hasPrivacySection) {
            hideLastDivider(v.findViewById(R.id.layout_settings_privacy));
        }

        hideLastDivider(v.findViewById(R.id.layout_settings_general));

        // Builds one entry per requested permission group. A missing context or missing package
        // info gives an empty list, which hides the permission header below.
        Context context = getContext();
        List<String[]> permissionsDataList;
        if (context == null) {
            permissionsDataList = new ArrayList<>();
        } else {
            ArrayList<String[]> requestedPermissions = new ArrayList<>();
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (info == null) {
                permissionsDataList = new ArrayList<>();
            } else {
                // Entries are added only when the returned info is for this package and declares
                // requested permissions.
                if (info.packageName.equals(packageName) && info.requestedPermissions != null) {
                    for (String permission : PermissionUtils.PERMISSIONS) {
                        // fine location stands for the whole location group, background location is part of it
                        String[] permissionGroup;
                        if (!permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
                            if (permission.equals("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                                continue;
                            }
                            permissionGroup = new String[]{permission};
                        } else {
                            permissionGroup = PermissionUtils.LOCATION_PERMISSIONS;
                        }
                        // isRequested is checked for the key permission only, so the location
                        // entry depends on fine location alone.
                        if (PermissionUtils.isRequested(info, permission)) {
                            requestedPermissions.add(permissionGroup);
                        }
                    }
                }
                permissionsDataList = requestedPermissions;
            }
        }

        // Without a list view or without entries, no adapter is created, permissionAdapter stays
        // null and the allow-access text is hidden.
        if (permissionsList != null && permissionsDataList.size() > 0) {
            LinearLayoutManager layoutManager = new SettingsLayoutManager(this, getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            permissionsList.setLayoutManager(layoutManager);
            permissionAdapter = new ProductLineAdapter(permissionsDataList, getContext(), this);
            // SettingsBridge links the adapter back to this fragment.
            permissionAdapter.settingsBridge = new SettingsBridge(this);
            permissionsList.setAdapter(permissionAdapter);
        } else {
            ViewUtils.setVisibleOrGone(textAllowAccess, false);
        }

        return v;
    }

    @Override
    public void onResume() {
        // Each resume records a screen view and reads every permission row's status again, rather
        // than only when the view is created.
        super.onResume();
        Webbug.trackScreen(requireActivity(), "settings-main");
        if (permissionAdapter != null) {
            for (ProductLineItem item : permissionAdapter.items) {
                PermissionUtils.PermissionStatus status = PermissionUtils.getStatus(
                        permissionAdapter.context, item.productLine
                );
                item.statusData.update(status);
            }
        }
    }

    /**
     * Hides the bottom divider of the last visible child that has one.
     */
    public final void hideLastDivider(ViewGroup layout) {
        // Walks the children from last to first and stops at the first visible child that has a
        // divider_bottom view. For example, with children A visible, B visible without divider and
        // C gone, C and B are skipped and A's divider is hidden. An empty layout is left
        // unchanged.
        int index = layout.getChildCount() - 1;
        boolean found = false;
        while (!found && index >= 0) {
            View child = layout.getChildAt(index);
            View divider = child.findViewById(R.id.divider_bottom);
            if (child.getVisibility() == View.VISIBLE && divider != null) {
                divider.setVisibility(View.GONE);
                found = true;
            }
            index--;
        }
    }
}
