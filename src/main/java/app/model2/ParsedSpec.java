/*
 * Parses and prints five-part specs separated by colons, with empty text parts read as null.
 */
package app.model2;

public class ParsedSpec {
	public String first;
	public String second;
	public String third;
	public String fourth;
	public int count = -1;

	public ParsedSpec() {

	}

	/**
	 * Needs at least five parts, and the fifth must be an integer. For example "a::c:d:3" gives
	 * first "a", second null, third "c", fourth "d" and count 3.
	 */
	public static ParsedSpec parse(String spec) {
		String[] parts = spec.split(":");
		ParsedSpec result = new ParsedSpec();
		result.first = parts[0].length() > 0 ? parts[0] : null;
		result.second = parts[1].length() > 0 ? parts[1] : null;
		result.third = parts[2].length() > 0 ? parts[2] : null;
		result.fourth = parts[3].length() > 0 ? parts[3] : null;
		result.count = Integer.parseInt(parts[4]);
		return result;
	}

	@Override
	public String toString() {
		// Writes nulls as empty parts, so "a::c:d:3" parses and prints back unchanged.
		return (first != null ? first : "") + ":" +
				(second != null ? second : "") + ":" +
				(third != null ? third : "") + ":" +
				(fourth != null ? fourth : "") + ":" +
				count;
	}
}
