/*
 * Runnable that delivers one update's two overlay sets: it calls the first callback with the first
 * map's values, then the second callback with the second map's values.
 */
package f.a.i.mapoverlay;

import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ItemsNotifier implements Runnable {

    public final Function1 onAdded;
    public final Map added;
    public final Function1 onRemoved;
    public final Map removed;

    public ItemsNotifier(Function1 onAdded, Map added, Function1 onRemoved, Map removed) {
        this.onAdded = onAdded;
        this.added = added;
        this.onRemoved = onRemoved;
        this.removed = removed;
    }


    @Override
    public void run() {
        // As ItemsUpdateTask builds it, this first call reports overlays whose items left the
        // list.
        onAdded.invoke(CollectionsKt.toSet(added.values()));
        onRemoved.invoke(CollectionsKt.toSet(removed.values()));
    }


}
