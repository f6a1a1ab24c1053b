/*
 * Kotlin function object that hands each selected integer to MapSettings.setLayerSelection and
 * returns Unit.
 */
package app.offline.ui;

import android.content.res.Resources;

import de.talnolor.maps.pojo.SettingsLayer;

import app.map.hint.MapSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ZoomSliderAction extends Lambda<Unit> implements Function1<Integer, Unit> {

    public final MapSettings target;

    @Override
    // kotlin.jvm.functions.Function1
    public Unit invoke(Integer num) {
        // Null input or a null target is ignored; otherwise the value is passed on unchanged as
        // the layer selection.
        if (num != null) {
            int intValue = num.intValue();
            MapSettings mapSettings = this.target;
            if (mapSettings != null) {
                mapSettings.setLayerSelection(intValue);
            }
        }
        return Unit.INSTANCE;
    }

    public ZoomSliderAction(MapSettings mapSettings, SettingsLayer settingsLayer, Resources resources) {
        // The argument to Lambda's constructor is the function arity, 1 to match the single
        // parameter of Function1.
        super(1);
        this.target = mapSettings;
    }
}
