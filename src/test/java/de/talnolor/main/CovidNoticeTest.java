/*
 * Checks that a launcher start shows the COVID web dialog with the notice page of a local RSS stub
 * server, and that the dialog does not come back after the next start. noticeAfterStart starts the
 * app and waits until the latest dialog is a CovidWebviewDialog. The test calls it twice and
 * dismisses the dialog in between. The server is stopped in the finally block, so it stops even
 * when an assertion fails.
 */
package de.talnolor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.bottomnav.CovidWebviewDialog;
import de.talnolor.android.R;
import rss.RssServer;

/** The start shows the COVID notice (URL_COVID_WEBVIEW) once its publish date is newer than the one last shown. */
@RunWith(RobolectricTestRunner.class)
public class CovidNoticeTest {

    static Dialog noticeAfterStart() throws InterruptedException {
        AppStart.start(AppStart.launcherIntent());
        AppStart.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CovidWebviewDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newNoticeShowsOnceAtStart() throws Exception {
        RssServer server = AppStart.useRss(new RssServer(0, Paths.get("stubs/rss/data")));
        try {
            Dialog notice = noticeAfterStart();
            assertTrue(notice instanceof CovidWebviewDialog && notice.isShowing());
            WebView page = notice.findViewById(R.id.bnav_covid_webview);
            // The expected URL takes its port from server.getPort(), so it matches whatever port
            // the stub server is listening on.
            assertEquals("http://127.0.0.1:" + server.getPort() + "/covid/notice", shadowOf(page).getLastLoadedUrl());
            notice.dismiss();

            // The second start shows no new dialog, so the latest dialog is still the dismissed
            // instance. Getting the same object back, not showing, proves the notice appeared only
            // once.
            assertEquals(notice, noticeAfterStart());
            assertTrue(!notice.isShowing());
        } finally {
            server.stop();
        }
    }
}
