/*
 * Supplies an expand view with the parts of one section's row. The header is a single product line
 * view, built once in the constructor and handed out again on every call. The content is one
 * inflated stop row for each intermediate stop of a trip section. There is no footer. Because the
 * header view is reused, it is detached from its previous container before it is returned.
 */
package app.ui.connection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.util.LineStyleHelper;
import app.menu.messages.MessageMappingLoader;
import app.model2.Connection;
import app.model2.Stop2;
import app.model2.Trip2;
import app.model2.TripSegment;
import app.util.LineDecorator;
import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.StopLineView;

/**
 * The parts of a section's expandable row in the details: its product line as the header, and
 * the stops the trip passes between its first and last stop as the content.
 */
public class LineSectionHolder implements ExpandView.ContentProvider {
    public final ComponentActivity activity;
    public final Connection connection;
    public final int index;
    public final TripSegment section;
    public final LineDecorator lineDecorator;
    public final ProductLineView.SectionInfo info;
    public final ProductLineView productLine;

    public LineSectionHolder(ComponentActivity activity, Connection connection, int index, LineDecorator lineDecorator, ProductLineView.SectionInfo info) {
        this.activity = activity;
        this.connection = connection;
        this.index = index;
        this.section = connection.getSection(index);
        this.lineDecorator = lineDecorator;
        this.info = info;
        // Created only once here, so createHeader returns this same instance every time.
        productLine = new ProductLineView(activity, null);
        productLine.setSection(section, connection);
    }

    @Override
    public ViewGroup createHeader(ViewGroup parent) {
        // A view can have only one parent, and adding one that still has a parent throws
        // IllegalStateException, so it is removed from its old container first.
        if (productLine.getParent() != null) {
            ((ViewGroup) productLine.getParent()).removeView(productLine);
        }
        return productLine;
    }

    @Override
    public List<View> createContent(ViewGroup parent) {
        List<View> rows = new ArrayList<>();
        // A section that is not a trip yields an empty list, so it has no stop rows.
        if (!(section instanceof Trip2)) {
            return rows;
        }
        Trip2 trip = (Trip2) section;
        MessageMappingLoader mapping = MessageMappingLoader.getInstance(activity);
        LineStyleHelper style = LineStyleHelper.forSection(activity, section);
        // Skips the first and last stops. A trip of 5 stops gives rows for indexes 1 to 3, and a
        // trip of 2 or fewer stops gives none.
        for (int i = 1; i < trip.getStopCount() - 1; i++) {
            Stop2 stop = trip.getStop(i);
            // With the config flag on, a stop whose arrival and departure are both negative is
            // left out. The index i still counts it, so the later rows keep their trip positions
            // for colours and decoration.
            if (MainConfig.instance.isHideStopsWithNoTimes() && stop.getArrivalTime() < 0 && stop.getDepartureTime() < 0) {
                continue;
            }
            StopLineView view = (StopLineView) LayoutInflater.from(activity).inflate(de.talnolor.android.R.layout.haf_view_journey_stopover, parent, false);
            view.setStop(stop, style, true, true, true, null, trip.isCancelled(), false,
                    new LocationItem<>(activity, mapping.containers.get("ConnectionDetailsLocation"), stop, false), null,
                    new LocationInfoText<>(activity, mapping.containers.get("ConnectionDetailsLocationInfo"), stop));
            view.setPerlViewMessageColors(i, trip, stop);
            view.setTag(stop);
            rows.add(view);
            // The decorator receives both the section index and the stop's trip index for this
            // row's line piece.
            lineDecorator.decorate(view.perlView, info, index, i);
        }
        return rows;
    }

    @Override
    public List<View> createFooter(ViewGroup parent) {
        // Returns null, not an empty list.
        return null;
    }
}
