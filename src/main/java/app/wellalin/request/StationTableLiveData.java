package app.wellalin.request;

import androidx.lifecycle.LiveData;

import app.search.support.board.WellaLinContext;

/**
 * Values derived for the station board request screen. All but visibleState are computed from the
 * same context LiveData.
 */
public class StationTableLiveData {
    public final LiveData<String> locationName;
    public final LiveData<Boolean> optionsNotEmpty;
    public final LiveData<Boolean> optionsVisible;
    public final LiveData<Boolean> requestNowVisible;
    public final LiveData<String> optionDescription;
    public final LiveData<String> startStationDescription;
    public final s.p.f0<Boolean> visibleState;

    public StationTableLiveData(LiveData<WellaLinContext> liveData, ContextHolder contextHolder) {
        this.optionDescription = s.b.a.i.i_2.M(liveData, new OptionDescriptionFunction(contextHolder));
        this.optionsVisible = s.b.a.i.i_2.M(liveData, new SelectedOptionsVisibleFunction(contextHolder));
        // These functions receive this instance while it is still being built; they only
        // null-check it.
        this.locationName = s.b.a.i.i_2.M(liveData, new LocationNameFunction(this));
        this.startStationDescription = s.b.a.i.i_2.M(liveData, new StartStationDescriptionFunction(this, contextHolder));
        this.requestNowVisible = s.b.a.i.i_2.M(liveData, RequestNowShownFunction.INSTANCE);
        this.optionsNotEmpty = s.b.a.i.i_2.M(liveData, new OptionsNotEmptyFunction(contextHolder));
        // visibleState does not depend on the context. ShowLoadingRunnable sets it.
        this.visibleState = new s.p.f0<>();
    }
}
