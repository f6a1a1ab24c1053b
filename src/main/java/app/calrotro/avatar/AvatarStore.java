/*
 * Groups what avatar persistence needs: a key-value store, a bitmap store and the catalog whose
 * context resolves resources.
 */
package app.calrotro.avatar;

import app.ui.util.AppUiKt;
import app.storage.BitmapStore;
import app.storage.KeyValueStore;

public class AvatarStore {
    public final AvatarCatalog context;
    public final BitmapStore cache;
    public final KeyValueStore log;

    public AvatarStore(AvatarCatalog context) {
        this.log = AppUiKt.getStorage("AvatarStore");
        // The bitmap store is built on the catalog's context.
        this.cache = new BitmapStore(context.context);
        this.context = context;
    }
}
