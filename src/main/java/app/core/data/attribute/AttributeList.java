package app.core.data.attribute;

import java.util.ArrayList;
import java.util.List;

import app.model2.ItemHolder;
import app.model2.ItemList;

/** The attributes of a stop or journey, in order. */
public class AttributeList<T> implements ItemList<T> {
    public final List<AttributeItem<T>> items = new ArrayList<>();

    @Override
    public ItemHolder<T> get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
