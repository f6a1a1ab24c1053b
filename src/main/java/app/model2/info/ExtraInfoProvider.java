package app.model2.info;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import app.base.AppConfig;

/**
 * Rows the debug info panel shows after the device's: the backend addresses this build talks to.
 */
public final class ExtraInfoProvider {

    public static final String[] KEYS = {"URL_HCI_SERVER", "URL_PUSH_SERVER", "RSS_CHANNEL_LIST_URL"};

    private ExtraInfoProvider() {
    }

    public static List<Pair<String, String>> getExtraInfo(Context context) {
        List<Pair<String, String>> rows = new ArrayList<>();
        for (String key : KEYS) {
            String value = AppConfig.instance.properties.get(key, null);
            if (value != null) {
                rows.add(new Pair<>(key, value));
            }
        }
        return rows;
    }
}
