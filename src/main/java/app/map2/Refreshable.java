package app.map2;

/**
 * Implemented by objects that react to a refresh request.
 */
public interface Refreshable {
  void onRefresh();
}
