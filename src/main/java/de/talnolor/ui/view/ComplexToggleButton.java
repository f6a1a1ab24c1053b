/*
 * Icon-plus-label toggle that keeps its own checked flag and implements Checkable. setChecked
 * mirrors the flag into the selected and drawable states and notifies the single
 * OnCheckedChangeListener, but only on a real change. The label stays hidden until setText is
 * given non-empty text.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A toggle made of an icon and an optional label; a tap switches it on or off and tells the
 * listener.
 */
public class ComplexToggleButton extends LinearLayout implements Checkable {
    public final ImageView imageView;
    public final TextView textView;
    public boolean checked;
    public OnCheckedChangeListener checkedChangeListener;

    public ComplexToggleButton(Context context) {
        this(context, null);
    }

    public ComplexToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(imageView);
        addView(textView);
        textView.setVisibility(GONE);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        // Null or empty text hides the label, leaving the icon alone centred.
        textView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setText(int resId) {
        setText(getContext().getText(resId));
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means a listener set with setOnClickListener already
        // sees the new checked state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value returns early, so repeated calls neither touch state nor notify. This
        // also stops a listener that sets the reported value again from recursing.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        // Selector drawables keyed on the selected state follow the flag through setSelected, and
        // refreshDrawableState re-evaluates them.
        setSelected(checked);
        refreshDrawableState();
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    /**
     * Told when the toggle is switched.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(ComplexToggleButton button, boolean isChecked);
    }

    /** The same listener, under the name other code implements it by. */
    public interface CheckedChangeListener extends OnCheckedChangeListener {
    }
}
