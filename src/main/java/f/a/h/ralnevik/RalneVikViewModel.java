/*
 * Holds the display state for the drag-and-drop location area: the live location history, the
 * RalneVik items when list style is on, and the currently selected location. The constructor reads
 * the DRAG_AND_DROP_TMT_STYLE property once to choose between bar and list styles, and each style
 * requires drag and drop to be enabled. It can also start with the current position selected;
 * later picks arrive through onLocationSelected.
 */
package f.a.h.ralnevik;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;

import app.base.AppConfig;
import app.picker.location.LocationListener;
import app.model2.history.HistoryItem;
import app.model2.history.HistoryManager;
import app.ui.util.AppUiKt;

import java.util.List;

public class RalneVikViewModel extends ViewModel implements LocationListener {

    public final LiveData<List<HistoryItem<Location>>> locationsLive;
    public final LiveData<List<RalneVikItem>> ralneVikItems;
    public final MutableLiveData<Location> selectedLocation = new MutableLiveData<>();
    public final boolean barStyle;
    public final boolean showCurrentPos;

    public RalneVikViewModel(Context context) {

        MainConfig.SectionDisplayMode abstractStyle = MainConfig.SectionDisplayMode.BAR;
        String sourceStyle = MainConfig.instance.properties.getString("DRAG_AND_DROP_TMT_STYLE", "BAR");

        MainConfig.SectionDisplayMode style;
        // Matching is exact and case-sensitive: "GONE", "BAR" and "LIST" map to their modes, and
        // anything else, such as "list" or "TABLE", falls back to BAR.
        if (sourceStyle.equals("GONE")) {
            style = MainConfig.SectionDisplayMode.GONE;
        } else if (sourceStyle.equals("BAR")) {
            style = MainConfig.SectionDisplayMode.BAR;
        } else if (sourceStyle.equals("LIST")) {
            style = MainConfig.SectionDisplayMode.LIST;
        } else {
            style = abstractStyle;
        }

        // Even with style BAR, barStyle stays false when drag and drop is disabled; GONE leaves
        // both flags false.
        barStyle = style == MainConfig.SectionDisplayMode.BAR && AppConfig.instance2.isDragAndDropEnabled();
        boolean listStyle = style == MainConfig.SectionDisplayMode.LIST && AppConfig.instance2.isDragAndDropEnabled();

        //Data
        locationsLive = HistoryManager.getLocationHistory().getLiveData();
        // Outside list style, ralneVikItems is a fresh MutableLiveData with no value set, so
        // observers receive nothing rather than an empty list.
        ralneVikItems = listStyle ? RalneVikStore.getInstance().getAllLive() : new MutableLiveData<>();


        showCurrentPos = AppConfig.instance2.getBoolean("DRAG_AND_DROP_SHOW_CURRENT_POS", true);

        // LiveData.setValue must run on the main thread, so this constructor and
        // onLocationSelected have to be called there.
        if (showCurrentPos) {
            selectedLocation.setValue(AppUiKt.getCurrentPositionLocation(context));
        }
    }

    @Override
    public void onLocationSelected(Location location, int type) {
        // The type argument is ignored; any selection simply replaces the current location.
        selectedLocation.setValue(location);
    }

}
