/*
 * Draws a CircleComponent on a GoogleMap. attach builds CircleOptions from the component's fields,
 * adds the circle and stores it on the component, while detach and remove both take it off the map
 * in the same way.
 */
package app.map.overlay;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import de.talnolor.messaging.FcmExecutors;

import app.map2.LineStyle;
import app.map.component2.AngleSource;

public final class CircleMapObject extends MapObjectAdapter {
    public final CircleComponent component2;

    public CircleMapObject(CircleComponent mapObjectComponent) {
        super(mapObjectComponent);
        this.component2 = mapObjectComponent;
    }

    @Override
    public void attach(Context context, GoogleMap map) {
        CircleComponent component = this.component2;
        CircleOptions options = new CircleOptions();
        options.strokeWidth(component.strokeWidth);
        options.zIndex(component.zIndex);
        LineStyle style = component.style;
        // A null style leaves the stroke pattern null; any other style is turned into pattern
        // items.
        options.strokePattern(style != null ? FcmExecutors.toStrokePattern(style) : null);
        // fillColor is applied as the stroke color, and no fill color is set here.
        options.strokeColor(component.fillColor);
        options.center(new LatLng(component.center.getLatitude(), component.center.getLongitude()));
        options.radius(component.radius);
        Circle circle = map.addCircle(options);
        // Each call adds a new Circle and stores it here; detach and remove do not clear this
        // reference.
        component.circle = circle;
    }

    @Override
    public void detach() {
        Circle circle = component2.circle;
        if (circle != null) {
            circle.remove();
        }
    }

    @Override
    public AngleSource getComponent() {
        return component2;
    }

    @Override
    public void remove() {
        Circle circle = component2.circle;
        if (circle != null) {
            circle.remove();
        }
    }

}
