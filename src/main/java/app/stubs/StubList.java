/*
 * Empty ItemList: size is always 0, and get returns null for any index.
 */
package app.stubs;

import app.model2.ItemHolder;
import app.model2.ItemList;

public class StubList implements ItemList {
    @Override
    public ItemHolder get(int i) {
        return null;
    }

    @Override
    public int size() {
        return 0;
    }
}
