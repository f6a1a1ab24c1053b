/*
 * Renders each MapState it observes as text in a TextView: the configured name, the center, then
 * zoom, bearing and tilt on one tab-separated line, and finally the bounds points joined by
 * commas. The whole text is replaced on every change, so the view shows only the latest state.
 */
package app.map.input;

import androidx.lifecycle.Observer;
import android.widget.TextView;

import app.map.state.MapState;
import app.ui.util.AppUiKt;
import de.talnolor.data.GeoPoint;

public final class DebugMapEventObserver<T> implements Observer {
    public final TextView infoView;
    public final String configName;

    public DebugMapEventObserver(TextView infoView, String configName) {
        this.infoView = infoView;
        this.configName = configName;
    }

    @Override
    public void onChanged(Object obj) {
        MapState state = (MapState) obj;
        TextView textView = infoView;
        StringBuilder sb = new StringBuilder();
        sb.append("ConfigName= ").append(configName).append('\n');
        sb.append("Center= ").append(state.getCenter()).append('\n');
        sb.append("Zoom= ").append(state.getZoom()).append('\t');
        sb.append("Bearing= ").append(state.getBearing()).append('\t');
        sb.append("Tilt= ").append(state.getTilt()).append('\n');
        StringBuilder bounds = new StringBuilder();
        int count = 0;
        for (GeoPoint point : state.getBounds()) {
            // The pre-increment puts a separator before every point except the first, so points A,
            // B, C become "A, B, C".
            if (++count > 1) {
                bounds.append(", ");
            }
            bounds.append(point);
        }
        sb.append("Bounds= ").append(bounds.toString());
        textView.setText(sb.toString());
    }
}
