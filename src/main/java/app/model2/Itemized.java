package app.model2;

import java.util.List;

/**
 * Object that groups other objects
 */

public interface Itemized extends MessageSource {

	/**
	 * The wildcard lets callers read items but not add to the list.
	 */
	List<? extends MessageSource> getItems();
}
