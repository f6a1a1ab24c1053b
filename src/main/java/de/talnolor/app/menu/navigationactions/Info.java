/*
 * Imprint menu action that picks one of three outcomes each time it runs. When the URL_INFO
 * property is "NO" or absent (its default is "NO"), it builds the imprint text and shows it in a
 * dialog. Otherwise it either replaces the current screen with a web view or switches to the
 * nested InfoStack, whose populate configures the "bottom" stack through InfoStackConfigurer. The
 * two-argument execute passes false for isWebView, so when a URL is set it always takes the
 * InfoStack branch.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;

import app.base.AppConfig;
import app.base.ScreenStack;
import app.core.base.stack.MainStackAction;
import app.core.data.license.LicenseProvider;
import app.net.hci.PushUtils;
import app.core.screen.BaseScreen;
import app.ui.util.AppInfoUtils;
import app.util.AppUtils;
import app.core.util.ClickableTextSpan;

import java.util.List;


public final class Info extends DefaultNavigationAction {
    public static final Info INSTANCE = new Info();

    public Info() {
        super("info", R.string.haf_nav_title_imprint, de.talnolor.android.R.drawable.haf_menu_impressum);
    }

    @Override
    public void execute(@NonNull ComponentActivity activity, @NonNull ScreenStack screenNavigation) {
        execute(activity, screenNavigation, false);
    }

    /**
     * isWebView only matters when URL_INFO holds something other than "NO"; the dialog branch
     * ignores it.
     */
    public final void execute(@NonNull ComponentActivity activity, @NonNull ScreenStack screenNavigation, boolean isWebView) {
        Context context = activity;
        // no info URL configured: the imprint text is shown in a dialog
        if ("NO".equals(AppConfig.instance2.properties.getString("URL_INFO", "NO"))) {
            Resources res = activity.getResources();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // The build-info value may be empty. Then neither it nor its blank-line separator adds
            // anything, so the version line and the liability text are separated by a single blank
            // line.
            String buildInfo = (String) AppUtils.getBuildConfigValue("BUILD_DEVELOP_INFO");
            stringBuilder.append(AppUtils.getAppName());
            stringBuilder.append("\n\n");
            stringBuilder.append(res.getString(R.string.haf_info_version)).append(" ").append(AppUtils.getVersion(true));
            stringBuilder.append("\n\n");
            stringBuilder.append(buildInfo);
            stringBuilder.append(TextUtils.isEmpty(buildInfo) ? "" : "\n\n");
            stringBuilder.append(res.getString(R.string.haf_info_liability));
            stringBuilder.append("\n\n");
            stringBuilder.append(res.getString(de.talnolor.android.R.string.haf_info_copyright, AppUtils.getCopyright()));
            stringBuilder.append("\n\n");

            List<Pair<String, String>> licenseList = LicenseProvider.getLicenses(activity);
            String licenseInfo = "";
            if (licenseList != null) {
                // Each license pair becomes "name:\nlicense text\n\n"; for example, ("LibA",
                // "MIT") gives "LibA:\nMIT\n\n". A null list leaves licenseInfo empty, so nothing
                // is appended.
                StringBuilder thirdPartyLicenseBuilder = new StringBuilder();
                for (Pair<String, String> licensePair : licenseList) {
                    thirdPartyLicenseBuilder.append(licensePair.first);
                    thirdPartyLicenseBuilder.append(":\n");
                    thirdPartyLicenseBuilder.append(licensePair.second);
                    thirdPartyLicenseBuilder.append("\n\n");
                }
                licenseInfo = thirdPartyLicenseBuilder.toString();
            }
            stringBuilder.append(licenseInfo);

            String licenseInfoText = res.getString(de.talnolor.android.R.string.haf_info_licence_info);
            Runnable licenseInfoRunnable = () -> PushUtils.showLicenseInfo(context);
            SpannableString licenseInfoSpan = new SpannableString(licenseInfoText);
            // The span runs from 0 to the full length of the license-info text and is exclusive at
            // both ends, so text appended after it is not clickable. Tapping it runs the runnable,
            // which shows the license info using the activity as context.
            licenseInfoSpan.setSpan(new ClickableTextSpan(licenseInfoRunnable), 0, licenseInfoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(licenseInfoSpan);

            AppInfoUtils.showClickableTextDialog(activity, activity.getResources().getString(R.string.haf_nav_title_imprint), stringBuilder);
        } else if (isWebView) {
            BaseScreen webview = AppInfoUtils.createWebview(activity);
            screenNavigation.replaceScreen(webview, 7);
        } else {
            screenNavigation.setCurrentScreen(InfoStack.INSTANCE);
        }
    }

    /**
     * Stack action used when an info URL is configured and no web view is requested. Its tag is
     * copied from Info.INSTANCE, so the stack and the menu entry share one tag.
     */
    public static final class InfoStack implements MainStackAction {
        public static final InfoStack INSTANCE = new InfoStack();

        public static final String TAG = Info.INSTANCE.getTag();

        @NonNull
        @Override
        public String getTag() {
            return TAG;
        }

        @Override
        public void populate(@NonNull FragmentActivity activity, @NonNull ScreenNavigation screenNavigation) {
            // Configures the same "bottom" stack id that StackNavigationAction.BOTTOM_ID holds.
            screenNavigation.configureStack("bottom", new InfoStackConfigurer(activity));
        }
    }
}
