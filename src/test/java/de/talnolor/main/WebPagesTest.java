package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.base.ScreenStack;
import app.screens.SettingsFragment;
import de.talnolor.app.MainConfig;
import de.talnolor.app.WebViewActivity;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.common.R;

/** Web content pages from their menu entries, and the in-app web view a talnolor://webview link opens. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void faqEntryShowsTheConfiguredPage() {
        TalnolorApp activity = AppStart.start(AppStart.showStackIntent("faq")).get();
        WebView page = HomeTest.find(AppStart.layout(activity, 480, 800), WebView.class);
        String url = app.base.AppConfig.instance.properties.get("URL_FAQ", null);
        // The configured FAQ address must point at a local stub server, and it is also the
        // assertion's message, so a failure shows the address.
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void infoEntryWithAnAddressLoadsTheImprintPage() {
        MainConfig.instance.configStore.entries.put("URL_INFO", "http://127.0.0.1:18082/info/imprint.html");
        MainConfig.instance.configStore.entries.put("URL_INFO_VERNO", "v");
        try {
            TalnolorApp activity = AppStart.start(AppStart.showStackIntent("info")).get();
            WebView page = HomeTest.find(AppStart.layout(activity, 480, 800), WebView.class);
            // The expected URL is the configured address followed by "?v=" and the build's version
            // code; with a version code of 42 it would end in imprint.html?v=42.
            assertEquals("http://127.0.0.1:18082/info/imprint.html?v=" + de.talnolor.android.BuildConfig.VERSION_CODE,
                    shadowOf(page).getLastLoadedUrl());
        } finally {
            MainConfig.instance.configStore.entries.remove("URL_INFO");
            MainConfig.instance.configStore.entries.remove("URL_INFO_VERNO");
        }
    }

    /**
     * A VIEW intent in the browsable category, the form in which a link from outside reaches the
     * system, so that resolveActivity can match it against the registered scheme.
     */
    static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    @Test
    public void webViewLinkOpensItsPage() {
        String page = "http://127.0.0.1:18082/info/privacy.html";
        // Uri.encode escapes the page's own ':' and '/', so the whole address survives as the
        // single url query parameter and the test can compare it unchanged.
        Intent link = link("talnolor://webview?url=" + Uri.encode(page));
        // the system hands the link to the activity that registered the scheme
        assertEquals(WebViewActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        // setup drives the activity through create, start and resume, so it has already read the
        // link and loaded the page before the assertion runs.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        assertEquals(page, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void webViewLinkToAPageOfAnotherSiteIsNotLoaded() {
        Intent link = link("talnolor://webview?url=" + Uri.encode("https://pages.example/news.html"));
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        // A page on another host leaves the web view with no loaded URL at all, and the activity
        // finishes instead of showing it.
        assertEquals(null, shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewLinkWithoutUrlSaysSoAndCloses() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, link("talnolor://webview")).setup().get();
        // A link with no url parameter raises the invalid-URL toast and closes the activity.
        assertEquals(activity.getString(R.string.haf_error_url_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void morePageOfTheBottomNavigationOpensSettingsLegalPageAndImprint() {
        MainConfig.instance.configStore.entries.put("USE_BOTTOM_NAVIGATION", "1");
        // resetActions runs after the config change and again in finally once the entry is
        // removed, so the actions the next test sees follow the restored config.
        NavigationActionProvider.INSTANCE.resetActions();
        try {
            TalnolorApp activity = AppStart.start(AppStart.showStackIntent("bnav.more")).get();
            // The first layout gives the More page its views, so the click can find the legal
            // entry by its text.
            AppStart.layout(activity, 480, 800);
            AppStart.click(activity, activity.getString(R.string.haf_bnav_nav_title_legal));
            WebView page = HomeTest.find(AppStart.layout(activity, 480, 800), WebView.class);
            assertEquals(app.base.AppConfig.instance.properties.get("URL_LEGAL", null), shadowOf(page).getLastLoadedUrl());

            // Back returns from the legal page to More, and idle lets that step finish before the
            // next click looks for the imprint entry.
            activity.getOnBackPressedDispatcher().onBackPressed();
            AppStart.idle();
            AppStart.click(activity, activity.getString(R.string.haf_nav_title_imprint));
            // The imprint screen is checked by the title of the MAIN slot's screen rather than by
            // a loaded URL.
            assertEquals(activity.getString(R.string.haf_nav_title_imprint),
                    activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN).getTitle().toString());

            activity.getOnBackPressedDispatcher().onBackPressed();
            AppStart.idle();
            AppStart.click(activity, activity.getString(R.string.haf_nav_title_settings));
            assertTrue(activity.screenNavigation.getScreen(ScreenStack.ScreenSlot.MAIN) instanceof SettingsFragment);
        } finally {
            MainConfig.instance.configStore.entries.remove("USE_BOTTOM_NAVIGATION");
            NavigationActionProvider.INSTANCE.resetActions();
        }
    }
}
