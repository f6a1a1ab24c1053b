package app.model2;

/**
 * Read-only accessors for a route attribute's code, count, tags and title.
 */
public interface RouteInfo {
    String getCode();
    int getCount();
    String[] getTags();
    String getTitle();

	/** How important the attribute is; lower is more important, -1 for none. */
	int getPriority();
}
