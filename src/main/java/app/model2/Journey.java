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

	default RouteProduct getProduct() {
		return getFirstProduct();
	}

	default String getTrainNumber() {
		return getNumber();
	}

	/** The journey's destination in its direction of travel. */
	default String getForwardName() {
		return getDirection();
	}

	/** Where the journey comes from: the first stop of its route, when known. */
	default String getBackwardName() {
		RouteSet route = getRouteSet();
		return route != null && route.getCount() > 0 && route.getStop(0).getLocation() != null
				? route.getStop(0).getLocation().getName() : null;
	}

	/** The journey, once it can be told apart (its ident, which keys its map marker); null before. */
	default Journey getJourneyDetails() {
		return getIdent() != null ? this : null;
	}

	default String getDirectionText() {
		return getDirection();
	}

	default String getShortDirectionText() {
		return getDirection();
	}

	/** The journey's date: the time of its route. */
	default JourneyTime getDate() {
		return getRouteSet() != null ? getRouteSet().getTime() : null;
	}

	/** The stop the journey is seen at: the first of its route. */
	default Stop2 getStop() {
		RouteSet route = getRouteSet();
		return route != null && route.getCount() > 0 ? route.getStop(0) : null;
	}
}
