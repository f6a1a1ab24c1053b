package app.model2;

import app.rss.callback.Callback;
import app.core.model2.callback.TreeCallback;
import app.net.ExecutorVisitor;

import de.talnolor.data.TalnolorDataTypes;

import java.util.List;

/**
 * Product with ident, direction, group, route set and notices.
 */
public interface Journey extends Product {

	/**
	 * Products load through the executor and report to callback.
	 */
	void loadProducts(ExecutorVisitor executor, Callback callback);

	Ident getIdent();

	String getDirection();

	Group2 getGroup();

	RouteProduct getFirstProduct();

	RouteProduct getLastProduct();

	String getFooter();

	String getSubtitle();

	RouteSet getRouteSet();

	List<String> getNotices();

	TalnolorDataTypes.ProblemState getProblemState();

	boolean isAccessible();

	boolean isFavorite();

	boolean isCancelled();

	/**
	 * Tree expansion is reported through the given TreeCallback.
	 */
	void loadTree(ExecutorVisitor executor, TreeCallback treeExpansionCallback);
}
