package app.core.ui;

/**
 * The favourites shown together: saved locations and saved trips.
 */
public class FavoritesRepository {
    public final FavoriteLocationsSource locations;
    public final FavoriteConnectionsSource connections;

    public FavoritesRepository(FavoriteLocationsSource locations, FavoriteConnectionsSource connections) {
        this.locations = locations;
        this.connections = connections;
    }
}
