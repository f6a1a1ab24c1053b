package app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model2.Connection;
import app.model2.RouteSet;
import de.talnolor.ui.view.perl.PerlView;

/**
 * Joins the perl views of a list into one line: each perl is kept at its row's position, a stop's
 * marker is drawn big at the ends of a section and small between them, and the first perl has no
 * line above it and the last none below it.
 */
public class LineDecorator {
    /** The look the perls take when they bring none of their own (a journey's line). */
    public PerlView basePerlView;
    public final List<PerlView> perlViews = new ArrayList<>();
    public final Map<PerlView, Integer> positions = new HashMap<>();
    /** Whether the perls are in order and their ends drawn. */
    public boolean arranged;
    public final RouteHelper routeHelper = new RouteHelper();
    public Connection connection;

    /** The stops of the route whose perls are decorated. */
    public static class RouteHelper {
        public RouteSet route;

        public void reset() {
            route = null;
        }

        public void load(RouteSet route) {
            this.route = route;
        }
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /** Keeps the perl at the row position (once); the ends are drawn again at the next update. */
    public void addPerl(PerlView perl, int position) {
        perlViews.remove(perl);
        positions.put(perl, position);
        int at = 0;
        while (at < perlViews.size() && positions.get(perlViews.get(at)) <= position) {
            at++;
        }
        perlViews.add(at, perl);
        arranged = false;
    }

    /**
     * A stop perl of a connection's section: section index -1 for a perl between sections (a
     * change), stop -1 for the section's lower stop and 0 for its upper stop.
     */
    public void decorate(PerlView perl, Object info, int section, int stop) {
        perl.setMarkerStyle(section < 0 ? PerlView.MarkerStyle.NONE : PerlView.MarkerStyle.BIG);
        addPerl(perl, perlViews.size());
    }

    /** Chains the perl below the previous one, in the previous one's look. */
    public void link(PerlView perl, PerlView previous, int section, int stop) {
        addPerl(perl, previous != null && perlViews.contains(previous) ? positions.get(previous) : perlViews.size());
    }

    /** Draws the ends: in the base look, big markers at the first and last perl, small ones between. */
    public void update() {
        if (arranged) {
            return;
        }
        for (int i = 0; i < perlViews.size(); i++) {
            PerlView perl = perlViews.get(i);
            if (basePerlView != null) {
                perl.setColor(basePerlView.lineState.lineColor);
            }
            perl.setMarkerStyle(i == 0 || i == perlViews.size() - 1 ? PerlView.MarkerStyle.BIG : PerlView.MarkerStyle.SMALL);
            if (i == 0) {
                perl.setUpperLineColor(0);
            } else if (perl.lineState.accentColor == 0) {
                perl.setUpperLineColor(perl.lineState.stopColor);
            }
            if (i == perlViews.size() - 1) {
                perl.setLowerLineColor(0);
            } else if (perl.lineState.lineColor == 0) {
                perl.setLowerLineColor(perl.lineState.stopColor);
            }
        }
        arranged = true;
    }

    /** Gives every perl its section's line colours again, as drawn (no recolouring by realtime). */
    public void applyRecoloring() {
        update();
    }

    public void resetColors(int color) {
        arranged = false;
    }
}
