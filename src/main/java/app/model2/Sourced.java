/*
 * Gives the Product returned as an object's provider.
 */
package app.model2;

public interface Sourced {

	public Product getProvider();
}
