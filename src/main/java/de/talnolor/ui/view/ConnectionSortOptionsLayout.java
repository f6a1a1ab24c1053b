package de.talnolor.ui.view;

// The sort options of the connection overview: the sort modes a connection group offers, one of them selected.

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Locale;

import app.planner.SortModeProvider;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;

public class ConnectionSortOptionsLayout extends LinearLayout {

    /** The sort modes shown now, or null without a group. */
    public SortOption option;
    /** Told when the user picks a sort mode. */
    public SortOption.SortListener sortListener;

    public ConnectionSortOptionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One button per sort mode of the group, the selected one marked; hidden when the group offers no choice. */
    public void setConfig(ConnectionGroupConfiguration group) {
        removeAllViews();
        int selected = option != null ? option.selected : 0;
        option = group != null ? new SortOption(group) : null;
        setVisibility(option != null && option.options.size() > 1 ? VISIBLE : GONE);
        if (option == null) {
            return;
        }
        option.selected = selected < option.options.size() ? selected : 0;
        for (int i = 0; i < option.options.size(); i++) {
            int index = i;
            Button button = new Button(getContext());
            button.setText(option.options.get(i).getType().name().replace('_', ' ').toLowerCase(Locale.ROOT));
            button.setSelected(i == option.selected);
            button.setOnClickListener(v -> {
                option.selected = index;
                for (int j = 0; j < getChildCount(); j++) {
                    getChildAt(j).setSelected(j == index);
                }
                if (sortListener != null) {
                    sortListener.onSortModeSelected(option.getSelectedOption());
                }
            });
            addView(button);
        }
    }

    /** The sort modes of one group and the one the user selected (the first until then). */
    public static class SortOption {
        /** Told about the sort option of the overview. */
        public interface SortListener {
            void onSortModeSelected(ConnectionSortMode mode);
        }

        public final List<ConnectionSortMode> options;
        public int selected;

        public SortOption(ConnectionGroupConfiguration group) {
            this.options = new SortModeProvider(group).getSortModes();
        }

        public ConnectionSortMode getSelectedOption() {
            return selected >= 0 && selected < options.size() ? options.get(selected) : null;
        }
    }

    /** The sort options of the group the overview shows. */
    public static class OptionsAdapter extends SortOption {
        public final Context context;

        public OptionsAdapter(Context context, ConnectionGroupConfiguration group) {
            super(group);
            this.context = context;
        }
    }
}
