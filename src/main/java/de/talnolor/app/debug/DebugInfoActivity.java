package de.talnolor.app.debug;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.talnolor.messaging.FcmExecutors;

/**
 * The hidden debug screen behind the info panel's PIN: the runtime information the app records
 * (the haf_debug_runtime_info_* stores, one group each).
 */
public class DebugInfoActivity extends AppCompatActivity {
    public TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = new TextView(this);
        text.setTextIsSelectable(true);
        text.setText(FcmExecutors.getRuntimeInfoText(this));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
