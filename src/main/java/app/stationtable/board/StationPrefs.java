package app.stationtable.board;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

/**
 * The station table's own settings, kept across screens: whether the boards count down the
 * minutes and whether they group their rows by line.
 */
public class StationPrefs {
    public final SharedPreferences preferences;
    public final MutableLiveData<Boolean> countdown;
    public final MutableLiveData<Boolean> grouped;

    public StationPrefs(Context context) {
        this.preferences = context.getSharedPreferences("stationtable", Context.MODE_PRIVATE);
        this.countdown = new MutableLiveData<>(preferences.getBoolean("countdown", false));
        this.grouped = new MutableLiveData<>(preferences.getBoolean("grouped", false));
    }

    /** Settings of their own, not kept (a map flyout's departures, as the configuration asks). */
    public StationPrefs(Context context, boolean countdown, boolean grouped) {
        this.preferences = null;
        this.countdown = new MutableLiveData<>(countdown);
        this.grouped = new MutableLiveData<>(grouped);
    }

    public void set(String key, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
        ("countdown".equals(key) ? countdown : grouped).setValue(value);
    }
}
