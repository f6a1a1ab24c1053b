package app.input;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.base.ScreenStack;
import app.core.screen.BaseScreen;
import app.input.datetime.DateTimeInput;
import app.input.presenter.InputPresenter;
import app.input.selection.DateTimeSelection;
import app.input.station.StationInputController;
import app.main.input.callback.InputCallback;
import app.model2.JourneyTime;
import app.planner.header.HeaderViewModel;
import app.search.support.ConnectionRequestHolder;
import app.search.support.SearchTriggerCallback;
import app.search.support.board.WellaLinContext;

/**
 * The date and time input of a request form: the date (null for now), departure or arrival, and
 * a trigger that runs when the user changes them. A station board request held by the form gets
 * the time and mode written into it; a date live data given by the form mirrors the date.
 */
public class InputController implements DateTimeInput, DateTimeSelection, StationInputController, InputPresenter {
    public final Context context;
    public final ScreenStack screenStack;
    public final BaseScreen screen;
    public final ConnectionRequestHolder<?> requestHolder;
    public final SearchTriggerCallback searchTriggerCallback;
    public final MutableLiveData<JourneyTime> dateTimeData;
    public final InputCallback callback;
    public final boolean compactLayout;
    public final boolean autoLocate;
    public JourneyTime date;
    public boolean departure = true;
    public boolean departureEnabled = true;
    public boolean arrivalEnabled = true;
    public boolean selectionEnabled = true;
    public boolean enabled = true;
    /** Whether the input takes input, and whether it is shown. */
    public boolean active = true;
    public boolean visible = true;

    public InputController(Builder builder) {
        this.context = builder.context;
        this.screenStack = builder.screenStack;
        this.screen = builder.parentScreen != null ? builder.parentScreen : builder.root != null ? builder.root : builder.listener;
        this.requestHolder = builder.requestContext != null ? builder.requestContext : builder.screen;
        this.searchTriggerCallback = builder.searchTriggerCallback;
        this.dateTimeData = builder.dateTime;
        this.callback = builder.callback;
        this.compactLayout = builder.compactLayout;
        this.autoLocate = builder.autoLocate;
        if (dateTimeData != null) {
            date = dateTimeData.getValue();
        }
    }

    @Override
    public JourneyTime getDate() {
        return date;
    }

    @Override
    public void setDate(JourneyTime date) {
        this.date = date;
        apply();
    }

    /** Writes time and mode into the form's request and date data. */
    public void apply() {
        if (dateTimeData != null) {
            dateTimeData.setValue(date);
        }
        Object request = requestHolder != null ? requestHolder.getValue() : null;
        if (request instanceof WellaLinContext) {
            WellaLinContext board = new WellaLinContext((WellaLinContext) request);
            board.nowRequest = date;
            board.departure = departure;
            board.station = ((WellaLinContext) request).station;
            ((ConnectionRequestHolder<WellaLinContext>) requestHolder).setRequest(board);
        }
    }

    /** Takes time and mode from the form's request again. */
    @Override
    public void refresh() {
        Object request = requestHolder != null ? requestHolder.getValue() : null;
        if (request instanceof WellaLinContext) {
            date = ((WellaLinContext) request).nowRequest;
            departure = ((WellaLinContext) request).departure;
        } else if (dateTimeData != null) {
            date = dateTimeData.getValue();
        }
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
        // A mode the form does not offer is not taken.
        if (departure ? !departureEnabled : !arrivalEnabled) {
            return;
        }
        this.departure = departure;
        apply();
        if (searchTriggerCallback != null) {
            searchTriggerCallback.onTrigger(SearchTriggerCallback.TriggerType.ANY);
        }
    }

    @Override
    public void setActive(boolean departure) {
        setDeparture(departure);
    }

    @Override
    public void detach() {
    }

    /** Back to now in the default mode (departure when offered). */
    public void reset() {
        reset(null);
    }

    @Override
    public void reset(JourneyTime time) {
        this.date = time;
        this.departure = departureEnabled || !arrivalEnabled;
        apply();
    }

    @Override
    public void start() {
        if (searchTriggerCallback != null) {
            searchTriggerCallback.onTrigger(SearchTriggerCallback.TriggerType.ANY);
        }
    }

    /** What the form hands in; the same screen and request come under several names. */
    public static class Builder {
        public final Context context;
        public final ScreenStack screenStack;
        public BaseScreen parentScreen;
        public BaseScreen root;
        public BaseScreen listener;
        public ConnectionRequestHolder<?> screen;
        public ConnectionRequestHolder<?> requestContext;
        public ViewModel lifecycleOwner;
        public HeaderViewModel uiHandler;
        public SearchTriggerCallback searchTriggerCallback;
        public MutableLiveData<JourneyTime> dateTime;
        public InputCallback callback;
        public boolean compactLayout;
        public boolean autoLocate;

        public Builder(Context context, ScreenStack screenStack) {
            this.context = context;
            this.screenStack = screenStack;
        }

        public InputController build() {
            return new InputController(this);
        }

        public InputController create() {
            return build();
        }
    }
}
