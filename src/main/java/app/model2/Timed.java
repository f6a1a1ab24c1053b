/*
 * Gives start, end, duration and offset as ints.
 */
package app.model2;

public interface Timed {

	public int getStart();

	public int getEnd();

	public int getDuration();

	public int getOffset();
}
