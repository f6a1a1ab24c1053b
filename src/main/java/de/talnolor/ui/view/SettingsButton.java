package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A row of the settings screen: its title, a description under it and a status text (for
 * example "on" or "granted") that is emphasised while the setting is active.
 */
public class SettingsButton extends ComplexButton {
    public final TextView statusView;
    public boolean active;

    public SettingsButton(Context context) {
        this(context, null);
    }

    public SettingsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new TextView(context);
        statusView.setVisibility(GONE);
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDescription(CharSequence description) {
        setSummaryText(description);
    }

    /** The status as a string resource; 0 means no status. */
    public void setStatus(int statusRes, boolean active) {
        setStatus(statusRes == 0 ? null : getContext().getString(statusRes), active);
    }

    /** The status text (empty hides it) and whether the setting is active. */
    public void setStatus(CharSequence status, boolean active) {
        this.active = active;
        statusView.setText(status);
        statusView.setVisibility(status == null || status.length() == 0 ? GONE : VISIBLE);
        statusView.setEnabled(active);
        statusView.setAlpha(active ? 1f : 0.6f);
    }
}
