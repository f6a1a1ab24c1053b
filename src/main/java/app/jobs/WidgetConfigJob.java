/*
 * Configures one home-screen widget. onCreate reads the widget id and presets a cancelled result.
 * Each non-empty edit of the input runs search on a worker thread, show lists one row per stop
 * found, and a tap on a row calls choose. For a connection widget the first tap only keeps the
 * start and clears the input. The second tap, or the only one for other widgets, stores the stops,
 * updates the widget and finishes with RESULT_OK.
 */
package app.jobs;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.net.ContextHolder;
import app.net.hci.HciClient;
import app.net.hci.PushUtils;
import app.request.hci.HciConnectionBuilder;
import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.storage.Storage;
import de.talnolor.widget.WidgetUpdateManager;
import de.talnolor.widget.services.TalnolorConnectionWidgetProvider;

/**
 * Sets up a home-screen widget (its provider names this activity to configure it): the stops
 * matching the typed name are listed; the one tapped is kept for the widget (for a connection
 * widget, the start and then the destination, a line each), which is updated at once. Left
 * without its stops, the widget is not added.
 */
public class WidgetConfigJob extends Activity {
    /**
     * Upper bound on how many stops one search asks the server for; it is passed to
     * createLocationSearchRequest.
     */
    public static final int MAX_LOCATIONS = 10;

    /**
     * Stays INVALID_APPWIDGET_ID when the launching intent carries no id, and onCreate then
     * finishes at once.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public EditText input;
    public LinearLayout list;
    /** The start a connection widget's destination is asked for next. */
    public Location start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            appWidgetId = getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Set before anything else, so that leaving by any path other than choose reports a
        // cancelled configuration and the host drops the widget.
        setResult(RESULT_CANCELED, result());
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        setContentView(R.layout.haf_widget_config);
        input = findViewById(R.id.widget_config_input);
        list = findViewById(R.id.widget_config_list);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text starts no search and leaves the current rows as they are; this also
                // covers the setText("") that choose does after picking a start.
                if (s.length() > 0) {
                    search(s.toString());
                }
            }
        });
    }

    /** Looks the stops up on a worker thread and lists them, unless the text has changed since. */
    public void search(final String query) {
        new Thread(() -> {
            List<Location> found;
            try {
                HciConnectionBuilder builder = PushUtils.createLocationRequest(this);
                found = builder.responseParser.parse(new HciClient(this).execute(new ContextHolder(this),
                        builder.createLocationSearchRequest(query, HCILocationType.S, MAX_LOCATIONS), null), false);
            } catch (Exception e) {
                // A failed request gives null, which show turns into a single load-failed row
                // rather than an empty list.
                found = null;
            }
            final List<Location> stops = found;
            runOnUiThread(() -> {
                // Results of an older query are dropped: typing "Ber" then "Berl" starts two
                // threads, and only the one whose query still equals the field's text is listed,
                // whichever finishes last.
                if (query.equals(input.getText().toString())) {
                    show(stops);
                }
            });
        }).start();
    }

    public void show(List<Location> stops) {
        list.removeAllViews();
        if (stops == null) {
            addRow(getString(R.string.haf_widget_load_failed));
            return;
        }
        for (Location stop : stops) {
            addRow(stop.getName()).setOnClickListener(v -> choose(stop));
        }
    }

    public TextView addRow(String text) {
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.haf_widget_row, list, false);
        row.setText(text);
        list.addView(row);
        return row;
    }

    public void choose(Location stop) {
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        // Only a widget whose provider class is TalnolorConnectionWidgetProvider takes two stops;
        // an id with no provider info (null) is handled as a single-stop widget.
        boolean connection = info != null && info.provider.getClassName().equals(TalnolorConnectionWidgetProvider.class.getName());
        if (connection && start == null) {
            start = stop;
            input.setText("");
            input.setHint(R.string.haf_widget_config_target_hint);
            list.removeAllViews();
            return;
        }
        // Stored under the widget id as text: for a connection widget "start\ndestination" built
        // from getLocationAsString, otherwise the single stop alone.
        Storage.get("widgetdata").put(String.valueOf(appWidgetId),
                start != null ? start.getLocationAsString() + "\n" + stop.getLocationAsString() : stop.getLocationAsString());
        WidgetUpdateManager.getInstance(this).updateWidgets(new int[]{appWidgetId}, true);
        setResult(RESULT_OK, result());
        finish();
    }

    public Intent result() {
        return new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    }
}
