package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of icon buttons, each standing for a state with a tag; one state is selected at a time.
 * Tapping another state selects it and tells the listener its tag.
 */
public class MultiStateToggleButton extends LinearLayout {
    public final List<String> tags = new ArrayList<>();
    public final List<ImageButton> buttons = new ArrayList<>();
    public int value = -1;
    public OnSelectionChangedListener selectionListener;
    public OnMapContentVisibilityChangedListener visibilityListener;

    public MultiStateToggleButton(Context context) {
        this(context, null);
    }

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Builds one button per tag with its icon and spoken description; the first selected index
     * becomes the value.
     */
    public void setIcons(List<String> stateTags, List<Integer> icons, List<String> descriptions, int[] selected) {
        removeAllViews();
        tags.clear();
        buttons.clear();
        for (int i = 0; i < icons.size(); i++) {
            ImageButton button = new ImageButton(getContext());
            button.setImageResource(icons.get(i));
            if (descriptions != null && i < descriptions.size()) {
                button.setContentDescription(descriptions.get(i));
            }
            final int index = i;
            button.setOnClickListener(v -> select(index));
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            buttons.add(button);
            tags.add(stateTags != null && i < stateTags.size() ? stateTags.get(i) : String.valueOf(i));
        }
        setValue(selected != null && selected.length > 0 ? selected[0] : 0);
    }

    /** Selects the state at the index without telling the listener. */
    public void setValue(int index) {
        value = index;
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setSelected(i == index);
        }
    }

    public void setValueByTag(String tag) {
        int index = tags.indexOf(tag);
        if (index >= 0) {
            setValue(index);
        }
    }

    public int getValue() {
        return value;
    }

    public void select(int index) {
        if (index == value) {
            return;
        }
        setValue(index);
        if (selectionListener != null && index >= 0 && index < tags.size()) {
            selectionListener.onSelectionChanged(tags.get(index));
        }
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public void setOnMapContentVisibilityChangedListener(OnMapContentVisibilityChangedListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibilityListener != null && changedView == this) {
            visibilityListener.onMapContentVisibilityChanged(visibility == VISIBLE);
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(String... selection);
    }

    public interface OnMapContentVisibilityChangedListener {
        default void onMapContentVisibilityChanged(boolean visible) {
        }
    }
}
