package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import de.talnolor.android.BuildConfig;

import app.base.ActivityHost;

/**
 * App-wide helpers: threads, the app's identity and versions, network state, device traits and
 * links to other apps. The flags are the app's switches; the program start sets those that
 * differ from their defaults.
 */
public final class AppUtils {

    public static boolean isTablet;
    public static boolean isLargeScreen;
    public static boolean mapEnabled = true;
    public static boolean autoRefresh;
    public static boolean shouldRefreshOnUpdate;
    public static boolean slowDevice;
    public static boolean useDirectMap;
    public static boolean useEmbeddedMap;
    public static boolean navigationDisabled;
    public static boolean allowRotation = true;
    public static boolean debugMode = BuildConfig.DEBUG;
    public static boolean ivRoutingEnabled;
    public static boolean useMaterialDialogs;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final String SESSION_KEY = UUID.randomUUID().toString();
    private static boolean restarting;
    /** The request code of speech input. */
    public static final int SPEECH_REQUEST_CODE = 9022;

    private AppUtils() {
    }

    // ---- threads ----

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnMain(Runnable task) {
        runOnUiThread(task);
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    public static void runOnUi(Runnable task) {
        runOnUiThread(task);
    }

    /** Posts the task to the main thread, to run after what is queued there. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postToMainThread(Runnable task) {
        MAIN.post(task);
    }

    /** Posts the task to the handler; no handler means the main thread. */
    public static void postSafely(Handler handler, Runnable task) {
        (handler != null ? handler : MAIN).post(task);
    }

    /** Runs the task now when on the handler's thread, else posts it there. */
    public static void runOnHandler(Handler handler, Runnable task) {
        if (handler == null || Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    public static void postOnUiThread(Runnable task) {
        MAIN.post(task);
    }

    public static void runInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    // ---- the app ----

    /** The running application. */
    /** Drops the cached answers of earlier searches: the files in the app's cache directory. */
    public static void clearSearchCache(Context context) {
        java.io.File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (java.io.File file : files) {
                file.delete();
            }
        }
    }

    public static Context getAppContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static String getAppId() {
        return BuildConfig.APPLICATION_ID;
    }

    public static String getAppIdentifier() {
        return getAppId();
    }

    public static String getApplicationId() {
        return getAppId();
    }

    public static String getAppName() {
        Context context = getAppContext();
        if (context == null) {
            return BuildConfig.BUILD_VERSION_LABEL;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** The client name sent to the server when the config names none. */
    public static String getDefaultClientName() {
        return BuildConfig.BUILD_VERSION_LABEL;
    }

    /** A key for this run of the app. */
    public static String getSessionKey() {
        return SESSION_KEY;
    }

    /** A field of BuildConfig by name, or null. */
    public static Object getBuildConfigValue(String name) {
        try {
            return BuildConfig.class.getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static Object getBuildConfigField(String name) {
        return getBuildConfigValue(name);
    }

    public static boolean isDebug() {
        return debugMode;
    }

    public static boolean isDebugBuild() {
        return BuildConfig.DEBUG;
    }

    public static boolean isLoggingEnabled() {
        return debugMode;
    }

    public static boolean isAppRestarting() {
        return restarting;
    }

    public static boolean isHomeSyncEnabled() {
        return false;
    }

    public static boolean isIndoorEnabled(Context context) {
        return false;
    }

    public static void setStrictMode(boolean enabled) {
        if (enabled && debugMode) {
            StrictMode.enableDefaults();
        }
    }

    // ---- versions ----

    /** The version name; the full form keeps the build number in brackets. */
    public static String getVersion(boolean full) {
        String name = BuildConfig.VERSION_NAME;
        int bracket = name.indexOf(" (");
        return full || bracket < 0 ? name : name.substring(0, bracket);
    }

    public static String getVersionName(boolean full) {
        return getVersion(full);
    }

    public static String getVersionString(boolean full) {
        return getVersion(full);
    }

    public static int getVersionNumber() {
        return BuildConfig.VERSION_CODE;
    }

    public static int getVersionCode() {
        return getVersionNumber();
    }

    /** The version of the server interface (HCI) the app speaks. */
    public static double getHciVersion() {
        return Double.parseDouble(BuildConfig.HCI_VERSION);
    }

    public static double getVersion() {
        return getHciVersion();
    }

    public static double getInterfaceVersion() {
        return getHciVersion();
    }

    public static boolean hasAppVersion() {
        return !BuildConfig.VERSION_NAME.equals(BuildConfig.TALNOLOR_VERSION_NAME);
    }

    public static String getAppVersion(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionName != null ? info.versionName : BuildConfig.VERSION_NAME;
        } catch (Exception e) {
            return BuildConfig.VERSION_NAME;
        }
    }

    public static String getLibraryVersion(boolean full) {
        String name = BuildConfig.TALNOLOR_VERSION_NAME;
        int bracket = name.indexOf(" (");
        return full || bracket < 0 ? name : name.substring(0, bracket);
    }

    public static String getBuildYear() {
        return BuildConfig.BUILD_YEAR;
    }

    public static String getCopyright() {
        return BuildConfig.BUILD_YEAR;
    }

    public static String getCopyrightYear() {
        return BuildConfig.BUILD_YEAR;
    }

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context) + " " + getAppId() + "/" + getVersion(false);
    }

    // ---- device ----

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    /** The display density (1.0 for 160 dpi). */
    public static double getScale() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static double getDisplayScale() {
        return getScale();
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /** The resource id a theme attribute points at (0 if none). */
    public static int resolveAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    public static int resolveAttr(Context context, int attr) {
        return resolveAttribute(context, attr);
    }

    /** Whether a location provider (GPS or network) is switched on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Whether none of the values is null. */
    public static boolean checkNotNull(Object... values) {
        for (Object value : values) {
            if (value == null) {
                return false;
            }
        }
        return true;
    }

    public static boolean isTabletLayout(Context context) {
        return isTablet(context);
    }

    /** Whether the device can place phone calls. */
    public static boolean canCall(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** Opens the dialer with the number filled in. */
    public static void callNumber(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("AppUtils", "no dialer", e);
        }
    }

    public static void copyToClipboard(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        }
    }

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("AppUtils", "no location settings", e);
        }
    }

    public static boolean isSpeechRecognitionAvailable(Context context) {
        return SpeechRecognizer.isRecognitionAvailable(context);
    }

    public static boolean hasSpeechRecognizer(Context context) {
        return isSpeechRecognitionAvailable(context);
    }

    /**
     * Asks the speech recognizer for spoken input; the text comes back to the activity as the
     * result of request SPEECH_REQUEST_CODE.
     */
    public static void startSpeechInput(Context context) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            if (context instanceof ActivityHost) {
                ((ActivityHost) context).startActivityForResult(intent, SPEECH_REQUEST_CODE);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, SPEECH_REQUEST_CODE);
            }
        } catch (ActivityNotFoundException e) {
            Log.w("AppUtils", "no speech recognizer", e);
        }
    }

    /** Closes the soft keyboard that the view (or a view inside it) opened. */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hideKeyboard(context, view);
    }

    // ---- resources ----

    /**
     * The string entries of a JSON file in res/raw (name without extension), or an empty table
     * when it is missing or unreadable.
     */
    /**
     * The label of an operating-day entry of a route: its key names the stretch it holds for as
     * "first-last" stop indexes, shown as "first stop - last stop"; a key over the whole route or
     * none gives "", any other key is shown as it is.
     */
    public static String getKeyLabel(Context context, String key, app.model2.RouteSet route) {
        if (key == null || key.isEmpty()) {
            return "";
        }
        String[] parts = key.split("-");
        if (parts.length == 2 && route != null) {
            try {
                int first = Integer.parseInt(parts[0].trim());
                int last = Integer.parseInt(parts[1].trim());
                int count = route.getStopCount();
                if (first == 0 && last == count - 1) {
                    return "";
                }
                if (first >= 0 && last < count && first <= last) {
                    return route.getStop(first).getLocation().getName() + " - " + route.getStop(last).getLocation().getName();
                }
            } catch (NumberFormatException e) {
                // not a stretch of stops: shown as it is
            }
        }
        return key;
    }

    public static Hashtable<String, String> loadJsonResources(Context context, String rawName) {
        Hashtable<String, String> table = new Hashtable<>();
        int id = context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
        if (id == 0) {
            return table;
        }
        try (InputStream in = context.getResources().openRawResource(id)) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                table.put(key, json.get(key).toString());
            }
        } catch (Exception e) {
            Log.w("AppUtils", "cannot read raw/" + rawName, e);
        }
        return table;
    }

    public static Hashtable<String, String> readJsonMap(Context context, String rawName) {
        return loadJsonResources(context, rawName);
    }

    public static Hashtable<String, String> readConfig(Context context, String rawName) {
        return loadJsonResources(context, rawName);
    }

    // ---- other apps ----

    /** Opens the url in a browser; false when no app can show it. */
    public static boolean openUrl(Context context, String url, int flags) {
        if (url == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(flags);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Opens an app link (an intent URI or an app's url scheme); false when no app takes it. */
    public static boolean openAppLink(Activity activity, String link, boolean newTask) {
        if (link == null) {
            return false;
        }
        try {
            Intent intent = link.startsWith("intent:") ? Intent.parseUri(link, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens this app's page in the system settings. */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
