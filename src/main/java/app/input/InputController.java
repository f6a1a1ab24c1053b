package app.input;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.base.ScreenStack;
import app.core.screen.BaseScreen;
import app.input.datetime.DateTimeInput;
import app.input.selection.DateTimeSelection;
import app.model2.JourneyTime;
import app.planner.header.HeaderViewModel;
import app.search.support.SearchTriggerCallback;

/**
 * The date and time input of a request form: the date (null for now), departure or arrival, and
 * a trigger that runs when the user changes them.
 */
public class InputController implements DateTimeInput, DateTimeSelection {
    public final Context context;
    public final ScreenStack screenStack;
    public final SearchTriggerCallback searchTriggerCallback;
    public JourneyTime date;
    public boolean departure = true;
    public boolean selectionEnabled = true;
    public boolean enabled = true;

    public InputController(Builder builder) {
        this.context = builder.context;
        this.screenStack = builder.screenStack;
        this.searchTriggerCallback = builder.searchTriggerCallback;
    }

    @Override
    public JourneyTime getDate() {
        return date;
    }

    @Override
    public void setDate(JourneyTime date) {
        this.date = date;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void release() {
    }

    @Override
    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;
    }

    @Override
    public void setDeparture(boolean departure) {
        this.departure = departure;
        if (searchTriggerCallback != null) {
            searchTriggerCallback.onTrigger(SearchTriggerCallback.TriggerType.ANY);
        }
    }

    @Override
    public void detach() {
    }

    public static class Builder {
        public final Context context;
        public final ScreenStack screenStack;
        public BaseScreen parentScreen;
        public LifecycleOwner lifecycleOwner;
        public HeaderViewModel uiHandler;
        public SearchTriggerCallback searchTriggerCallback;
        public boolean compactLayout;

        public Builder(Context context, ScreenStack screenStack) {
            this.context = context;
            this.screenStack = screenStack;
        }

        public InputController create() {
            return new InputController(this);
        }
    }
}
