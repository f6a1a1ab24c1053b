/*
 * Placeholder ConnectionView2 holding exactly one entry, the shared StubStop. It has no further
 * pages, no filter, no error and no request time, and messages come from StubMessages.
 */
package app.stubs;

import app.model2.ConnectionView2;
import app.model2.JourneyTime;
import app.model2.Leg;
import app.search.support.RequestError;
import app.core.model2.search.board.StationBoardContext;

public class StubStationList extends StubMessages implements ConnectionView2 {
    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public JourneyTime getRequestTime() {
        return null;
    }

    @Override
    public boolean isFiltered() {
        return false;
    }

    @Override
    public RequestError getError() {
        return null;
    }

    @Override
    public StationBoardContext getBoardContext() {
        return null;
    }

    @Override
    public int size() {
        return 1;
    }

    /**
     * Returns the shared StubStop for any index, not only 0, so out-of-range indices do not throw.
     */
    @Override
    public Leg get(int i) {
        return StubRegistry.stop;
    }
}
