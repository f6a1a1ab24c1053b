/*
 * Builds a list of maxVias ViaInputView rows, each followed by a ComplexButton for a duration when
 * durationEnabled is set, and lets callers reach any row by its index. rebuildViews discards all
 * children and recreates them from maxVias, titleBase and durationEnabled. The per-index setters
 * find children by fixed id offsets, so an index must be below the current maxVias, and anything
 * set through them is lost on the next rebuild.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.R;

import app.base.AppConfig;
import app.ui.util.AppUiKt;

public class ViaListView extends LinearLayout {

    public CharSequence titleBase;

    public int maxVias;

    public boolean durationEnabled;

    public ViaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxVias = 1;
        // Read from the app config once, defaulting to false, so changing the config later has no
        // effect on an existing view.
        durationEnabled = AppConfig.instance.getBoolean("VIA_DURATION_ENABLED", false);
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ViaListView, 0, 0);
        try {
            // First attribute of the ViaListView styleable; it stays null when unset, and
            // rebuildViews then uses each input's own title text as the base.
            titleBase = a.getString(0);
        }
        finally {
            a.recycle();
        }
        // Builds one row because maxVias starts at 1.
        rebuildViews();
    }

    public final void rebuildViews() {
        removeAllViews();
        // via inputs use ids starting at 65536, duration buttons ids starting at 131072
        for (int i = 0; i < maxVias; i++) {
            ViaInputView inputView = new ViaInputView(getContext());
            inputView.setMinimumHeight(getResources().getDimensionPixelSize(de.talnolor.style.R.dimen.haf_options_item_height));
            // With titleBase "Via" and maxVias 3 the titles are "Via 1", "Via 2" and "Via 3"; with
            // maxVias 1 the title is just "Via" with no number.
            inputView.setTitle(
                    (titleBase != null)
                            ? titleBase + (maxVias > 1 ? " " + (i + 1) : "")
                            : inputView.titleView.getText().toString() + (maxVias > 1 ? " " + (i + 1) : "")
            );
            // For index 2 this gives id 65538, the same id the setters compute from the index.
            inputView.setId(i + 65536);
            addView(inputView);
            if (durationEnabled) {
                ComplexButton duration = (ComplexButton) LayoutInflater.from(getContext()).inflate(R.layout.haf_view_via_duration, this, false);
                duration.setId(i + 131072);
                if (maxVias > 1) {
                    duration.setTitleText(duration.titleView.getText() + " " + (i + 1));
                }
                addView(duration);
            }
        }
        // maxVias 0 adds no rows and hides the whole view.
        setVisibility(maxVias > 0 ? VISIBLE : GONE);
    }

    public void setViaInputText(int index, String text) {
        ViaInputView view = findViewById(index + 65536);
        view.setInputText(text);
    }

    public void setViaClickListener(int index, OnClickListener listener) {
        View view = findViewById(index + 65536);
        view.setOnClickListener(listener);
    }

    public void setViaDeleteVisibility(int index, int visibility) {
        ViaInputView view = findViewById(index + 65536);
        view.setDeleteVisibility(visibility);
    }

    public void setViaDeleteListener(int index, OnClickListener listener) {
        ViaInputView view = findViewById(index + 65536);
        view.setDeleteListener(listener);
    }

    /**
     * The duration setters check for null because duration buttons exist only when durationEnabled
     * was true at build time.
     */
    public void setDurationClickListener(int index, OnClickListener listener) {
        View view = findViewById(index + 131072);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setDurationValue(int index, int duration) {
        ComplexButton button = findViewById(index + 131072);
        if (button != null) {
            button.setSummaryText(AppUiKt.formatShortDuration(getContext(), duration));
        }
    }

    public void setDurationEnabled(int index, boolean enabled) {
        View view = findViewById(index + 131072);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Stored only; the title changes on the next rebuildViews, for example through setMaxVias.
     */
    public void setTitleBase(CharSequence titleBase) {
        this.titleBase = titleBase;
    }

    /**
     * Rebuilds every row, so text and listeners set through the index setters must be set again
     * afterwards.
     */
    public final void setMaxVias(int maxVias) {
        this.maxVias = maxVias;
        rebuildViews();
    }

}
