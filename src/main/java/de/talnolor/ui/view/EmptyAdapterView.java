/*
 * Stacks a centred indeterminate progress bar above a centred text. setProgressMode shows exactly
 * one of the two. The other one is GONE, so it takes no space and the visible one stays centred.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * What a list shows without rows: a progress indicator while loading (progress mode), otherwise
 * a text saying why it is empty.
 */
public class EmptyAdapterView extends LinearLayout {
    public final ProgressBar progressBar;
    public final TextView textView;

    public EmptyAdapterView(Context context) {
        this(context, null);
    }

    public EmptyAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 16 dp in pixels on every side; at density 3 this is 48 px.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts in text mode, so the view shows its message, possibly still empty, until loading
        // is switched on.
        setProgressMode(false);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setProgressMode(boolean loading) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        textView.setVisibility(loading ? GONE : VISIBLE);
    }
}
