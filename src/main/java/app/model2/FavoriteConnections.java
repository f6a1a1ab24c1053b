package app.model2;

import de.talnolor.data.TalnolorDataTypes;

import app.search.support.RequestError;
import app.request.connection.ConnectionProduct;

/**
 * Favourite connections with sorting, selection, error and load state.
 */
public interface FavoriteConnections extends MessageSource {

    void setSortType(TalnolorDataTypes.ConnectionSortType sortType);

    /**
     * Favourites are matched by control record id.
     */
    boolean isFavorite(String controlRecordId);

    ConnectionProduct getProduct();

    int getCount();

    String describe(Connection connection);

    RequestError getError();

    boolean isLoaded();

    Connection getSelected();

    Connection getFirstConnection();

    boolean contains(Connection connection);

    JourneyTime getRequestTime();

    boolean hasChanged();

    boolean hasSelection();

    Connection getConnection(final int position);

    LineInfo getLineInfo();
}
