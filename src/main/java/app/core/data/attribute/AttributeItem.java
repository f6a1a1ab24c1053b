package app.core.data.attribute;

import app.model2.Counted;
import app.model2.ItemHolder;
import app.model2.RouteInfo;

/** One attribute in an attribute list; it has no status of its own. */
public class AttributeItem<T> implements ItemHolder<T> {
    public final T item;

    public AttributeItem(T item) {
        this.item = item;
    }

    @Override
    public Counted getStatus() {
        return null;
    }

    @Override
    public T getItem() {
        return item;
    }

    @Override
    public String getKey() {
        return item instanceof RouteInfo ? ((RouteInfo) item).getCode() : String.valueOf(item);
    }
}
