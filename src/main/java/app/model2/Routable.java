package app.model2;

import app.rss.callback.Callback;
import app.net.ExecutorVisitor;

/**
 * Model object that provides a routable geographic path
 */

public interface Routable {
	/**
	 * Path can be set from outside and read back through getPath.
	 */
	void loadDetails(ExecutorVisitor executor, Callback callback);

	/** Whether the path is there. */
	default boolean isConnected() {
		return getPath() != null;
	}

	void setPath(RoutePath path);

	RoutePath getPath();
}
