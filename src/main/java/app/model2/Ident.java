/*
 * Base for references that hash and compare by their key plus an optional time. Subclasses give
 * the type and key, and may override getTime and getStop.
 */
package app.model2;

/**
 * Hashable reference with an optional time
 */

public abstract class Ident {

	public abstract IdentType getType();

	public abstract String getKey();

	@Override
	public String toString() {
		return getKey();
	}

	/**
	 * Combines the key's hash with the time's day count, for example null key and null time give
	 * 0. It is final so it stays paired with equals.
	 */
	@Override
	public final int hashCode() {
		final String key = getKey();
		int result = key != null ? key.hashCode() : 0;
		final JourneyTime time = getTime();
		result = 31 * result + (time != null ? time.getDayCount() : 0);
		return result;
	}

	/**
	 * Objects of different runtime classes are never equal, even with the same key and time. Null
	 * keys or times match only null.
	 */
	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final Ident ident = (Ident) o;

		final String key = getKey();
		final String otherKey = ident.getKey();

		if (key != null ? !key.equals(otherKey) : otherKey != null) {
			return false;
		}

		final JourneyTime time = getTime();
		final JourneyTime otherTime = ident.getTime();

		return time != null ? time.equals(otherTime) : otherTime == null;
	}

	public Stop2 getStop() {
		return null;
	}

	public JourneyTime getTime() {
		return null;
	}

	public enum IdentType {
		HCI,
		KERNEL,
		UNKNOWN
	}

	public String getId() {
		return getKey();
	}
}
