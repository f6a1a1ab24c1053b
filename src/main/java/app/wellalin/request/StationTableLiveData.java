/*
 * Derives the board screen's display state from one LiveData of WellaLinContext. Every field
 * except visibleState is a Transformations.map of that source through one of the mapping
 * functions. Transformations.map recomputes only while the derived LiveData is observed, so an
 * unobserved field does not run its function. visibleState is independent and is set by
 * ShowLoadingRunnable.
 */
package app.wellalin.request;

import androidx.lifecycle.Transformations;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

import app.search.support.board.WellaLinContext;

public class StationTableLiveData {
    public final LiveData<String> locationName;
    public final LiveData<Boolean> optionsNotEmpty;
    public final LiveData<Boolean> optionsVisible;
    public final LiveData<Boolean> requestNowVisible;
    public final LiveData<String> optionDescription;
    public final LiveData<String> startStationDescription;
    public final MutableLiveData<Boolean> visibleState;

    public StationTableLiveData(LiveData<WellaLinContext> liveData, ContextHolder contextHolder) {
        this.optionDescription = Transformations.map(liveData, new OptionDescriptionFunction(contextHolder));
        this.optionsVisible = Transformations.map(liveData, new SelectedOptionsVisibleFunction(contextHolder));
        // The functions given this only check it for null and read none of its fields, so
        // construction not yet being finished does not affect them.
        this.locationName = Transformations.map(liveData, new LocationNameFunction(this));
        this.startStationDescription = Transformations.map(liveData, new StartStationDescriptionFunction(this, contextHolder));
        this.requestNowVisible = Transformations.map(liveData, RequestNowShownFunction.INSTANCE);
        this.optionsNotEmpty = Transformations.map(liveData, new OptionsNotEmptyFunction(contextHolder));
        this.visibleState = new MutableLiveData<>();
    }
}
