package app.model2;

/**
 * Helper class combining two strings
 */
public class Pair3 {
	/**
	 * Both strings are stored as given, and either may be null.
	 */
	public Pair3(String a, String b) {
		first = a;
		second = b;
	}

	public final String first;
	public final String second;

}
