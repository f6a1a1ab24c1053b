package app.core.home;

/**
 * One module of the home screen: its kind, title, id (used for its view and tracking) and
 * whether it is shown.
 */
public class HomeModule {
    /** The kinds of module, by the names HOME_MODULE lists. */
    public enum Type {
        RALNEVIK, MAP, CUSTOMER_LINK, NEARBY_DEPARTURES, FAVORITE_CONNECTIONS, CONNECTION_REQUEST,
        PLANNED_CONNECTIONS, ONE_FIELD_SEARCH, SIMPLE_SEARCH, TICKETLINK_LIST, RALNEVIK_RESULT,
        ACTIVE_CONNECTION, SHORTCUTS, RSS_TABS, RSS, RSS_1, RSS_2, RSS_3, POIS_NEARBY, EOS_TICKETS
    }

    public final Type type;
    public final String title;
    public final String id;
    public boolean enabled;

    public HomeModule(Type type, String title, String id, boolean enabled) {
        this.type = type;
        this.title = title;
        this.id = id;
        this.enabled = enabled;
    }
}
