package app.favorites;

/** Told before a list entry's favourite state is toggled. */
public interface FavoriteListener {
    void onFavoriteToggle();
}
