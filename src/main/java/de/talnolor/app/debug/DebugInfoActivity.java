/*
 * Builds the debug screen entirely in code: a selectable block of runtime information, a title,
 * one tappable row per logged network request, and an empty container at the bottom. onCreate
 * stacks these in one vertical layout inside a ScrollView. Tapping a row calls showEntry, which
 * hands that entry to the activity's LogDetailsViewModel and then places a LogDetailsFragment in
 * the container.
 */
package de.talnolor.app.debug;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.logview.LogDetailsFragment;
import app.logview.LogDetailsViewModel;
import app.util.log.LogEntry;
import app.util.log.LogStoreRegistry;
import de.talnolor.common.R;
import de.talnolor.messaging.FcmExecutors;

/**
 * The hidden debug screen behind the info panel's PIN: the runtime information the app records
 * (the haf_debug_runtime_info_* stores, one group each), then the network log, one row a request;
 * a row shows the request's response and headers (LogDetailsFragment) below the list.
 */
public class DebugInfoActivity extends AppCompatActivity {
    public TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = new TextView(this);
        // Lets the user select and copy the runtime information text.
        text.setTextIsSelectable(true);
        text.setText(FcmExecutors.getRuntimeInfoText(this));
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.addView(text);
        TextView logTitle = new TextView(this);
        logTitle.setText(R.string.haf_debug_network_log);
        rows.addView(logTitle);
        // The log is read once here, so requests logged later appear only when the activity is
        // created again.
        for (LogEntry entry : LogStoreRegistry.instance.getEntries(this)) {
            TextView row = new TextView(this);
            row.setText(entry.method + " " + entry.url);
            row.setOnClickListener(v -> showEntry(entry));
            rows.addView(row);
        }
        FrameLayout details = new FrameLayout(this);
        // showEntry's transaction finds the container by this id, so the id must be set before any
        // row is tapped.
        details.setId(R.id.debug_log_details);
        rows.addView(details);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        setContentView(scroll);
    }

    public void showEntry(LogEntry entry) {
        // The entry goes into the activity-scoped view model before the transaction, so it is
        // already in place when the fragment is shown.
        new ViewModelProvider(this).get(LogDetailsViewModel.class).setLogEntry(this, entry);
        // Each tap replaces the previous details and adds a back-stack entry, so Back returns to
        // the details shown before, or to none.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.debug_log_details, new LogDetailsFragment())
                .addToBackStack(null)
                .commit();
    }
}
