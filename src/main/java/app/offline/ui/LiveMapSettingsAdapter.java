package app.offline.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.Collections;
import java.util.List;

import app.map.hint.LiveMapSettings;
import app.map.hint.MapConfiguration;
import app.map.hint.MapSettings;
import app.map.hint.ZoomValue;
import app.ui.connection.BaseAdapter2;
import app.ui.util.AppUiKt;
import de.talnolor.maps.pojo.QuickSelectionGroup;

/**
 * The rows of the map settings screen: one switch per quick selection group of the mobility map,
 * checked as the map settings hold it. No hint text goes above the list (hintText stays null).
 */
public class LiveMapSettingsAdapter extends BaseAdapter2 {

    public final Context context;
    public final MapSettings settings;
    public final List<QuickSelectionGroup> groups;
    public final CharSequence hintText;

    public LiveMapSettingsAdapter(Context context, MapConfiguration config, MapSettings settings, LiveMapSettings liveMapSettings, ZoomValue zoom) {
        this.context = context;
        this.settings = settings;
        List<QuickSelectionGroup> list = settings != null && settings.mobilityMap != null ? settings.mobilityMap.getQuickSelectionGroup() : null;
        this.groups = list != null ? list : Collections.emptyList();
        this.hintText = null;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public View getView(int index, ViewGroup parent) {
        QuickSelectionGroup group = groups.get(index);
        CheckBox box = new CheckBox(context);
        box.setText(AppUiKt.getStringByName(context, group.getNameKey(), group.getId()));
        box.setChecked(index < settings.groupStates.length && settings.groupStates[index]);
        box.setOnCheckedChangeListener((button, checked) -> {
            if (index < settings.groupStates.length) settings.groupStates[index] = checked;
            settings.notifyChanged("group" + index);
        });
        return box;
    }
}
