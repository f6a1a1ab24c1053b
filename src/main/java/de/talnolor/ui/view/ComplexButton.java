package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row that acts as a button: a title (android:text) and under it a summary of the
 * current value.
 */
public class ComplexButton extends LinearLayout {
    public static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public final TextView titleView;
    public final TextView summaryView;

    public ComplexButton(Context context) {
        this(context, null);
    }

    public ComplexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setFocusable(true);
        titleView = new TextView(context);
        summaryView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(summaryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        summaryView.setVisibility(GONE);
        if (attrs != null) {
            titleView.setText(layoutText(context, attrs, "text"));
        }
    }

    /** The text that the layout gives an android: attribute, as a string resource or as it stands; null without one. */
    public static CharSequence layoutText(Context context, AttributeSet attrs, String name) {
        int textRes = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
        return textRes != 0 ? context.getText(textRes) : attrs.getAttributeValue(ANDROID_NS, name);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    /** The summary line; empty or null hides it. */
    public void setSummaryText(CharSequence summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(summary == null || summary.length() == 0 ? GONE : VISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        summaryView.setEnabled(enabled);
    }
}
