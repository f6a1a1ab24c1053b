package app.push.items;

/**
 * Interface for a factory to produce new instances of subclasses of {@link SubscriptionItem} based on given input.
 *
 */
public interface ItemFactory<T> {

    /**
     * Called for every input on each PushGroup.updateItems, and the result is displayed.
     */
    SubscriptionItem<T> create(T input);
}
