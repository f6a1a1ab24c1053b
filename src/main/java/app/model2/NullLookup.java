/*
 * Implements TypeResolver with fixed empty answers: null for names, formatted values and reference
 * times, 0 for type and index, and a new empty Vector of names on each call.
 */
package app.model2;

import java.util.Vector;

public class NullLookup implements TypeResolver {

	@Override
	public String lookupName(String key) {
		return null;
	}

	@Override
	public int getType(String key) {
		return 0;
	}

	@Override
	public int indexOf(String key) {
		return 0;
	}

	@Override
	public String formatValue(String key, int value) {
		return null;
	}

	@Override
	public JourneyTime getFirstRef(String key, int value) {
		return null;
	}

	@Override
	public JourneyTime getSecondRef(String key, int value) {
		return null;
	}

	@Override
	public Vector<String> getNames() {
		return new Vector<String>(0);
	}
}
