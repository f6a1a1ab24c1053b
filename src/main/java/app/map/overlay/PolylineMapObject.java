/*
 * Adds a PolylineComponent's lines to a GoogleMap and takes them off again. attach creates the
 * primary polyline when the component has none, then creates the secondary when the component was
 * built with one but currently lacks it, both from the component's cached values. remove and
 * detach delete both lines and null the references, so a later attach draws them again.
 */
package app.map.overlay;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import app.map2.LineStyle;
import app.map.component2.AngleSource;

import java.util.List;

public final class PolylineMapObject extends MapObjectAdapter {
    public final PolylineComponent component3;

    public PolylineMapObject(PolylineComponent mapObjectComponent) {
        super(mapObjectComponent);
        this.component3 = mapObjectComponent;
    }

    @Override
    public void remove() {
        PolylineComponent component = this.component3;
        Polyline primary = component.primary;
        if (primary != null) {
            primary.remove();
        }
        Polyline secondary = component.secondary;
        if (secondary != null) {
            secondary.remove();
        }
        // Nulling both references is what lets attach recreate the lines; hasSecondary stays true,
        // so the secondary comes back as well.
        component.primary = null;
        component.secondary = null;
    }

    @Override
    public void attach(Context context, GoogleMap map) {
        PolylineComponent component = this.component3;
        // Skipping a present primary keeps a second attach call from drawing a duplicate line.
        if (component.primary == null) {
            PolylineOptions options = new PolylineOptions();
            Polyline primary = component.primary;
            int color;
            if (primary == null) {
                color = component.color;
            } else {
                color = primary.getColor();
            }
            options.color(color);
            // Each line gets its own fresh LatLng list from getLatLngs.
            options.addAll(component.getLatLngs());
            Polyline widthSource = component.primary;
            // The cached width in primaryAlpha is used when there is no live primary.
            options.width(widthSource == null ? component.primaryAlpha : widthSource.getWidth());
            // With no primary yet, getAngle and isVisible fall back to the cached startWidth and
            // visible flag.
            options.zIndex(component.getAngle());
            options.visible(component.isVisible());
            Polyline patternSource = component.primary;
            LineStyle style;
            if (patternSource == null) {
                style = component.style;
            } else {
                List<PatternItem> pattern = patternSource.getPattern();
                // derive the line style from the pattern on the map
                style = LineStyle.SOLID_STROKED;
                if (pattern != null) {
                    if (pattern.size() == 2 && pattern.get(0) instanceof Dot && pattern.get(1) instanceof Gap) {
                        style = LineStyle.DOTTED_STROKED;
                    } else if (pattern.size() == 2 && pattern.get(0) instanceof Dash && pattern.get(1) instanceof Gap) {
                        style = LineStyle.DASHED_STROKED;
                    }
                }
            }
            // A null style yields a null pattern.
            options.pattern(PolylineComponent.toPatternItems(style));
            component.primary = map.addPolyline(options);
        }
        // hasSecondary records whether a secondary line was passed at construction, so a component
        // built without one never gets one.
        if (component.secondary == null && component.hasSecondary) {
            PolylineOptions options = new PolylineOptions();
            Polyline secondary = component.secondary;
            int color;
            if (secondary == null) {
                // The secondary line's color is taken from the component's zIndex field.
                color = component.zIndex;
            } else {
                color = secondary.getColor();
            }
            options.color(color);
            options.addAll(component.getLatLngs());
            Polyline widthSource = component.secondary;
            options.width(widthSource == null ? component.secondaryAlpha : widthSource.getWidth());
            Polyline angleSource = component.secondary;
            // With no live secondary, the zIndex comes from the cached endWidth.
            options.zIndex(angleSource == null ? component.endWidth : angleSource.getZIndex());
            // The secondary follows the primary's visibility, read from the primary added just
            // above when it exists.
            options.visible(component.isVisible());
            // No pattern is set, so the secondary uses the default pattern.
            component.secondary = map.addPolyline(options);
        }
    }

    @Override
    public void detach() {
        // Same steps as remove.
        PolylineComponent component = this.component3;
        Polyline primary = component.primary;
        if (primary != null) {
            primary.remove();
        }
        Polyline secondary = component.secondary;
        if (secondary != null) {
            secondary.remove();
        }
        component.primary = null;
        component.secondary = null;
    }

    @Override
    public AngleSource getComponent() {
        return component3;
    }

}
