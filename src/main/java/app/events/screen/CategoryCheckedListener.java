/*
 * Reacts to a category radio button being checked in the events filter bar. It reads the button's
 * label and group-id tag, shows the label on the overview screen's filter button and stores the id
 * on the filter bar. When a stop catalog is loaded, it also narrows the catalog to that group and
 * refreshes the list and map. The bar's callback and its filter listener are cast to
 * EventsOverviewScreen and its FilterChangeListener, so any other implementation would throw
 * ClassCastException here.
 */
package app.events.screen;

import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.events.EventFilterBar;

import java.util.Objects;

public final class CategoryCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final EventFilterBar filterBar;

    public CategoryCheckedListener(EventFilterBar filterBar) {
        this.filterBar = filterBar;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        EventFilterBar eventFilterBar = this.filterBar;
        Objects.requireNonNull(eventFilterBar);
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(i);
        // The group id travels as a view tag under R.id.tag_event_group_id; a button without that
        // tag yields a null id, which is stored and passed to the catalog's select call unchanged.
        Object tag = radioButton.getTag(R.id.tag_event_group_id);
        EventFilterBar.Callback callback = eventFilterBar.callback;
        String groupName = radioButton.getText().toString();
        EventsOverviewScreen eventsOverviewScreen = (EventsOverviewScreen) callback;
        Button button = eventsOverviewScreen.filterButton;
        // The filter button may not exist yet, so its label and accessibility description are set
        // only when it is present.
        if (button != null) {
            button.setText(groupName);
            eventsOverviewScreen.filterButton.setContentDescription(eventsOverviewScreen.getContext().getString(R.string.haf_descr_events_filter, groupName));
        }
        String groupId = tag == null ? null : tag.toString();
        eventFilterBar.selectedGroupId = groupId;
        EventFilterBar.OnFilterChangedListener listener = eventFilterBar.onFilterChangedListener;
        if (listener != null) {
            EventsOverviewScreen.FilterChangeListener filterChangeListener = (EventsOverviewScreen.FilterChangeListener) listener;
            // Without a loaded catalog the new id is still stored on the bar, but nothing is
            // tracked or refreshed.
            if (filterChangeListener.screen.stopCatalog != null) {
                Webbug.trackEvent("events-category-selected");
                filterChangeListener.screen.stopCatalog.select(groupId);
                EventsOverviewScreen eventsOverviewScreen2 = filterChangeListener.screen;
                // select must run before getAllStops so the adapter receives the already filtered
                // events. The empty text switches to the restriction message because an empty
                // result now comes from the filter, and notifyDataSetChanged redraws with both
                // changes.
                eventsOverviewScreen2.eventsAdapter.events = eventsOverviewScreen2.stopCatalog.getAllStops();
                EventsOverviewScreen eventsOverviewScreen3 = filterChangeListener.screen;
                eventsOverviewScreen3.eventsAdapter.setEmptyText(eventsOverviewScreen3.requireContext().getString(R.string.haf_no_event_found_due_to_restrictions));
                filterChangeListener.screen.eventsAdapter.notifyDataSetChanged();
                filterChangeListener.screen.updateMapEvents(false, true);
            }
        }
    }
}
