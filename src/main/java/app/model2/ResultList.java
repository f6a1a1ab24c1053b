/*
 * Holds a replaceable Vector of StopPass items and reports whether it is empty.
 */
package app.model2;

import java.util.Vector;

public interface ResultList {

    public boolean isEmpty();

    public Vector<StopPass> getStops();

    public void setStops(Vector<StopPass> stops);
}
