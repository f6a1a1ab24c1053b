package app.ralnevik.ui;

/**
 * Holds the list fragment so that item click listeners can reach their owning screen through the
 * binder callback.
 */
public final class ListOwnerBinding implements RalneVikListFragment.ItemBinder.Callback {
    public final RalneVikListFragment owner;

    /**
     * converts the constructor args into attributes.
     *
     * @param owner provides the callback behaviour
     */
    public ListOwnerBinding(final RalneVikListFragment owner) {
        this.owner = owner;
    }
}
