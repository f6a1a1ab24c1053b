/*
 * Gives a message count and each Notice by index.
 */
package app.model2;

public interface MessageSource {

	public int getMessageCount();

	public Notice getMessage(int i);
}
