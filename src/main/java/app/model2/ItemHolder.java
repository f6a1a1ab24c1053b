package app.model2;

/**
 * Pairs one item with a Counted status object.
 */
public interface ItemHolder<T> {

	public abstract Counted getStatus();

	public T getItem();

	/** The key the item is known by. */
	public String getKey();
}
