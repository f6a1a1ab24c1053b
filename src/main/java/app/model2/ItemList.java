/*
 * Gives indexed access to ItemHolder wrappers and their count.
 */
package app.model2;

public interface ItemList<T> {

	public abstract ItemHolder<T> get(int index);

	public int size();
}
