/*
 * Downloads a JSON document whose URL comes from the config store and reads its publishDate. It
 * opens a CovidWebviewDialog on the UI thread when that date is later than the one saved in the
 * covid_webview preferences, or when force is set. The date is saved before the dialog is posted,
 * so each publication shows once unless forced. Nothing is saved or shown when 3 seconds or more
 * have passed since construction, so a slow download leaves the stored date alone and the next run
 * tries again.
 */
package app.search.support;

import android.content.Context;

import de.talnolor.data.TalnolorDataTypes;

import app.base.AppConfig;
import app.util.AppUtils;
import app.model2.JourneyTime;
import app.net.ContextHolder;
import app.bottomnav.CovidWebviewDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import app.storage.KeyValueStore;
import app.storage.PreferenceStorage;
import app.ui.util.AppUiKt;

import java.nio.charset.StandardCharsets;

public final class CovidTimestampChecker implements Runnable {

    public final Context context;
    public final boolean force;
    /**
     * Taken in the constructor rather than in run, so time spent before the thread starts also
     * counts toward the 3-second limit.
     */
    public final long startTime;

    public CovidTimestampChecker(Context context, boolean force) {
        this.context = context;
        this.force = force;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
        try {
            byte[] response = new ContextHolder(context).requestBytes(AppConfig.Settings2.configStore.getString("URL_COVID_TIMESTAMP", null), null, TalnolorDataTypes.HttpMethod.GET);
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonTree = jsonParser.parse(new String(response, StandardCharsets.UTF_8));
            JsonElement jsonPublishDate = jsonTree.getAsJsonObject().get("publishDate");
            String publishDateString = jsonPublishDate.getAsString();
            String it = publishDateString;
            // drop the last five characters before parsing
            String substringPublish = it.substring(0, it.length() - 5);
            JourneyTime publishTime = JourneyTime.parseIso(substringPublish);
            String storedTime = ((PreferenceStorage) AppUiKt.storage.getStorage("covid_webview")).preferences.getString("covid_timestamp", null);
            // True when nothing is stored yet; otherwise milliseconds are compared, so an equal
            // date counts as not newer and the dialog stays hidden unless forced.
            boolean isNewer = storedTime == null || JourneyTime.parseIso(storedTime).getMillis() < publishTime.getMillis();
            if ((isNewer || this.force) && System.currentTimeMillis() - startTime < 3000) {
                KeyValueStore store = AppUiKt.storage.getStorage("covid_webview");
                String formatedTime = publishTime.formatDateTimeWith(true);
                ((PreferenceStorage) store).preferences.edit().putString("covid_timestamp", formatedTime).apply();
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        final CovidWebviewDialog dialog = new CovidWebviewDialog(context);
                        dialog.show();
                    }
                });
            }
        } catch (Exception e) {
            // failures are ignored, the dialog is simply not shown
        }
    }
}
