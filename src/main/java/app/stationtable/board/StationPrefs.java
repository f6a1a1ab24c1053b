package app.stationtable.board;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The station table's own settings, kept across screens.
 */
public class StationPrefs {
    public final SharedPreferences preferences;

    public StationPrefs(Context context) {
        this.preferences = context.getSharedPreferences("stationtable", Context.MODE_PRIVATE);
    }
}
