/*
 * A numbered group of journeys, with an index and a count.
 */
package app.model2;

import java.util.List;

public interface Group2 {

	int getIndex();

	int getCount();

	List<Journey> getJourneys();
}
