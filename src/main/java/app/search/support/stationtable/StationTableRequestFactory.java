package app.search.support.stationtable;

import androidx.lifecycle.LiveData;

import app.search.support.ConnectionRequestHolder;
import app.search.support.board.WellaLinContext;

/**
 * Holds the station board request that the board form edits, shared by its screens; a cleared
 * request has no location, is for now and shows departures.
 */
public class StationTableRequestFactory extends ConnectionRequestHolder<WellaLinContext> {
    public static final StationTableRequestFactory instance = new StationTableRequestFactory();

    public StationTableRequestFactory() {
        super(createDefault());
    }

    public static WellaLinContext createDefault() {
        return new WellaLinContext(null, null, true);
    }

    public void clear() {
        setRequest(createDefault());
    }

    public LiveData<WellaLinContext> getLiveRequest() {
        return this;
    }
}
