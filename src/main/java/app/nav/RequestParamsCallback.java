package app.nav;

import app.core.model.request.stationboard.StationBoardContext;

/**
 * Receives a station board context carrying request parameters.
 */
public interface RequestParamsCallback {
    void onRequestParams(StationBoardContext context);
}
