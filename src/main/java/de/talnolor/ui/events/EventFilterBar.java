package de.talnolor.ui.events;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.talnolor.common.R;

import app.events.screen.CategoryCheckedListener;
import app.events.screen.FilterBarClickListener;

import java.util.Collection;

/**
 * The events' category filter: one choice "all" and one a category; the choice goes to the
 * filter listener, the close button to the callback (the screen that shows the bar).
 */
public class EventFilterBar extends LinearLayout {

    /** The screen that shows the bar. */
    public interface Callback {
    }

    public interface OnFilterChangedListener {
    }

    public Callback callback;
    public OnFilterChangedListener onFilterChangedListener;
    /** The chosen category, null for all. */
    public String selectedGroupId;
    public final RadioGroup groups;

    public EventFilterBar(Context context) {
        this(context, null);
    }

    public EventFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        groups = new RadioGroup(context);
        addView(groups);
        Button close = new Button(context);
        close.setText(R.string.haf_events_filter_close);
        close.setOnClickListener(new FilterBarClickListener(this));
        addView(close);
        setGroups(null);
    }

    /** Offers "all" and the given categories; the choice made before stays if still offered. */
    public void setGroups(Collection<String> groupIds) {
        groups.setOnCheckedChangeListener(null);
        groups.removeAllViews();
        RadioButton all = new RadioButton(getContext());
        all.setId(generateViewId());
        all.setText(R.string.haf_events_filter_all);
        groups.addView(all);
        int checked = all.getId();
        if (groupIds != null) {
            for (String groupId : groupIds) {
                RadioButton button = new RadioButton(getContext());
                button.setId(generateViewId());
                button.setText(groupId);
                button.setTag(R.id.tag_event_group_id, groupId);
                groups.addView(button);
                if (groupId.equals(selectedGroupId)) {
                    checked = button.getId();
                }
            }
        }
        groups.check(checked);
        groups.setOnCheckedChangeListener(new CategoryCheckedListener(this));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        this.onFilterChangedListener = listener;
    }
}
