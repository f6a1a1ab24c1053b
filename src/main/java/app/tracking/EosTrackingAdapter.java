package app.tracking;

import android.app.Activity;

import de.talnolor.tracking.Webbug;

import java.util.Map;

/**
 * Given to the EOS ticket shop library, which reports its screens and events here; they go to the
 * trackers as external screens and events under this adapter's category.
 */
public class EosTrackingAdapter {

    public final String category;

    public EosTrackingAdapter(String category) {
        this.category = category;
    }

    public void trackScreen(Activity activity, String name, Map<String, String> params) {
        Webbug.trackExternalScreen(activity, category, name, params);
    }

    public void trackEvent(String name, Map<String, String> params) {
        Webbug.trackExternalEvent(category, name, params);
    }
}
