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

	default int size() {
		return getCount();
	}

	default int getConnectionCount() {
		return getCount();
	}

	default ConnectionProduct getRequest() {
		return getProduct();
	}

	default JourneyTime getSearchTime() {
		return getRequestTime();
	}

	/** Whether any connection of the result has real-time data. */
	default boolean hasRealtime() {
		for (int i = 0; i < getCount(); i++) {
			Connection connection = getConnection(i);
			if (connection != null && connection.isRealtime()) {
				return true;
			}
		}
		return false;
	}

	/** The change ratings (SOT) the result carries: the trip search's answers hold none. */
	default RatingInfo getRatingInfo() {
		return new RatingInfo();
	}

	/** Whether the result rates its changes, and the rating data. */
	class RatingInfo {
		public boolean hasSotData;
		public Object sotData;
	}

	/** Whether earlier (later) connections can be loaded. */
	boolean hasEarlier();

	boolean hasLater();

	default boolean canScrollEarlier() {
		return hasEarlier();
	}

	default boolean canScrollLater() {
		return hasLater();
	}

	/** Replaces the result's connection that matches the given (updated) one. */
	boolean updateConnection(Connection connection);
}
