/*
 * A sort order together with the weighted connections sorted by it.
 */
package app.model2;

import de.talnolor.data.TalnolorDataTypes;

public interface SortedSection {

    Iterable<Weighted> getItems();

    TalnolorDataTypes.ConnectionSortType getSortType();
}
